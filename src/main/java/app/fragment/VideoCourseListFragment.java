/*
 * Lists letter videos: 27 local items for A to Z plus an ABC song, numbered 1 to 27, with the
 * server's course list appended from number 28. When the server response parses to an object, the
 * adapter is built and a sticky VideoCourseGroup holding every item, with index 100, is posted. An
 * item tap posts a group with the tapped index. The first item is open to everyone; the others
 * need a logged-in user whose status is not "INVALID". A sticky IntBean moves the highlighted item
 * and a BoolArgBean redraws the list.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import teach.adapter.VideoCourseAdapter;
import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.model.BoolArgBean;
import app.model.IntBean;
import app.model.VideoCourseGroup;
import app.widget.dialog.MemberOutdateDialog;

import com.blankj.utilcode.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 视频课程列表
public class VideoCourseListFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public VideoCourseAdapter adapter;

    /**
     * The full list shown: the 27 local items first, then the server items.
     */
    public List<VideoCourseItemBean> videoItems;

    /**
     * Only the items from the last server response; each is also appended to videoItems.
     */
    public List<VideoCourseItemBean> serverItems;

    /**
     * Unlike the other fragments here, no arguments Bundle is set.
     */
    public static VideoCourseListFragment newInstance() {
        VideoCourseListFragment fragment = new VideoCourseListFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        setContentView(R.layout.video_course_list_fragment);
        // initViews assigns recyclerView and registers with the EventBus, so it must run before
        // setupRecyclerView uses the view.
        initViews();
        setupRecyclerView();
        setupExtras();
        return view;
    }

    public void setupExtras() {}

    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadVideoData();
    }

    /**
     * Rebuilds videoItems from scratch, so calling it again does not duplicate the local items.
     */
    public final void loadVideoData() {
        videoItems = new ArrayList<>();
        String[] files = {"A.mp4", "B.mp4", "C.mp4", "D.mp4", "E.mp4", "F.mp4", "G.mp4", "H.mp4", "I.mp4", "J.mp4", "K.mp4", "L.mp4", "M.mp4", "N.mp4", "O.mp4", "P.mp4", "Q.mp4", "R.mp4", "S.mp4", "T.mp4", "U.mp4", "V.mp4", "W.mp4", "X.mp4", "Y.mp4", "Z.mp4", "ABCSong.mp4"};
        for (int i = 0; i < files.length; i ++) {
            VideoCourseItemBean videoCourseItemBean = new VideoCourseItemBean();
            videoCourseItemBean.setFileName(files[i]);
            videoCourseItemBean.setNo("" + (i + 1));
            // For example, i = 1 gives "B.mp4".substring(0, 1) = "B" and number "2"; i = 26 is
            // ABCSong.mp4, which gets number "27" and the A-Z chant name.
            String itemName = (i < 26) ? ("字母" + files[i].substring(0, 1) + "的自然拼读发音") : "字母A-Z的自然拼读唱诵";
            videoCourseItemBean.setName(itemName);
            videoItems.add(videoCourseItemBean);
        }
        // Load server file list
        loadCourseList();
    }

    public void initViews() {
        recyclerView = findView(R.id.recyclerview);
        EventBus.getDefault().register(this);
    }

    public final void loadCourseList() {
        ApiUrls.getVideoCourseList(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int code, String response, Exception exception) {
                Log.v("VideoCourseListFragment", "返回结果" + response);
                // The progress dialog is dismissed before parsing, whether the request succeeded
                // or failed.
                dismissProgressDialog();

                try {
                    // A parse failure or a failed cast below is caught and only printed;
                    // setupAdapter is then skipped and the list stays empty.
                    JSONObject responseJsonObject = JSON.parseObject(response);
                    if (responseJsonObject != null) {
                        serverItems = new ArrayList<>();
                        // Both checks must pass: status must be an Integer equal to
                        // Constants.successCode, and success must be a Boolean true.
                        Integer pageResultCode = (Integer) responseJsonObject.get("status");
                        if (pageResultCode != null && pageResultCode.equals(Constants.successCode)
                                && responseJsonObject.get("success") != null && (Boolean) responseJsonObject.get("success")) {
                            serverItems = JsonUtil.parseList(responseJsonObject.getString("data"), VideoCourseItemBean.class);
                            if (serverItems != null && serverItems.size() > 0) {
                                for (int index = 0; index < serverItems.size(); index ++) {
                                    // Server numbering continues after the 27 local items: the
                                    // first server item gets "28" and the second "29".
                                    serverItems.get(index).setNo("" + (index + 28));
                                    videoItems.add(serverItems.get(index));
                                }
                            }
                        } else {
                            // On failure the server's msg is shown, and the adapter below is still
                            // built from the 27 local items.
                            Object errorText = responseJsonObject.get("msg");
                            if (responseJsonObject.get("msg") != null) {
                                ToastUtils.showShort((String) errorText);
                            }
                        }
                        // Runs on both branches, but not when the response did not parse to an
                        // object.
                        setupAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setupAdapter() {
        // Nothing is built for an empty list, which also keeps videoItems.get(0) below in range.
        if (videoItems == null || videoItems.size() <= 0) {
            return;
        }
        adapter = new VideoCourseAdapter(context, R.layout.item_video_course_list, videoItems, false);
        // The adapter is put into trial mode.
        adapter.setTrialMode(true);
        adapter.setNewData(videoItems);
        recyclerView.setAdapter(adapter);

        // 初始状态
        VideoCourseGroup videoCourseGroup = new VideoCourseGroup(videoItems.get(0).getFileName());
        // The group is cleared and refilled so that it carries the whole list; the constructor
        // takes the first item's file name.
        if (videoCourseGroup.getItems() != null) {
            videoCourseGroup.getItems().clear();
        }
        for (int index = 0; index < videoItems.size(); index ++) {
            videoCourseGroup.getItems().add(videoItems.get(index));
        }
        // The initial post uses 100 as its index; taps below use the tapped position.
        videoCourseGroup.setIndex(100);
        EventBus.getDefault().postSticky(videoCourseGroup);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                // index is the tapped position in the adapter's data, which is the same list as
                // videoItems.
                VideoCourseItemBean videoCourseItemBean = (VideoCourseItemBean) baseQuickAdapter.getData().get(index);
                VideoCourseGroup videoCourseGroup = new VideoCourseGroup(videoCourseItemBean.getFileName());
                if (videoCourseGroup.getItems() != null) {
                    videoCourseGroup.getItems().clear();
                }
                for (int itemIndex = 0; itemIndex < videoItems.size(); itemIndex ++) {
                    videoCourseGroup.getItems().add(videoItems.get(itemIndex));
                }
                videoCourseGroup.setIndex(index);
                // Position 0, the letter A video, is selected and posted with no login or
                // membership check.
                if (index > 0) {
                    User user = DataManager.getInstance().getUser();
                    // No user, or a user with an empty openId, is sent to login instead.
                    if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                        toActivity(LoginActivity.newIntent(context));
                    } else {
                        // Only an explicit "INVALID" status, in any letter case, blocks the item:
                        // "invalid" opens the payment dialog, while a null status plays the item.
                        if (user == null || user.getMemberStatus() == null || !"INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                            EventBus.getDefault().postSticky(videoCourseGroup);
                            adapter.selectItem(index);
                        } else {
                            showPaymentDialog();
                        }
                    }
                } else {
                    adapter.selectItem(index);
                    EventBus.getDefault().postSticky(videoCourseGroup);
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IntBean eventArg) {
        // Treats the value as an adapter position. A sticky IntBean delivered at registration
        // arrives before the adapter exists and is ignored.
        if (eventArg != null && adapter != null) {
            adapter.selectItem(eventArg.getValue());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BoolArgBean pinyinTransformMessage) {
        // The BoolArgBean's contents are not read; any such event only forces a redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirm opens the recharge screen and then closes the dialog; cancel only closes it.
     */
    public void showPaymentDialog() {
        final MemberOutdateDialog memberDialog = new MemberOutdateDialog(context);
        memberDialog.setTitle("此为付费内容");
        memberDialog.setContentText("是否前往购买?");
        memberDialog.setListener(new MemberOutdateDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                Intent intent = RechargeActivity.createIntent(context, "会员");
                toActivity(intent);
                if (memberDialog != null) {
                    memberDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (memberDialog != null) {
                    memberDialog.dismiss();
                }
            }
        });
        memberDialog.show();
    }
}
