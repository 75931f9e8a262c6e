/*
 * Fetches the writing table for the chosen textbook's grade and term, then lists it in a vertical
 * RecyclerView or shows an empty layout. It keeps every row's pinyin visibility in step with a
 * ToggleBean event. onCreateView registers on EventBus, then initView finds the views, initData
 * sends the request and initializePlaybackController creates an AudioPlayer that onDestroyView
 * releases. On a successful load, the rows take their initial pinyin flag from a saved preference
 * and the parsed list is reposted as a sticky event.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.adapter.WriteTableAdapter;
import com.selrivia.woaiphonics.manager.DataManager;
import app.media.AudioPlayer;
import app.media.PlayerLogger;
import com.selrivia.woaiphonics.media.PlayerAdapter;
import app.model.TextBookEntity;
import app.model.ToggleBean;
import com.selrivia.woaiphonics.model.WriteTableEntity;
import com.selrivia.woaiphonics.util.Constant;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;

public class WriteTableFragment extends BaseFragment {

	/**
	 * Replaced by the parsed response; it starts empty, so a ToggleBean arriving before the load
	 * has nothing to update.
	 */
	private List<WriteTableEntity> arrayList = new ArrayList<>();

	private WriteTableAdapter adapter;

	public static final String TYPE = "TYPE";

	private ImageView ivSettingHead;

	private PlayerAdapter mPlayerAdapter;

	//0默认写的词句
	private int type = 0;

	private RecyclerView recyclerview;
	//空页面
	private ConstraintLayout emptyLayout;


	public static WriteTableFragment createInstance(int type) {
		WriteTableFragment fragment = new WriteTableFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.new_words_after_class_fragment);

		argument = getArguments();
		if (argument != null) {
			type = argument.getInt(TYPE);
		}

		// This registers before initView and initData. A sticky ToggleBean delivered now
		// finds no loaded rows and a null adapter, so the first load takes pinyin state from the
		// saved preference.
		EventBus.getDefault().register(this);

		initView();
		initData();
		initEvent();
		initializePlaybackController();
		return view;
	}

	private void initializePlaybackController() {
		AudioPlayer mMediaPlayerHolder = new AudioPlayer(context);
		mMediaPlayerHolder.setLogger(new PlayerLogger() {
			@Override
			public int hashCode() {
				return super.hashCode();
			}
		});
		mPlayerAdapter = mMediaPlayerHolder;
	}

	@Override
	public void initView() {
		recyclerview = findViewById(R.id.recyclerview);
		emptyLayout = findView(R.id.empty_layout);
	}

	@Override
	public void initData() {
		// With no chosen textbook, no request is sent and neither the list nor the empty layout
		// changes visibility.
		TextBookEntity chosedTextBookEntity = DataManager.getInstance().getChosedTextBook();
		if (chosedTextBookEntity != null) {
			showProgressDialog(R.string.loading);
			HttpRequest.textBooksWrite(0,chosedTextBookEntity.getGrade(), chosedTextBookEntity.getTerm(), new OnHttpResponseListener() {
				@Override
				public void onHttpResponse(int requestCode, String resultJson, Exception e) {
					// The progress dialog shown before the request is dismissed first, whatever
					// the response.
					dismissProgressDialog();
					try {
						JSONObject jsObj = JSON.parseObject(resultJson);
						if (jsObj != null) {
							if (jsObj.get("status") != null && ((Integer) jsObj.get("status")).equals(Constant.REQUEST_SUCCESS) && jsObj.get("success") != null && (boolean)jsObj.get("success")) {
								// An empty data string leaves both views as they are, unlike an
								// empty parsed list, which shows the empty layout.
								if (!StringUtils.isEmpty(jsObj.getString("data"))) {
									arrayList =  JsonUtil.parseList(jsObj.getString("data"), WriteTableEntity.class);
									if (arrayList != null && arrayList.size() > 0) {
										if (emptyLayout != null) {
											emptyLayout.setVisibility(View.GONE);
												recyclerview.setVisibility(View.VISIBLE);
										}
										for(WriteTableEntity  writeTableEntity : arrayList) {
											for(WriteTableEntity.WriteTableContentEntity  writeTableContentEntity : writeTableEntity.getList()) {
												// SPUtils returns false when the key is missing, so
												// rows start with pinyin hidden until a value has
												// been saved.
												writeTableContentEntity.setShowPinYin(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
											}
										}

										adapter = new WriteTableAdapter(getActivity(),arrayList);
										LinearLayoutManager manager = new LinearLayoutManager(context);
										manager.setOrientation(LinearLayoutManager.VERTICAL);
										recyclerview.setLayoutManager(manager);
										recyclerview.setAdapter(adapter);

										// The whole list is posted as a sticky event so that
										// subscribers registering later still receive it.
										EventBus.getDefault().postSticky(arrayList);
									} else  {
										if (emptyLayout != null) {
											emptyLayout.setVisibility(View.VISIBLE);
											recyclerview.setVisibility(View.GONE);
										}
									}
								}
							} else {
								if (jsObj.get("msg") != null) {
									ToastUtils.showShort((String)jsObj.get("msg"));
								}
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}


				}
			});
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The release runs only when initView found the RecyclerView.
		if (recyclerview != null) {
			// The player is kept only when the activity is changing configurations while audio is
			// playing, such as a rotation during playback. Leaving the screen, or rotating while
			// idle, releases it.
			if (!context.getActivity().isChangingConfigurations() || !mPlayerAdapter.isPlaying()) {
				mPlayerAdapter.release();
			}

		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收到点击展开还是收起 及时更新数据
	 * @param pinYinEvent
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ToggleBean pinYinEvent) {
		if (pinYinEvent != null) {
			// A ToggleBean sets every row of every section to the same flag, overriding the
			// preference-based value from the load.
			updateAllPinYinStatus(pinYinEvent.isEnabled());
		}
	}

	//更新数据
	private void updateAllPinYinStatus(boolean showPinyin) {
		if (arrayList != null) {
			for(WriteTableEntity  writeTableEntity : arrayList) {
				for(WriteTableEntity.WriteTableContentEntity  writeTableContentEntity : writeTableEntity.getList()) {
					writeTableContentEntity.setShowPinYin(showPinyin);
				}
			}
		}
		if (adapter != null) {
			// The adapter was built on arrayList during the load, so notifying it redraws the rows
			// just changed.
			adapter.notifyDataSetChanged();
		}
	}
}
