/*
 * Builds the fixed 27-video phonics playlist for a vertical list and tells the player which video
 * to play through sticky EventBus events. On creation it registers with EventBus and fills the
 * list. It then posts the whole playlist with the no-play marker position. Finally it attaches a
 * click handler that lets row 0 play freely and gates every later row behind login and membership.
 * Incoming sticky events either redraw the rows or move the highlighted row. The registration made
 * in initView is undone in onDestroyView.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.selrivia.woaiphonics.model.VideoEventMulti;
import com.selrivia.woaiphonics.view.dialog.MemberOutDateDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;

public class EngPhonicsVideoCourseListFragment extends BaseFragment {
    private static final String TAG = "VideoCourseListFragment";

    private RecyclerView recyclerview;
    /**
     * Playlist shared by the adapter and every posted event; it is rebuilt from scratch each time
     * getVideoList runs.
     */
    private List<VideoCourseItemBean> mVideoCourseList;
    private VideoCourseListAdapter courseListAdapter;

    public static EngPhonicsVideoCourseListFragment createInstance() {
        EngPhonicsVideoCourseListFragment fragment = new EngPhonicsVideoCourseListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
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
        // Registration happens before initData creates the adapter, so any already-posted sticky
        // BoolArgBean or IntBean is delivered at once and finds courseListAdapter still null,
        // which both handlers check. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        getVideoList();
    }

    private void getVideoList() {
        mVideoCourseList = new ArrayList<>();
        // Order matters: entries 0 to 25 are single letters whose first character names the row,
        // and entry 26 is the song.
        String[] fileName = new String[]{
                "A.mp4",
                "B.mp4",
                "C.mp4",
                "D.mp4",
                "E.mp4",
                "F.mp4",
                "G.mp4",
                "H.mp4",
                "I.mp4",
                "J.mp4",
                "K.mp4",
                "L.mp4",
                "M.mp4",
                "N.mp4",
                "O.mp4",
                "P.mp4",
                "Q.mp4",
                "R.mp4",
                "S.mp4",
                "T.mp4",
                "U.mp4",
                "V.mp4",
                "W.mp4",
                "X.mp4",
                "Y.mp4",
                "Z.mp4",
                "ABCSong.mp4",
        };
        // The bound 27 matches the array length. Item numbers are one-based text, so index 0
        // becomes "1" and index 26 becomes "27".
        for (int i = 0; i < 27; i++) {
            VideoCourseItemBean bean = new VideoCourseItemBean();
            bean.setFileName(fileName[i]);
            bean.setNo((i + 1) + "");
            if (i < 26) {
                // For "C.mp4", substring(0, 1) yields "C", giving the title for letter C.
                bean.setName("字母" + fileName[i].substring(0, 1) + "的自然拼读发音");
            } else {
                bean.setName("字母A-Z的自然拼读唱诵");
            }
            mVideoCourseList.add(bean);
        }
        if (mVideoCourseList != null && mVideoCourseList.size() > 0) {
            courseListAdapter = new VideoCourseListAdapter(context, R.layout.item_video_course_list, mVideoCourseList, false);
            courseListAdapter.setEngPhonics(true);
            courseListAdapter.setNewData(mVideoCourseList);
            recyclerview.setAdapter(courseListAdapter);
            // The first file only gives the event a valid entry; position 100 keeps the receiver
            // from playing it.
            VideoEventMulti videoEvent = new VideoEventMulti(mVideoCourseList.get(0).getFileName());
            if (videoEvent.getmVideoCourseList() != null) {
                videoEvent.getmVideoCourseList().clear();
            }
            // Copies every item so the event carries the full playlist, not just the named file.
            for (int i = 0; i < mVideoCourseList.size(); i++) {
                videoEvent.getmVideoCourseList().add(mVideoCourseList.get(i));
            }
            videoEvent.setPosition(100);//此时不播放
            // Sticky, so a subscriber that registers later still receives the playlist.
            EventBus.getDefault().postSticky(videoEvent);
            courseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoCourseItemBean item = (VideoCourseItemBean) adapter.getData().get(position);
                    // Each click builds a fresh event carrying the tapped file, the full playlist
                    // and the tapped index.
                    VideoEventMulti videoEvent = new VideoEventMulti(item.getFileName());
                    if (videoEvent.getmVideoCourseList() != null) {
                        videoEvent.getmVideoCourseList().clear();
                    }
                    for (int i = 0; i < mVideoCourseList.size(); i++) {
                        videoEvent.getmVideoCourseList().add(mVideoCourseList.get(i));
                    }
                    videoEvent.setPosition(position);
                    // Only row 0 plays freely. Any other row needs a user with a non-empty openId,
                    // otherwise login opens. A member status of "INVALID" (any case) shows the
                    // purchase dialog instead of playing, while a null status counts as valid.
                    if (position > 0) {
                        User user = DataManager.getInstance().getCurrentUser();
                        if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                            toActivity(LoginActivity.createIntent(context));
                        } else {//已登录
                            if (user != null && user.getMemberStatus() != null && "INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                                showMemberOutDateDialog();
                            } else {
                                EventBus.getDefault().postSticky(videoEvent);
                                courseListAdapter.setClickItem(position);
                            }
                        }
                    } else {
                        // Both branches end with the same highlight and the same posted event;
                        // only their order differs.
                        courseListAdapter.setClickItem(position);
                        EventBus.getDefault().postSticky(videoEvent);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BoolArgBean refreshEvent) {
        if (courseListAdapter != null) {
            courseListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IntBean clickItemEvent) {
        if (clickItemEvent != null && courseListAdapter != null) {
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
     * 会员到期提示
     */
    public void showMemberOutDateDialog() {
        MemberOutDateDialog dialog = new MemberOutDateDialog(context);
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
