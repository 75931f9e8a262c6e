/*
 * Course home screen with a book entry, a letter entry and a change-textbook link. On creation it
 * saves grade 1, term 1, version 1 as the chosen textbook when none is stored or its grade is 0.
 * The book and letter entries open their activities only for a user whose member status is "VALID"
 * in any letter case. In every other case the hosting MainTabActivity is asked to show its
 * recharge dialog. The change-textbook link posts FlagBean(true) on the default EventBus.
 */
package app.fragment;

import android.content.Intent;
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
import com.selrivia.woaiphonics.model.User;

import app.config.DataManager;
import app.model.FlagBean;
import app.model.TextBookEntity;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;

public class CourseFragment extends BaseFragment implements View.OnClickListener {

    public RelativeLayout bookLayout;
    public RelativeLayout letterLayout;

    public TextView changeTextbookView;

    public static CourseFragment newInstance() {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        setContentView(R.layout.course_fragment);
        isRunning = false;
        // A stored book with grade 0 is replaced as a whole, so its term and version are reset to
        // 1 as well.
        if (DataManager.getInstance().getChosenTextBook() == null || DataManager.getInstance().getChosenTextBook().getGrade() == 0) {
            // 首次进入的时候设置默认值
            TextBookEntity defaultBook = new TextBookEntity();
            defaultBook.setGrade(1);
            defaultBook.setTerm(1);
            defaultBook.setVersion(1);
            DataManager.getInstance().saveChosenTextBook(defaultBook);
        }
        argument = getArguments();
        // findViews must come before bindClickListeners, which calls setOnClickListener on the
        // fields that findViews assigns.
        findViews();
        initData();
        bindClickListeners();
        return view;
    }

    public void initData() {}

    public void bindClickListeners() {
        bookLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        changeTextbookView.setOnClickListener(this);
    }

    public void findViews() {
        bookLayout = findView(R.id.rlyt_course_book);
        letterLayout = findView(R.id.rlyt_course_letter);
        changeTextbookView = findView(R.id.tv_change_textbook);
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // The user is read on every click, so a login or recharge made since the last click is
        // seen, even though the change-textbook case does not use it.
        User user = DataManager.getInstance().getUser();
        switch (view.getId()) {
            case R.id.rlyt_course_book:
                // Only a member status equal to "VALID", in any letter case, opens the content. A
                // null user or a null status shows the recharge dialog. The cast throws
                // ClassCastException unless context is a MainTabActivity.
                if (user == null || user.getMemberStatus() == null || !"VALID".equalsIgnoreCase(user.getMemberStatus())) {
                    ((MainTabActivity) context).showRechargeDialog();
                } else {
                    // The value 0x01 is passed through to NewWordsAfterClassActivity.createIntent
                    // unchanged.
                    intent = NewWordsAfterClassActivity.createIntent(context, 0x01);
                    toActivity(intent);
                }
                break;
            case R.id.rlyt_course_letter:
                // Same membership gate as the book entry; for example, a status of "valid" opens
                // the directory and "EXPIRED" shows the dialog.
                if (user == null || user.getMemberStatus() == null || !"VALID".equalsIgnoreCase(user.getMemberStatus())) {
                    ((MainTabActivity) context).showRechargeDialog();
                } else {
                    intent = ReadTextDirectoryActivity.createIntent(context, "目录");
                    toActivity(intent);
                }
                break;
            case R.id.tv_change_textbook:
                // Posts true, the opposite of the false that ChooseGradeFragment posts on confirm,
                // so a subscriber can tell the two events apart.
                EventBus.getDefault().post(new FlagBean(true));
                break;
        }
    }
}
