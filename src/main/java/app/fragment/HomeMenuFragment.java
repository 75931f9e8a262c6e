/*
 * Shows a home menu of tappable entries and sends each tap to a screen based on the signed-in
 * user. The video entry needs only a login. Depending on a config flag, it then either shows a
 * maintenance dialog or opens the video course screen. The letter, rule and practice entries go
 * through launchIfLoggedIn, which also requires a VALID membership and otherwise asks the host
 * activity to show its recharge dialog. The huiben entry only shows a toast.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.StringUtils;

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

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.base.BaseFragment;

/**
 * Acts as the click listener for every view it looks up, and onClick dispatches on the tapped
 * view's id.
 */
public class HomeMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tap targets filled in by initViews; setListeners gives each one this fragment as its click
     * listener.
     */
    private ImageView ivTop;
    private RelativeLayout videoLayout;
    private RelativeLayout letterLayout;
    private RelativeLayout ruleLayout;
    private RelativeLayout practiceLayout;
    private RelativeLayout huibenLayout;


    /**
     * Attaches an empty Bundle so getArguments() is non-null when onCreateView reads it.
     */
    public static HomeMenuFragment newInstance() {
        HomeMenuFragment fragment = new HomeMenuFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.xuepinyin_fragment);

        isRunning = false;
        argument = getArguments();

        // initViews must run before setListeners, because setListeners uses the fields initViews
        // fills; in the reverse order the first setOnClickListener would throw a
        // NullPointerException.
        initViews();
        initData();
        setListeners();
        return view;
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
        ivTop = findView(R.id.iv_top);
        videoLayout = findView(R.id.rlyt_video);
        letterLayout = findView(R.id.rlyt_letter);
        ruleLayout = findView(R.id.rlyt_rule);
        practiceLayout = findView(R.id.rlyt_practice);
        huibenLayout = findView(R.id.rlyt_huiben);
    }

    @Override
    public void onClick(final View view) {
        // The user is read again on every tap, so a login or logout elsewhere takes effect on the
        // next tap without recreating the fragment.
        User user = DataManager.getInstance().getUser();
        Intent intent = null;
        switch(view.getId()){
            case R.id.rlyt_video:
                // Logged in means a non-null user with a non-empty openId; this path checks
                // nothing else, not even the membership status.
                if(user==null || StringUtils.isEmpty(user.getOpenId())){
                    toActivity(LoginActivity.newIntent(context));
                }else{
                    // When the config flag is on, the video screen is not opened; the dialog's
                    // confirm button leads to the services screen and cancel only closes it.
                    if(ConfigManager.getInstance().isPopupEnabled()){
                        final BaseActivity activity = context;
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
                                toActivity(ServicesActivity.createIntent(context, ""));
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
                        startActivity(new Intent(context, VideoCourseActivity.class));
                    }

                }
                // Returns here so the video path never reaches launchIfLoggedIn and its membership
                // check.
                return;
            case R.id.rlyt_letter:
                intent = EngPinYinAndLetterActivity.createIntent(context,"");
                break;
            case R.id.rlyt_rule:
                intent = EngPhonicsRightActivity.createIntent(context,"");
                break;
            case R.id.rlyt_practice:
                intent = ReadPractiseActivity.createIntent(context, 1L,"请选择要练习的单元");
                break;
            case R.id.rlyt_huiben:
                showShortToast("开发中，敬请期待！");
                return;
            // Unknown ids and the huiben entry return early, so launchIfLoggedIn only receives an
            // intent built by the letter, rule or practice case.
            default:
                return;
        }
        launchIfLoggedIn(intent);
    }

    /**
     * Replaces the intent with the login screen when nobody is logged in. A logged-in user gets
     * the requested screen only if memberStatus equals VALID, ignoring case, so "valid" passes. A
     * null or any other status opens nothing and calls the host's showRechargeDialog, and that
     * cast needs the host activity to be a MainTabActivity.
     */
    private void launchIfLoggedIn(Intent intent) {
        User user = DataManager.getInstance().getUser();
        if(user==null || StringUtils.isEmpty(user.getOpenId())){
            intent = LoginActivity.newIntent(context);
        }else{
//                 判断是否过期
            if(user!=null && user.getMemberStatus()!=null && "VALID".equalsIgnoreCase(user.getMemberStatus())){

            }else{
                ((MainTabActivity)getActivity()).showRechargeDialog();
                return;
            }
        }
        toActivity(intent);
    }

}
