// Stand-in for ZBLibrary's BaseFragment (the one base fragment of the app), written from its callers.
package zuo.biao.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity context;
    protected View view;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected Bundle argument;
    protected boolean isAlive, isRunning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        isAlive = true;
        this.inflater = inflater;
        this.container = container;
        argument = getArguments();
        return view;
    }

    public void setContentView(int layoutResID) { view = inflater.inflate(layoutResID, container, false); }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) { return (V) view.findViewById(id); }
    public <V extends View> V findView(int id) { return findViewById(id); }

    public void initView() {}
    public void initData() {}
    public void initEvent() {}

    @Override
    public BaseActivity getActivity() { return (BaseActivity) super.getActivity(); }

    public void toActivity(Intent intent) { if (context != null) context.toActivity(intent); }
    public void showShortToast(String s) { if (context != null) context.showShortToast(s); }
    public void showProgressDialog(int stringResId) { if (context != null) context.showProgressDialog(stringResId); }
    public void dismissProgressDialog() { if (context != null) context.dismissProgressDialog(); }

    @Override
    public void onResume() { super.onResume(); isRunning = true; }
    @Override
    public void onPause() { isRunning = false; super.onPause(); }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        isAlive = false;
        super.onDestroy();
    }
}
