/*
 * Shows a User with the user_view layout, building on the library's BaseView, which receives that
 * layout and the parent. Null input is replaced by an empty User, and taps on views other than the
 * head image rebind the current data.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.base.BaseView;

import zuo.biao.library.base.BaseModel;

/**用户图文信息View
 */
public class UserView extends BaseView<User> implements View.OnClickListener {

    public UserView(Activity context, ViewGroup parentView) {
        super(context, R.layout.user_view, parentView);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView() {
        ImageView ivUserViewHead = findView(R.id.ivUserViewHead, this);
        ImageView ivUserViewStar = findView(R.id.ivUserViewStar, this);

        TextView tvUserViewSex = findView(R.id.tvUserViewSex, this);
        TextView tvUserViewName = findView(R.id.tvUserViewName);

        TextView tvUserViewId = findView(R.id.tvUserViewId);
        TextView tvUserViewNumber = findView(R.id.tvUserViewNumber);

        return super.createView();
    }

    @Override
    public void bindView(User user) {
        // Substituting a new User keeps null out of super.bindView.
        super.bindView(user == null ? new User() : user);
    }

    @Override
    public void onClick(View v) {
        if (BaseModel.isCorrect(data) == false) {
            return;
        }

        // Head-image taps do nothing here; any other view routed to this listener rebinds the same
        // data.
        if (v.getId() != R.id.ivUserViewHead) {
            v.getId();
            bindView(data);
        }
    }
}
