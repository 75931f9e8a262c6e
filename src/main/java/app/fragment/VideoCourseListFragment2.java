package app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.c.v;
import app.model.BoolArgBean;
import app.model.IntBean;
import app.model.VideoCourse;
import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.ToastUtils2;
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

import h.a.a.c_2;
import h.a.a.i_2;
import i.a.a.i.e_2;
import i.a.a.k.b_2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VideoCourseListFragment2 extends e_2 {

    private RecyclerView recyclerView;
    private VideoCourseAdapter adapter;
    List<VideoCourseItemBean> videoList;

    public static VideoCourseListFragment2 newInstance() {
        return new VideoCourseListFragment2();
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        e(R.layout.video_course_list_fragment);
        initViews();
        initRecyclerView();
        initData();
        return b0;
    }

    private void loadVideoCourses(){
        ApiUrls.getVideoCourseList(0, new b_2() {
            @Override
            public void a(int flag, String responseStr, Exception e){
                i.a.a.o.e_2.d("VideoCourseListFragment",responseStr+"");
                VideoCourseListFragment2.this.h0();
                try{
                    JSONObject responseJson = JSON.parseObject(responseStr);
                    if(responseJson!=null){
                        if((Integer)responseJson.get("status")!=null && ((Integer)responseJson.get("status")).equals(Constants.successCode)
                                && responseJson.get("success")!=null && (boolean)responseJson.get("success")){
                            String result=responseJson.getString("data");
                            videoList = i.a.a.o.d_2.a(result, VideoCourseItemBean.class);
                            if(videoList!=null && videoList.size()>0){
//                              设置适配器
                                adapter=new VideoCourseAdapter(a0,R.layout. item_video_course_list,videoList,true);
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
                                c_2.b().b(course);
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

                                        if(position>2){
                                            User user = DataManager.getInstance().getUser();
                                            if(user==null || v.a((CharSequence) user.getOpenId())){
                                                b(LoginActivity.newIntent(a0));
                                            }else{
//                                                 判断是否过期
                                                if(user!=null && user.getMemberStatus()!=null && "VALID".equalsIgnoreCase(user.getMemberStatus())){
                                                        c_2.b().b(course);
                                                   VideoCourseListFragment2.this.adapter.selectItem(position);
                                                }else{
                                                    showRechargeDialog();
                                                }
                                            }
                                        }else{
                                            VideoCourseListFragment2.this.adapter.selectItem(position);
                                            c_2.b().b(course);
                                        }

                                    }
                                });
                            }
                        }else{
                            if(responseJson.get("msg")!=null){
                                ToastUtils2.show((String)responseJson.get("msg"));
                            }
                        }
                    }
                }catch(Resources.NotFoundException e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    public void initRecyclerView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(a0);
        layoutManager.j(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadVideoCourses();

    }

    public void initData() {

    }

    public void initViews() {
        recyclerView = (RecyclerView)d(R.id.recyclerview);
        c_2.b().c(this);
    }

    public void showRechargeDialog(){
        MemberOutdateDialog memberDialog = new MemberOutdateDialog(a0);
        memberDialog.setTitle("此为付费内容");
        memberDialog.setContentText("是否前往购买?");
        memberDialog.setListener(new MemberOutdateDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                b(RechargeActivity.createIntent(a0, ""));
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

    @i_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IntBean intBean) {
        if (intBean != null && adapter != null) {
            adapter.selectItem(intBean.getValue());
        }
    }

    /**
     * 强刷
     */
    @i_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BoolArgBean event) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

}
