/*
 * Loads the video course list from the server once per view and shows it in a vertical
 * RecyclerView. It tells the player side which course to play through sticky VideoEvent posts.
 * After a successful response it posts the first course with the full list. Each click then posts
 * the clicked course, and items past the third require a logged-in user whose member status is not
 * INVALID. Sticky BoolArgBean and IntBean events refresh the list or move its highlight, and both
 * are ignored until the adapter exists.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.adapter.VideoCourseListAdapter;
import com.selrivia.woaiphonics.manager.DataManager;
import app.model.IntBean;
import app.model.BoolArgBean;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;
import com.selrivia.woaiphonics.model.VideoEvent;
import com.selrivia.woaiphonics.util.Constant;
import com.selrivia.woaiphonics.util.HttpRequest;
import com.selrivia.woaiphonics.util.ToastUtils;
import com.selrivia.woaiphonics.view.dialog.MemberOutDateDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

/**
 * 描述：(视频课程的列表界面)
 */
public class VideoCourseListFragment extends BaseFragment {

	private static final String TAG = "VideoCourseListFragment" ;

	private RecyclerView recyclerview;

	private VideoCourseListAdapter courseListAdapter;

	protected List<VideoCourseItemBean> mVideoCourseList;

	public static VideoCourseListFragment createInstance() {
		VideoCourseListFragment fragment = new VideoCourseListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.video_course_list_fragment);
		initView();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void initView() {
		recyclerview = findViewById(R.id.recyclerview);
		// Registration happens in initView and is undone in onDestroyView, so the subscribers are
		// active only while the view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initData() {
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(manager);

		getVideoList();
	}

	/**
	 * 获取视频列表
	 */
	private void getVideoList() {
		HttpRequest.getVideoCourseList(0, new OnHttpResponseListener() {
			@Override
			public void onHttpResponse(int requestCode, String resultJson, Exception e) {
				Log.v(TAG, "返回结果" + resultJson);
				dismissProgressDialog();
				try {
					JSONObject jsObj = JSON.parseObject(resultJson);
					if (jsObj != null) {
						// A response counts as successful only when status equals
						// Constant.REQUEST_SUCCESS and success is true; anything else falls
						// through to the msg toast.
						if (jsObj.get("status") != null && ((Integer) jsObj.get("status")).equals(Constant.REQUEST_SUCCESS) && jsObj.get("success") != null && (boolean)jsObj.get("success")) {
							String dataStr = jsObj.getString("data");
							mVideoCourseList = zuo.biao.library.util.JSON.parseArray(dataStr, VideoCourseItemBean.class);
							// A null or empty list leaves the RecyclerView without an adapter, so
							// the refresh and highlight events then do nothing.
							if (mVideoCourseList != null && mVideoCourseList.size() > 0 ) {
								courseListAdapter = new VideoCourseListAdapter(context, R.layout.item_video_course_list, mVideoCourseList, true);
								courseListAdapter.setNewData(mVideoCourseList);
								recyclerview.setAdapter(courseListAdapter);

								VideoEvent videoEvent = new VideoEvent(mVideoCourseList.get(0).getFileName());
								if (videoEvent.getmVideoCourseList()!= null) {
									// Any entries already in the event's list are cleared before
									// every course is copied in order, so the receiver gets
									// exactly this response's list.
									videoEvent.getmVideoCourseList().clear();
								}
								for (int i = 0; i < mVideoCourseList.size(); i++) {
									videoEvent.getmVideoCourseList().add(mVideoCourseList.get(i));
								}
								// This initial post uses position 100 rather than a list index,
								// unlike the click posts below.
								videoEvent.setPosition(100);
								EventBus.getDefault().postSticky(videoEvent);


								courseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
									@Override
									public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
										VideoCourseItemBean videoCourseItemBean = (VideoCourseItemBean) adapter.getData().get(position);
										VideoEvent videoEvent  = new VideoEvent(videoCourseItemBean.getFileName());
										if (videoEvent.getmVideoCourseList()!= null) {
											videoEvent.getmVideoCourseList().clear();
										}
										for (int i = 0; i < mVideoCourseList.size(); i++) {
											videoEvent.getmVideoCourseList().add(mVideoCourseList.get(i));
										}
										videoEvent.setPosition(position);
										// Positions 0 to 2 play without checks. A click at
										// position 3, for example, needs a current user with a
										// non-empty openId, or else the login screen opens; an
										// INVALID member status shows the purchase dialog instead
										// of playing.
										if (position > 2) {
											//判断是否登录 如果登录 直接播放 没登录则跳到登录
											User user = DataManager.getInstance().getCurrentUser();
											if (user != null && !StringUtils.isEmpty(user.getOpenId())) {
												if (user != null && user.getMemberStatus() != null && "INVALID".equalsIgnoreCase(user.getMemberStatus())) {
													showMemberOutDateDialog();
												} else {
													EventBus.getDefault().postSticky(videoEvent);
													// The highlight moves only when the event is posted,
													// so a blocked click leaves the previous item
													// selected.
													courseListAdapter.setClickItem(position);
												}
											} else {
												toActivity(LoginActivity.createIntent(context));
											}
										} else {
											//给播放界面发送事件
											courseListAdapter.setClickItem(position);
											EventBus.getDefault().postSticky(videoEvent);
										}
									}
								});
							}
						} else {
							if (jsObj.get("msg") != null) {
								ToastUtils.showShort((String)jsObj.get("msg"));
							}
						}
					}
				} catch (Exception exception) {
					// Parsing or cast failures, such as a status that is not an Integer, are only
					// printed and no toast is shown.
					exception.printStackTrace();
				}
			}
		});
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(BoolArgBean refreshEvent ) {
		if (courseListAdapter != null) {
			courseListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新选中项的事件
	 * @param clickItemEvent
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(IntBean clickItemEvent ) {
		if (clickItemEvent != null && courseListAdapter != null) {
			// The event's value is taken as the adapter position to highlight.
			courseListAdapter.setClickItem(clickItemEvent.getValue());
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 展示会员过期 弹出提示去 开通的dialog
	 */
	public void showMemberOutDateDialog(){
		// Confirm opens the recharge screen for membership and then dismisses; cancel only
		// dismisses.
		final MemberOutDateDialog dialog = new MemberOutDateDialog(context);
		dialog.initTitle("此为付费内容");
		dialog.initContent("是否前往购买?");

		dialog.setProtocolDialogOnClick(new MemberOutDateDialog.ProtocolDialogOnClick() {
			@Override
			public void onConfirm() {
				toActivity(RechargeActivity.createIntent(context, "会员"));
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
}
