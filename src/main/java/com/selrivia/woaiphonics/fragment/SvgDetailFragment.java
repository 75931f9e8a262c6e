/*
 * Shows one Chinese character for a pager page and hands its stroke and median data to
 * ChineseCharacterView. The character comes from one of two shared static lists, chosen by type
 * and index. It is drawn without animation when the view is built and on each resume, and cleared
 * on stop. A sticky SvgDetailCurEvent whose current item equals this page's index redraws it with
 * automatic tracing. The lists must be filled before an instance is created, because initView
 * reads them at the index directly.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;
import app.model.FontStrokeData;
import com.selrivia.woaiphonics.model.SvgContentEntity;
import com.selrivia.woaiphonics.model.SvgDetailCurEvent;
import app.config2.CharacterDataManager;
import com.selrivia.woaiphonics.view.ChineseCharacterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;

/**
 * 描述：(字词讲解)
 */
public class SvgDetailFragment extends BaseFragment {

	public static final String TYPE = "TYPE";

	/**
	 * Shared by every instance: type 0 pages read mDataListLiteracy and any other type reads
	 * mDataListWrite, both indexed by mIndex.
	 */
	public static List<SvgContentEntity> mDataListWrite = new ArrayList<>();
	public static List<SvgContentEntity> mDataListLiteracy = new ArrayList<>();

	private ChineseCharacterView mChineseCharacterView;
	private TextView pinyinTv;

	//type为0表识读，type为1表示写 index标识是第几个
	private int     mType = 0;
	private int     mIndex;

	public static SvgDetailFragment createInstance(int type, int index) {
		SvgDetailFragment fragment = new SvgDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		// The index is boxed with putSerializable and read back with getInt in onCreateView.
		bundle.putSerializable("INDEX", index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.svg_detail_fragment);

		argument = getArguments();
		if (argument != null) {
			mType = argument.getInt(TYPE);
			mIndex = argument.getInt("INDEX");
		}

		initView();
		initData();
		initEvent();
		// Registering last means a pending sticky page event is delivered only after the view and
		// mIndex are set.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		mChineseCharacterView.clear();
		// Clearing on stop leaves a blank view, which onResume refills with a non-animated draw
		// when the index is within the list.
		mChineseCharacterView.setStrokeInfo("");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mType == 0) {
			if (mDataListLiteracy != null && mIndex < mDataListLiteracy.size()) {
				search(mDataListLiteracy.get(mIndex).getHanzi(), false);
			}
		} else {
			if (mDataListWrite != null && mIndex < mDataListWrite.size()) {
				search(mDataListWrite.get(mIndex).getHanzi(), false);
			}
		}
	}

	/**
	 * viewpager翻页的时候就会回调的事件则自动描红
	 * @param curItemEvent
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onEvent(SvgDetailCurEvent curItemEvent) {
		if (curItemEvent != null) {
			if (mIndex == curItemEvent.getCurItem()) {
				if (mType == 0) {
					if (mDataListLiteracy != null && mDataListLiteracy.size() > 0) {
						if (curItemEvent.getCurItem() < mDataListLiteracy.size()) {
							search(mDataListLiteracy.get(curItemEvent.getCurItem()).getHanzi(), true);
						}
					}
				} else  {
					if (mDataListWrite != null && mDataListWrite.size() > 0) {
						if (curItemEvent.getCurItem() < mDataListWrite.size()) {
							search(mDataListWrite.get(curItemEvent.getCurItem()).getHanzi(), true);
						}
					}
				}
			}
		}
        // Removal sits outside the index check, so whichever registered instance receives the
        // sticky event first removes it, matched or not, and a page created later does not redraw
        // from it.
        EventBus.getDefault().removeStickyEvent(curItemEvent);
	}

	@Override
	public void initView() {
		mChineseCharacterView = findView(R.id.mChineseCharacterView);
		pinyinTv = findView(R.id.tv_pinyin);
		if (mType == 0) {
			search(mDataListLiteracy.get(mIndex).getHanzi(), false);
			pinyinTv.setText(mDataListLiteracy.get(mIndex).getPinyinTitle());
		} else {
			search(mDataListWrite.get(mIndex).getHanzi(), false);
			pinyinTv.setText(mDataListWrite.get(mIndex).getPinyinTitle());
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void search(String word, boolean auto) {
		// Only a non-null word of at most one character is looked up; longer words leave the view
		// as it was.
		if (word != null && word.length() <= 1) {
			mChineseCharacterView.clear();
			// The view is emptied before the lookup, so a character with no stroke data ends up
			// blank instead of showing the previous one.
			mChineseCharacterView.setStrokeInfo("");
			FontStrokeData font_entry = CharacterDataManager.getInstance().getFontStrokeData(word);
			if (font_entry != null) {
				mChineseCharacterView.setStrokeInfo(font_entry.getStrokes()).setMedianPaths(font_entry.getMedians());
				mChineseCharacterView.setAutoDraw(auto);// 设置自动描红
				mChineseCharacterView.redraw(false);
				mChineseCharacterView.setShowMedian(false); // 不显示提示轨迹
			}
        }
	}
}
