// Stand-in for ZBLibrary's BaseView<T>: a view inflated from a layout that binds one data item.
package zuo.biao.library.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView<T> {
    public final Activity context;
    public final View itemView;
    public T data;

    public BaseView(Activity context, int layoutResId, ViewGroup parent) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) { return (V) itemView.findViewById(id); }
    public <V extends View> V findView(int id, View.OnClickListener l) {
        V v = findView(id);
        v.setOnClickListener(l);
        return v;
    }

    public View createView() { return itemView; }

    public void bindView(T data) { this.data = data; }
}
