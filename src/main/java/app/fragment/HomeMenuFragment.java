package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.c.a.c.v;

import app.config.ConfigManager;
import app.config.DataManager;
import app.widget.dialog.MemberOutdateDialog;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.EngPhonicsRightActivity;
import com.selrivia.woaiphonics.activity.EngPinYinAndLetterActivity;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.ReadPractiseActivity;
import com.selrivia.woaiphonics.activity.ServicesActivity;
import com.selrivia.woaiphonics.activity.VideoCourseActivity;
import com.selrivia.woaiphonics.model.User;

import i.a.a.i.a;
import i.a.a.i.e_2;

public class HomeMenuFragment extends e_2 implements View.OnClickListener {

    private ImageView ivTop;
    private RelativeLayout videoLayout;
    private RelativeLayout letterLayout;
    private RelativeLayout ruleLayout;
    private RelativeLayout practiceLayout;
    private RelativeLayout huibenLayout;


    public static HomeMenuFragment newInstance() {
        HomeMenuFragment fragment = new HomeMenuFragment();
        Bundle bundle = new Bundle();
        fragment.m(bundle);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        e(R.layout.xuepinyin_fragment);

        g0 = false;
        f0 = j();

        initViews();
        initData();
        setListeners();
        return b0;
    }

    public void initData() {
        //不做任何操作
    }

    /**
     * set listener for the view
     */
    public void setListeners() {
        ivTop.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        huibenLayout.setOnClickListener(this);
    }

    public void initViews() {
        ivTop = (ImageView) d(R.id.iv_top);
        videoLayout = (RelativeLayout)d(R.id.rlyt_video);
        letterLayout = (RelativeLayout)d(R.id.rlyt_letter);
        ruleLayout = (RelativeLayout)d(R.id.rlyt_rule);
        practiceLayout = (RelativeLayout)d(R.id.rlyt_practice);
        huibenLayout = (RelativeLayout)d(R.id.rlyt_huiben);
    }

    @Override
    public void onClick(final View view) {
        User user = DataManager.getInstance().getUser();
        Intent intent = null;
        switch(view.getId()){
            case R.id.rlyt_video:
                if(user==null || v.a((CharSequence) user.getOpenId())){
                    b(LoginActivity.newIntent(a0));
                }else{
                    if(ConfigManager.getInstance().isPopupEnabled()){
                        final a activity = a0;
                        activity.n();
                        final MemberOutdateDialog memberDialog = new MemberOutdateDialog(activity);
                        memberDialog.setTitle("");
                        memberDialog.setContentText("视频课程暂时维护中，如有疑问请咨询客服");
                        memberDialog.setConfirmText("");
                        memberDialog.setCancelText("");
                        memberDialog.setHeadImage(R.drawable.dialog_hint);
                        memberDialog.setListener(new MemberOutdateDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                if(memberDialog!=null){
                                    memberDialog.dismiss();
                                }
                                a0.n();
                                b(ServicesActivity.createIntent(a0, ""));
                            }

                            @Override
                            public void onCancel() {
                                if(memberDialog!=null){
                                    memberDialog.dismiss();
                                }
                            }
                        });
                        memberDialog.show();
                    }else{
                        a(new Intent(a0, VideoCourseActivity.class));
                    }

                }
                return;
            case R.id.rlyt_letter:
                intent = EngPinYinAndLetterActivity.createIntent(a0,"");
                break;
            case R.id.rlyt_rule:
                intent = EngPhonicsRightActivity.createIntent(a0,"");
                break;
            case R.id.rlyt_practice:
                intent = ReadPractiseActivity.createIntent(a0, 1L,"请选择要练习的单元");
                break;
            case R.id.rlyt_huiben:
                b("开发中，敬请期待！");
                return;
            default:
                return;
        }
        launchIfLoggedIn(intent);
    }

    private void launchIfLoggedIn(Intent intent) {
        User user = DataManager.getInstance().getUser();
        if(user==null || v.a((CharSequence) user.getOpenId())){
            intent = LoginActivity.newIntent(a0);
        }else{
//                 判断是否过期
            if(user!=null && user.getMemberStatus()!=null && "VALID".equalsIgnoreCase(user.getMemberStatus())){

            }else{
                ((MainTabActivity)d()).showRechargeDialog();
                return;
            }
        }
        b(intent);
    }

}
