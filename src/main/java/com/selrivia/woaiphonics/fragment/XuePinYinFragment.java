/*
 * Builds the phonics-learning tab: it inflates its layout, binds six clickable areas and sends
 * every click through one onClick handler. Each click reloads the current user from DataManager,
 * so a login or membership change made elsewhere takes effect on the next tap without refreshing
 * the fragment. Video courses need only a logged-in user. Letter study and blending practice also
 * need a membership status of "VALID", otherwise the host MainTabActivity shows its
 * expired-membership dialog. Picture books and practice only show a coming-soon toast.
 */
package com.selrivia.woaiphonics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.EngPhonicsRightActivity;
import com.selrivia.woaiphonics.activity.EngPinYinAndLetterActivity;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.VideoCourseActivity;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.base.BaseFragment;

public class XuePinYinFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "DemoFragment";


    /**
     * Attaches an empty Bundle so that getArguments in onCreateView returns a non-null bundle even
     * though no values are passed.
     */
    public static XuePinYinFragment createInstance() {
        XuePinYinFragment fragment = new XuePinYinFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    //UI显示区(操作UI元素)<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    private ImageView mIv_top;
    private RelativeLayout mRlyt_video;
    private RelativeLayout mRlyt_letter;
    private RelativeLayout mRlyt_rule;
    private RelativeLayout mRlyt_practice;
    private RelativeLayout mRlyt_huiben;
    private long userId=0;
    private String userName=null;

    /**将返回的View作为Fragment的视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout must be set before initView, because the findViewById calls there look up
        // views in it.
        setContentView(R.layout.xuepinyin_fragment);

        //获取从Activity传过来的参数
        argument = getArguments();

        // Order matters: initView fills the view fields that initEvent then registers listeners
        // on, so calling initEvent first would hit null fields.
        initView();
        initData();
        initEvent();

        return view;
    }




    @Override
    public void initView() {//必须调用

        mIv_top = findViewById(R.id.iv_top);
        mRlyt_video = findViewById(R.id.rlyt_video);
        mRlyt_letter = findViewById(R.id.rlyt_letter);
        mRlyt_rule = findViewById(R.id.rlyt_rule);
        mRlyt_practice = findViewById(R.id.rlyt_practice);
        mRlyt_huiben = findViewById(R.id.rlyt_huiben);
    }

    @Override
    public void initData() {//必须调用

    }

    @Override
    public void initEvent() {//必须调用
        // The top image is registered too, but it has no case in onClick, so its taps fall through
        // to default and do nothing.
        mIv_top.setOnClickListener(this);
        mRlyt_video.setOnClickListener(this);
        mRlyt_letter.setOnClickListener(this);
        mRlyt_rule.setOnClickListener(this);
        mRlyt_practice.setOnClickListener(this);
        mRlyt_huiben.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Read fresh from stored preferences on each click; it may be null when no user has been
        // saved.
        User user = DataManager.getInstance().getCurrentUser();
        switch (v.getId()) {
            //页面跳转
            case R.id.rlyt_huiben:
                showShortToast("开发中，敬请期待！"); //绘本
                break;
            case R.id.rlyt_letter: //字母学习
                // A user counts as logged in only when a record exists and its openId is
                // non-empty; otherwise the login screen opens.
                if(user == null || StringUtils.isEmpty(user.getOpenId())){
                    toActivity(LoginActivity.createIntent(context));
                }else{
                    // The status comparison ignores case, so "valid" also passes, and a null
                    // status leads to the dialog. The cast assumes the fragment is hosted by
                    // MainTabActivity.
                    if(user != null && user.getMemberStatus()!= null && "VALID".equalsIgnoreCase(user.getMemberStatus())){
                        toActivity(EngPinYinAndLetterActivity.createIntent(context,"英文字母"));
                    }else{
                        ((MainTabActivity) getActivity()).showMemberOutDateDialog();
                    }
                }

                break;
            case R.id.rlyt_practice: //练习
                showShortToast("开发中，敬请期待！");
                break;
            case R.id.rlyt_rule:  //拼读练习
                if(user == null || StringUtils.isEmpty(user.getOpenId())){
                    toActivity(LoginActivity.createIntent(context));
                }else{
                    if(user != null && user.getMemberStatus()!= null && "VALID".equalsIgnoreCase(user.getMemberStatus())){
                        toActivity(EngPhonicsRightActivity.createIntent(context, "拼读练习"));
                    }else{
                        ((MainTabActivity) getActivity()).showMemberOutDateDialog();
                    }
                }
                break;
            case R.id.rlyt_video: //视频课程
                //如果没有登录进行登录
                if(user == null || StringUtils.isEmpty(user.getOpenId())){
                    toActivity(LoginActivity.createIntent(context));
                }else{
                    // Video courses skip the membership check and start with a plain Intent rather
                    // than toActivity.
                    startActivity(new Intent(context, VideoCourseActivity.class));
                }
                break;
            default:
                break;
        }
    }

}
