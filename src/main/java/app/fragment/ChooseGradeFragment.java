/*
 * Lets the user pick a grade from 1 to 6 and a term from 1 to 2 for the textbook kept in the
 * DataManager singleton. onCreateView looks up the views, puts the grade and term views into
 * ordered lists, and attaches this fragment as their click listener. Each grade or term tap writes
 * the new value into the stored TextBookEntity, saves it, and then re-reads it to move the
 * selected state. When no textbook is stored yet, refreshSelection saves grade 1, term 1, version
 * 1 as a default. Confirm posts FlagBean(false) on the default EventBus when a textbook is stored,
 * and otherwise shows a toast.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.DataManager;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.model.FlagBean;
import app.model.TextBookEntity;

import com.selrivia.woaiphonics.R;

import zuo.biao.library.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ChooseGradeFragment extends BaseFragment implements View.OnClickListener {

    public TextView grade1;
    public TextView grade2;
    public TextView grade3;

    public TextView grade4;
    public TextView grade5;
    public TextView grade6;

    public TextView term1;
    public TextView term2;
    public TextView textbookVersion;
    public TextView confirm;

    /**
     * Position matters here: index i holds the view for grade i + 1, so refreshSelection can turn
     * a stored grade straight into a list index.
     */
    public ArrayList<TextView> gradeViews = new ArrayList<>();
    public ArrayList<TextView> termViews = new ArrayList<>();

    public static ChooseGradeFragment newInstance() {
        ChooseGradeFragment fragment = new ChooseGradeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        setContentView(R.layout.choose_grade_fragment);
        isRunning = false;
        argument = getArguments();
        findViews();
        // Must run after findViews, because it copies the found views into the lists; run earlier,
        // the lists would hold nulls.
        setupSelectionViews();
        bindClickListeners();
        return view;
    }

    public void setupSelectionViews() {
        gradeViews.clear();
        gradeViews.add(grade1);
        gradeViews.add(grade2);
        gradeViews.add(grade3);
        gradeViews.add(grade4);
        gradeViews.add(grade5);
        gradeViews.add(grade6);
        termViews.clear();
        termViews.add(term1);
        termViews.add(term2);
        refreshSelection();
        // The version view is always shown as selected, and a tap on it only ever sets version 1.
        textbookVersion.setSelected(true);
    }

    public void bindClickListeners() {
        grade1.setOnClickListener(this);
        grade2.setOnClickListener(this);
        grade3.setOnClickListener(this);
        grade4.setOnClickListener(this);
        grade5.setOnClickListener(this);
        grade6.setOnClickListener(this);
        term1.setOnClickListener(this);
        term2.setOnClickListener(this);
        textbookVersion.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public void findViews() {
        grade1 = findView(R.id.tv_grade1);
        grade2 = findView(R.id.tv_grade2);
        grade3 = findView(R.id.tv_grade3);
        grade4 = findView(R.id.tv_grade4);
        grade5 = findView(R.id.tv_grade5);
        grade6 = findView(R.id.tv_grade6);
        term1 = findView(R.id.tv_term1);
        term2 = findView(R.id.tv_term2);
        textbookVersion = findView(R.id.tv_textbook_version);
        confirm = findView(R.id.tv_confirm);
    }

    /**
     * Selects exactly one grade view and one term view from the stored textbook. A grade or term
     * of 0 or less leaves that group as it was. Grades must lie in 1..6 and terms in 1..2 to match
     * the list sizes.
     */
    public final void refreshSelection() {
        TextBookEntity chosenTextBook = DataManager.getInstance().getChosenTextBook();
        if (chosenTextBook != null) {
            if (chosenTextBook.getGrade() > 0) {
                if (gradeViews != null) {
                    for (TextView gradeItem : gradeViews) {
                        gradeItem.setSelected(false);
                    }
                    // Example: a stored grade of 4 clears all six views and then selects
                    // gradeViews.get(3), which is grade4.
                    gradeViews.get(chosenTextBook.getGrade() - 1).setSelected(true);
                }
            }
            if (chosenTextBook.getTerm() > 0) {
                if (termViews != null) {
                    for (TextView termItem : termViews) {
                        termItem.setSelected(false);
                    }
                    termViews.get(chosenTextBook.getTerm() - 1).setSelected(true);
                }
            }
        } else {
            // A default is saved so that confirm finds a textbook and later taps have an entity to
            // edit. Only grade1 and term1 are marked, because nothing else has been selected on
            // these views yet.
            TextBookEntity defaultBook = new TextBookEntity();
            defaultBook.setGrade(1);
            defaultBook.setTerm(1);
            defaultBook.setVersion(1);
            DataManager.getInstance().saveChosenTextBook(defaultBook);
            grade1.setSelected(true);
            term1.setSelected(true);
            grade1.invalidate();
            term1.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm does not check the fields; any stored textbook, even one with grade 0, posts
        // FlagBean(false).
        if (v.getId() == R.id.tv_confirm) {
            TextBookEntity chosenTextBook = DataManager.getInstance().getChosenTextBook();
            if (chosenTextBook == null) {
                ToastUtils.showShort("请重新选择年级和学期");
            } else {
                EventBus.getDefault().post(new FlagBean(false));
            }
        } else {
            // Reusing the stored book keeps the other fields: tapping grade 3 leaves the stored
            // term and version unchanged.
            TextBookEntity targetBook = DataManager.getInstance().getChosenTextBook();
            if (targetBook == null) {
                targetBook = new TextBookEntity();
            }
            switch (v.getId()) {
                // Any other id leaves the book unchanged, but it is still saved and refreshed
                // below.
                default:
                    break;
                case R.id.tv_grade1:
                    targetBook.setGrade(1);
                    break;
                case R.id.tv_grade2:
                    targetBook.setGrade(2);
                    break;
                case R.id.tv_grade3:
                    targetBook.setGrade(3);
                    break;
                case R.id.tv_grade4:
                    targetBook.setGrade(4);
                    break;
                case R.id.tv_grade5:
                    targetBook.setGrade(5);
                    break;
                case R.id.tv_grade6:
                    targetBook.setGrade(6);
                    break;
                case R.id.tv_term1:
                    targetBook.setTerm(1);
                    break;
                case R.id.tv_term2:
                    targetBook.setTerm(2);
                    break;
                case R.id.tv_textbook_version:
                    targetBook.setVersion(1);
                    break;
            }
            // Saves first and then refreshes, so the highlight always comes from what DataManager
            // returns and not from the tapped view.
            DataManager.getInstance().saveChosenTextBook(targetBook);
            refreshSelection();
        }
    }
}
