/*
 * Displays one of three rule images chosen by the type argument, and posts a sticky
 * TheTonRulesEvent the first time the page is visible when its activity is created. onCreateView
 * reads the type, finds the ImageView and loads the drawable with Glide. onActivityCreated drives
 * the once-only post through mIsVisible and mIsFirstVisite.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.TheTonRulesEvent;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;

/**
 * 描述：(声调规则公式界面)
 */
public class TheToneRulesFragment extends BaseFragment {

	//type为0 则为 考虑规则 为 1则为 声调公式 为 2则为 拼写规则

	private int type = 0;

	public static final String TYPE = "TYPE";

	private ImageView ivSettingHead;

	private ImageView rootIv;

	private boolean mIsVisible   = false;
	private boolean mIsFirstVisite = true;

	public static TheToneRulesFragment createInstance(int type) {
		TheToneRulesFragment fragment = new TheToneRulesFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.the_tone_rules_fragment);

		argument = getArguments();
		if (argument != null) {
			type = argument.getInt(TYPE);
		}

		initView();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the user-visible hint at activity creation is checked, so a page not visible at
		// that moment never posts the event from here.
		if (getUserVisibleHint()) {
			mIsVisible = true;
			if (mIsFirstVisite) {
				onFragmentFirstVisible();
			}
			// onFragmentFirstVisible has already called onLazyLoad, so this second call finds
			// mIsFirstVisite false and posts nothing more.
			onLazyLoad();
		}
	}

	/**
	 * fragment 第一次可见会回调该方法
	 */
	protected void onFragmentFirstVisible() {
		onLazyLoad();
	}

	private void onLazyLoad() {
		if (mIsVisible) {
			if (mIsFirstVisite) {
				EventBus.getDefault().postSticky(new TheTonRulesEvent());
				mIsFirstVisite = false;
			}
		}
	}

	@Override
	public void initView() {
		rootIv = findView(R.id.the_tone_rules_fragment_iv);
	}

	@Override
	public void initData() {
		int resId = -1;
		if (type == 0) {
			resId = R.drawable.considering_the_rules ;
		} else if (type == 1) {
			resId =  R.drawable.tone_of_voice_formula;
		} else if (type == 2) {
			resId =  R.drawable.spelling_rules;
		}
		// A type other than 0, 1 or 2 keeps resId at -1 and loads no image.
		if (rootIv != null && resId != -1) {
			Glide.with(context).load(resId).into(rootIv);
		}
	}

	@Override
	public void initEvent() {

	}
}
