// Stand-in for ZBLibrary's BaseActivity (the one base activity of the app), written from its callers.
package zuo.biao.library.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import zuo.biao.library.interfaces.OnBottomDragListener;

public abstract class BaseActivity extends FragmentActivity {
    public static final String INTENT_TITLE = "INTENT_TITLE";
    protected BaseActivity context;
    protected Intent intent;
    protected FragmentManager fragmentManager;
    protected TextView tvBaseTitle;
    protected int enterAnim = android.R.anim.fade_in, exitAnim = android.R.anim.fade_out;
    private boolean isAlive;
    private ProgressDialog progressDialog;
    private OnBottomDragListener onBottomDragListener;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isAlive = true;
        intent = getIntent();
        fragmentManager = getSupportFragmentManager();
    }

    public void setContentView(int layoutResID, OnBottomDragListener listener) {
        setContentView(layoutResID);
        onBottomDragListener = listener;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                if (e1 == null || onBottomDragListener == null) return false;
                float dx = e2.getRawX() - e1.getRawX(), dy = e2.getRawY() - e1.getRawY();
                int h = getResources().getDisplayMetrics().heightPixels;
                if (e1.getRawY() < h * 2 / 3f || Math.abs(dx) < 100 || Math.abs(dx) < 2 * Math.abs(dy)) return false;
                onBottomDragListener.onDragBottom(dx < 0);
                return true;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvBaseTitle = findViewById(getResources().getIdentifier("tvBaseTitle", "id", getPackageName()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) { return (V) findViewById(id); }

    public <V extends View> V findView(int id, View.OnClickListener l) {
        V v = findView(id);
        v.setOnClickListener(l);
        return v;
    }

    /** Fills the title bar from the intent's INTENT_TITLE. */
    public void initView() {
        if (tvBaseTitle != null) {
            String title = getIntent().getStringExtra(INTENT_TITLE);
            if (title != null && !title.isEmpty()) tvBaseTitle.setText(title);
        }
    }
    public void initData() {}

    public BaseActivity getActivity() { return this; }
    public final boolean isAlive() { return isAlive; }

    public void runUiThread(Runnable r) { if (isAlive()) runOnUiThread(r); }

    public void toActivity(Intent intent) { toActivity(intent, true); }
    public void toActivity(Intent intent, boolean showAnimation) {
        if (intent == null) return;
        startActivity(intent);
        if (showAnimation) overridePendingTransition(enterAnim, exitAnim);
    }

    public void showProgressDialog(int stringResId) { showProgressDialog(getString(stringResId)); }
    public void showProgressDialog(final String message) {
        runUiThread(() -> {
            if (progressDialog == null) progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) progressDialog.show();
        });
    }
    public void dismissProgressDialog() {
        runUiThread(() -> { if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss(); });
    }

    public void showShortToast(final String s) { runUiThread(() -> Toast.makeText(context, s, Toast.LENGTH_SHORT).show()); }

    @Override
    public void finish() {
        super.finish();
        if (exitAnim > 0) overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        isAlive = false;
        super.onDestroy();
    }
}
