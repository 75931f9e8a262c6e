/*
 * Inflates the video course intro layout and returns it. bindViews, initListeners and initData are
 * empty hooks, so the fragment shows only the layout.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zuo.biao.library.base.BaseFragment;

import com.selrivia.woaiphonics.R;

public class VideoCourseIntroFragment extends BaseFragment {

    /**
     * Sets no arguments, and onCreateView reads none.
     */
    public static VideoCourseIntroFragment newInstance() {
        return new VideoCourseIntroFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.video_course_intro_fragment);

        // Called after setContentView, so an override can look up views in the inflated layout.
        bindViews();
        initListeners();
        initData();

        return view;
    }


    public void initListeners() {
    }

    public void initData() {
    }

    public void bindViews() {
    }
}
