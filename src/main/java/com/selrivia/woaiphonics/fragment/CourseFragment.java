/*
 * Course home screen with two entry tiles and a link to change the textbook. Before any view is
 * set up, it makes sure DataManager holds a textbook, saving grade 1, term 1 and version 1 when
 * none is stored or the stored grade is 0. Both tiles open their activity only for a user whose
 * member status is "VALID" in any letter case; otherwise the hosting MainTabActivity shows its
 * recharge dialog. The change link posts ChangeTextBookEvent(true) on EventBus.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.NewWordsAfterClassActivity;
import com.selrivia.woaiphonics.activity.ReadTextDirectoryActivity;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.ChangeTextBookEvent;
import app.model.TextBookEntity;
import com.selrivia.woaiphonics.model.User;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;

public class CourseFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CourseFragment";

    private RelativeLayout rlytCourseBook;
    private RelativeLayout rlytCourseLetter;

    private TextView tvChangeTextBook;

    private long userId = 0;
    private String userName = null;

    public static CourseFragment createInstance() {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.course_fragment);

        // Runs before initView so a textbook exists before anything in the fragment or its
        // listeners reads it; a stored entity with grade 0 is replaced whole, which drops its term
        // and version.
        if (DataManager.getInstance().getChosedTextBook() == null
                || DataManager.getInstance().getChosedTextBook().getGrade() == 0) {
            TextBookEntity textBookEntity = new TextBookEntity();
            textBookEntity.setGrade(1);
            textBookEntity.setTerm(1);
            textBookEntity.setVersion(1);
            DataManager.getInstance().saveChosedTextBook(textBookEntity);
        }

        //获取startActivity或setArguments传过来的值
        argument = getArguments();

        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void initView() {
        rlytCourseBook = findViewById(R.id.rlyt_course_book);
        rlytCourseLetter = findViewById(R.id.rlyt_course_letter);
        tvChangeTextBook = findView(R.id.tv_change_textbook);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        rlytCourseBook.setOnClickListener(this);
        rlytCourseLetter.setOnClickListener(this);

        tvChangeTextBook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click; a null user or a null status counts as not a member.
        User user = DataManager.getInstance().getCurrentUser();
        switch (v.getId()) {
            // On the else path, context is cast to MainTabActivity, so this fragment must be
            // hosted by that activity; any other host would throw ClassCastException.
            case R.id.rlyt_course_book:
                // 判断会员是否过期
                if(user != null && user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus())) {
                    toActivity(NewWordsAfterClassActivity.createIntent(context, 1));
                } else {
                    ((MainTabActivity) context).showRechargeDialog();
                }
                break;
            case R.id.rlyt_course_letter:
                // 判断会员是否过期
                if(user != null && user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus())) {
                    toActivity(ReadTextDirectoryActivity.createIntent(context, "目录"));
                } else {
                    ((MainTabActivity) context).showRechargeDialog();
                }
                break;
            case R.id.tv_change_textbook:
                // true here, while ChooseGradeFragment posts false from its confirm button.
                EventBus.getDefault().post(new ChangeTextBookEvent(true));
                break;
        }
    }
}
