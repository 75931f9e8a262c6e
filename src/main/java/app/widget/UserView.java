package app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.User;

import i.a.a.i.f_2;

import zuo.biao.library.base.BaseModel;

/**用户图文信息View
 */
public class UserView extends f_2<User> implements View.OnClickListener {

    public UserView(Activity context, ViewGroup parentView) {
        super(context, R.layout.user_view, parentView);
    }

    @SuppressLint("InflateParams")
    @Override
    public View a() {
        ImageView ivUserViewHead = (ImageView) a(R.id.ivUserViewHead, this);
        ImageView ivUserViewStar = (ImageView) a(R.id.ivUserViewStar, this);

        TextView tvUserViewSex = (TextView) a(R.id.tvUserViewSex, this);
        TextView tvUserViewName = (TextView) a(R.id.tvUserViewName);

        TextView tvUserViewId = (TextView) a(R.id.tvUserViewId);
        TextView tvUserViewNumber = (TextView) a(R.id.tvUserViewNumber);

        return super.a();
    }

    @Override
    public void a(User user) {
        // A null user is replaced by an empty User, so the base class never binds null.
        super.a(user == null ? new User() : user);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the bound model passes BaseModel.isCorrect.
        if (BaseModel.isCorrect(d) == false) {
            return;
        }

        if (v.getId() != R.id.ivUserViewHead) {
            v.getId();
            a(d);
        }
    }
}
