// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: inflates layoutResId per item and calls convert for every item.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) { mLayoutResId = layoutResId; mData = data == null ? new ArrayList<>() : data; }
    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }
    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }
    public void setNewData(List<T> data) { mData = data == null ? new ArrayList<>() : data; notifyDataSetChanged(); }
    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }
    @Override public int getItemCount() { return mData.size(); }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // A plain BaseViewHolder is always built and cast to K, whereas the library creates the
        // declared K subclass by reflection.
        K holder = (K) new BaseViewHolder(getItemView(mLayoutResId, parent));
        holder.itemView.setOnClickListener(v -> { if (onItemClickListener != null) onItemClickListener.onItemClick(this, v, holder.getAdapterPosition()); });
        return holder;
    }
    protected View getItemView(int layoutResId, ViewGroup parent) { return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false); }
    /**
     * No header or footer rows exist here, so positions index the data directly, without the
     * library's header offset.
     */
    @Override public void onBindViewHolder(K holder, int position) { convert(holder, getItem(position)); }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
