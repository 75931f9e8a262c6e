/*
 * Fetches the video course list, shows it in a vertical list, and posts sticky VideoCourse events
 * that carry the whole list plus a selected index for other subscribers. Positions 0 to 2 can be
 * chosen by anyone. Later positions need a login and a VALID membership, otherwise the login
 * screen or a recharge dialog appears. IntBean events move the highlighted row and BoolArgBean
 * events redraw the list. EventBus registration happens in initViews and is undone in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import app.model.BoolArgBean;
import app.model.IntBean;
import app.model.VideoCourse;
import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.widget.dialog.MemberOutdateDialog;
import teach.adapter.VideoCourseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VideoCourseListFragment2 extends BaseFragment {

    private RecyclerView recyclerView;
    private VideoCourseAdapter adapter;
    /**
     * Replaced on each successful load; the click handler reads it through the outer instance, so
     * each tap builds its playlist from the latest list.
     */
    List<VideoCourseItemBean> videoList;

    /**
     * No arguments are attached, and the fragment reads none.
     */
    public static VideoCourseListFragment2 newInstance() {
        return new VideoCourseListFragment2();
    }

    /**
     * Undoes the registration made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews must come first: it finds the list view, which initRecyclerView then
        // configures before it starts the load.
        setContentView(R.layout.video_course_list_fragment);
        initViews();
        initRecyclerView();
        initData();
        return view;
    }

    private void loadVideoCourses(){
        ApiUrls.getVideoCourseList(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int flag, String responseStr, Exception e){
                // Concatenating an empty string turns a null response into the text "null" for
                // logging.
                Log.v("VideoCourseListFragment",responseStr+"");
                dismissProgressDialog();
                try{
                    JSONObject responseJson = JSON.parseObject(responseStr);
                    if(responseJson!=null){
                        // Success needs status equal to Constants.successCode and success equal to
                        // true; a field of another type throws a ClassCastException that the catch
                        // below prints.
                        if((Integer)responseJson.get("status")!=null && ((Integer)responseJson.get("status")).equals(Constants.successCode)
                                && responseJson.get("success")!=null && (boolean)responseJson.get("success")){
                            String result=responseJson.getString("data");
                            videoList = zuo.biao.library.util.JSON.parseArray(result, VideoCourseItemBean.class);
                            // An empty or null list leaves the view without an adapter and posts
                            // nothing.
                            if(videoList!=null && videoList.size()>0){
//                              设置适配器
                                adapter=new VideoCourseAdapter(context,R.layout. item_video_course_list,videoList,true);
                                adapter.setNewData(videoList);
                                recyclerView.setAdapter(adapter);
//                              默认设置第一个视频
                                VideoCourse course = new VideoCourse(videoList.get(0).getFileName());
                                if(course.getItems()!=null){
                                    course.getItems().clear();
                                }
                                for(int p=0;p<videoList.size(); p++){
                                    course.getItems().add(videoList.get(p));
                                }
                                course.setIndex(100);
                                EventBus.getDefault().postSticky(course);
//                              设置回叫
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
//                                            如果点击的为付费产品，检查是否有权限
                                        final VideoCourseItemBean item = (VideoCourseItemBean)adapter.getData().get(position);
                                        VideoCourse course = new VideoCourse(item.getFileName());
                                        if(course.getItems()!=null){
                                            course.getItems().clear();
                                        }
                                        for(int p=0;p<VideoCourseListFragment2.this.videoList.size(); p++){
                                            course.getItems().add(VideoCourseListFragment2.this.videoList.get(p));
                                        }
                                        course.setIndex(position);

                                        // Positions 0, 1 and 2 skip every user check. From
                                        // position 3 on, no login opens the login screen. A VALID
                                        // membership, ignoring case, posts the course and
                                        // highlights the row. Any other status shows the recharge
                                        // dialog and neither posts nor highlights.
                                        if(position>2){
                                            User user = DataManager.getInstance().getUser();
                                            if(user==null || StringUtils.isEmpty(user.getOpenId())){
                                                toActivity(LoginActivity.newIntent(context));
                                            }else{
//                                                 判断是否过期
                                                if(user!=null && user.getMemberStatus()!=null && "VALID".equalsIgnoreCase(user.getMemberStatus())){
                                                        EventBus.getDefault().postSticky(course);
                                                   VideoCourseListFragment2.this.adapter.selectItem(position);
                                                }else{
                                                    showRechargeDialog();
                                                }
                                            }
                                        }else{
                                            // Free rows are highlighted and posted without reading
                                            // the user.
                                            VideoCourseListFragment2.this.adapter.selectItem(position);
                                            EventBus.getDefault().postSticky(course);
                                        }

                                    }
                                });
                            }
                        }else{
                            if(responseJson.get("msg")!=null){
                                ToastUtils.showShort((String)responseJson.get("msg"));
                            }
                        }
                    }
                }catch(Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * The layout manager is set before loading so the adapter attached in the response can lay out
     * its rows.
     */
    public void initRecyclerView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadVideoCourses();

    }

    public void initData() {

    }

    /**
     * Registering here, before any adapter exists, means a sticky IntBean delivered during
     * registration is dropped by the adapter check in onEvent.
     */
    public void initViews() {
        recyclerView = findView(R.id.recyclerview);
        EventBus.getDefault().register(this);
    }

    /**
     * Confirm opens the recharge screen and closes the dialog; cancel only closes it.
     */
    public void showRechargeDialog(){
        MemberOutdateDialog memberDialog = new MemberOutdateDialog(context);
        memberDialog.setTitle("此为付费内容");
        memberDialog.setContentText("是否前往购买?");
        memberDialog.setListener(new MemberOutdateDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                toActivity(RechargeActivity.createIntent(context, ""));
                if(memberDialog!=null){
                    memberDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if(memberDialog!=null){
                    memberDialog.dismiss();
                }
            }
        });
        memberDialog.show();
    }

    /**
     * Moves the highlight to the row given by the event's value; events that arrive before the
     * list has loaded are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IntBean intBean) {
        if (intBean != null && adapter != null) {
            adapter.selectItem(intBean.getValue());
        }
    }

    /**
     * 强刷
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BoolArgBean event) {
        // The event's contents are never read; any BoolArgBean just redraws every row once an
        // adapter exists.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

}
