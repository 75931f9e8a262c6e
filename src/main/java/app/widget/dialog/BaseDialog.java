package app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.selrivia.woaiphonics.R;

/**
 * Subclasses configure their window in the constructor and then call init(). Views exist from
 * setContentView, so initViews can find them.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Activity activity, int layoutId) {
        super(activity, R.style.dialog_bottom);
        // Set here, before any subclass calls init(), so findViewById in initViews finds the
        // layout's views.
        setContentView(layoutId);
    }

    /**
     * init with default order: initViews(), initData(), initEvents();
     */
    public void init() {
        initViews();
        initData();
        initEvents();
    }

    public void initViews() {
        //init views and findViewId.
    }

    public void initData() {
        //init data of views
    }

    public void initEvents() {
        //some listener of views
    }
}
