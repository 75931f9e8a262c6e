/*
 * Lets the user pick a grade (1–6) and a term (1–2) for the textbook, and keeps that choice in
 * DataManager rather than in the fragment. Each grade or term tap reads the stored TextBookEntity
 * (or makes a new one), sets one field, saves it back and calls updateView. updateView reads the
 * store again and highlights the matching views. The confirm tap only checks that a choice is
 * stored and then posts ChangeTextBookEvent(false) on EventBus. initView, initData and initEvent
 * must run in that order, because the view lists are filled from fields that initView sets and
 * updateView indexes into those lists.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.ChangeTextBookEvent;
import app.model.TextBookEntity;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;

public class ChooseGradeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ChooseGradeFragment";

    private TextView mTv_textbook_version;

    private TextView mTv_grade1;
    private TextView mTv_grade2;
    private TextView mTv_grade3;
    private TextView mTv_grade4;
    private TextView mTv_grade5;
    private TextView mTv_grade6;

    private TextView mTv_term1;
    private TextView mTv_term2;

    private TextView mTv_confirm;

    /**
     * Grade views in order, so index i holds the view for grade i + 1; updateView relies on this
     * order when it selects grade - 1.
     */
    private ArrayList<TextView> gradeTvs = new ArrayList<>();
    /**
     * Term views, with index 0 for term 1 and index 1 for term 2.
     */
    private ArrayList<TextView> termTvs = new ArrayList<>();

    private long userId = 0;
    private String userName = null;

    public static ChooseGradeFragment createInstance() {
        ChooseGradeFragment fragment = new ChooseGradeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.choose_grade_fragment);

        //获取startActivity或setArguments传过来的值
        argument = getArguments();

        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void initView() {
        mTv_grade1 = findViewById(R.id.tv_grade1);
        mTv_grade2 = findViewById(R.id.tv_grade2);
        mTv_grade3 = findViewById(R.id.tv_grade3);
        mTv_grade4 = findViewById(R.id.tv_grade4);
        mTv_grade5 = findViewById(R.id.tv_grade5);
        mTv_grade6 = findViewById(R.id.tv_grade6);

        mTv_term1 = findViewById(R.id.tv_term1);
        mTv_term2 = findViewById(R.id.tv_term2);

        mTv_textbook_version = findViewById(R.id.tv_textbook_version);

        mTv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public void initData() {
        // The list is cleared first so that a repeated call does not leave old view references in
        // front of the new ones, which updateView would then select by index.
        gradeTvs.clear();
        gradeTvs.add(mTv_grade1);
        gradeTvs.add(mTv_grade2);
        gradeTvs.add(mTv_grade3);
        gradeTvs.add(mTv_grade4);
        gradeTvs.add(mTv_grade5);
        gradeTvs.add(mTv_grade6);

        termTvs.clear();
        termTvs.add(mTv_term1);
        termTvs.add(mTv_term2);

        // Runs after both lists are filled, because updateView indexes into them; on the first
        // run, with nothing stored, it also saves grade 1, term 1 and version 1.
        updateView();
        // 仅有一个版本
        mTv_textbook_version.setSelected(true);
    }

    @Override
    public void initEvent() {
        mTv_grade1.setOnClickListener(this);
        mTv_grade2.setOnClickListener(this);
        mTv_grade3.setOnClickListener(this);
        mTv_grade4.setOnClickListener(this);
        mTv_grade5.setOnClickListener(this);
        mTv_grade6.setOnClickListener(this);
        mTv_term1.setOnClickListener(this);
        mTv_term2.setOnClickListener(this);
        mTv_textbook_version.setOnClickListener(this);

        mTv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm saves nothing itself, because every grade or term tap has already been saved.
        if (v.getId() == R.id.tv_confirm) {
            // 判断是否选择了年级和学期
            TextBookEntity textBookEntity = DataManager.getInstance().getChosedTextBook();
            if (textBookEntity == null) {
                ToastUtils.showShort("请重新选择年级和学期");
                return;
            }
            // Posts false here, while CourseFragment posts true from its change-textbook tap;
            // subscribers tell the two apart by that flag.
            EventBus.getDefault().post(new ChangeTextBookEvent(false));

        } else {
            // Edits the stored entity when there is one, so a grade tap keeps the term already
            // chosen, and the other way round.
            TextBookEntity textBookEntity = DataManager.getInstance().getChosedTextBook();
            if (textBookEntity == null) {
                textBookEntity = new TextBookEntity();
            }
            switch (v.getId()) {
                case R.id.tv_grade1:
                    textBookEntity.setGrade(1);
                    break;
                case R.id.tv_grade2:
                    textBookEntity.setGrade(2);
                    break;
                case R.id.tv_grade3:
                    textBookEntity.setGrade(3);
                    break;
                case R.id.tv_grade4:
                    textBookEntity.setGrade(4);
                    break;
                case R.id.tv_grade5:
                    textBookEntity.setGrade(5);
                    break;
                case R.id.tv_grade6:
                    textBookEntity.setGrade(6);
                    break;
                case R.id.tv_term1:
                    textBookEntity.setTerm(1);
                    break;
                case R.id.tv_term2:
                    textBookEntity.setTerm(2);
                    break;
                case R.id.tv_textbook_version:
                    // Version is always set to 1, matching the single version view.
                    textBookEntity.setVersion(1);
                    break;
            }

            // Saved before updateView, because updateView reads the store again rather than using
            // this local entity.
            DataManager.getInstance().saveChosedTextBook(textBookEntity);
            updateView();
        }
    }

    /**
     * Highlights views from what DataManager holds, not from the click itself. Example: grade 3
     * clears all six grade views and selects gradeTvs.get(2), which is mTv_grade3. A grade or term
     * of 0 leaves that group untouched. Values must stay within 1–6 and 1–2, or the get call
     * throws IndexOutOfBoundsException.
     */
    private void updateView() {
        TextBookEntity textBookEntity = DataManager.getInstance().getChosedTextBook();
        if(textBookEntity != null) {
            if (textBookEntity.getGrade() > 0) {
                if (gradeTvs != null) {
                    for (TextView tv : gradeTvs) {
                        tv.setSelected(false);
                    }
                    gradeTvs.get(textBookEntity.getGrade() - 1).setSelected(true);
                }
            }
            if (textBookEntity.getTerm() > 0) {
                if (termTvs != null) {
                    for (TextView tv : termTvs) {
                        tv.setSelected(false);
                    }
                    termTvs.get(textBookEntity.getTerm() - 1).setSelected(true);
                }
            }
        } else {
            // With nothing stored, a default of grade 1, term 1 and version 1 is saved, so later
            // reads and the confirm check find an entity.
            textBookEntity = new TextBookEntity();
            textBookEntity.setGrade(1);
            textBookEntity.setTerm(1);
            textBookEntity.setVersion(1);
            DataManager.getInstance().saveChosedTextBook(textBookEntity);
            mTv_grade1.setSelected(true);
            mTv_term1.setSelected(true);
            mTv_grade1.invalidate();
            mTv_term1.invalidate();
        }
    }
}
