// Stand-in for androidx.recyclerview.widget.RecyclerView: binds every adapter item (no recycling) and lays items out as a list or grid.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private int[] lines = new int[0];
    private boolean rebindPosted;
    private static final State STATE = new State();

    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.attached.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.attached.add(this);
        // Views for every adapter item are created and bound at once, with no recycling, unlike
        // AndroidX, which creates holders during layout only for the items that fill the visible
        // area.
        rebind();
    }
    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) layout.rv = this;
        requestLayout();
    }
    public void addItemDecoration(ItemDecoration decoration) { decorations.add(decoration); requestLayout(); }
    public int getChildAdapterPosition(View child) {
        ViewHolder h = child.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) child.getLayoutParams()).holder : null;
        return h == null ? -1 : h.position;
    }
    public void scrollToPosition(int position) {
        View c = position < holders.size() ? holders.get(position).itemView : null;
        if (c == null) return;
        boolean vertical = orientation() == VERTICAL;
        int max = Math.max(0, vertical ? lastEnd() - getHeight() : lastEnd() - getWidth());
        int to = Math.min(max, vertical ? c.getTop() - getPaddingTop() : c.getLeft() - getPaddingLeft());
        scrollTo(vertical ? 0 : to, vertical ? to : 0);
    }

    private void rebind() {
        removeAllViews();
        holders.clear();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holders.add(h);
            addView(h.itemView);
            ((LayoutParams) h.itemView.getLayoutParams()).holder = h;
            bind(h, i);
        }
    }
    @SuppressWarnings("unchecked")
    private void bind(ViewHolder h, int position) { h.position = position; adapter.onBindViewHolder(h, position); }
    void postRebind(int position) {
        if (rebindPosted) return;
        if (position >= 0) { MAIN.post(() -> { if (position < holders.size()) bind(holders.get(position), position); }); return; }
        rebindPosted = true;
        MAIN.post(() -> { rebindPosted = false; rebind(); });
    }

    private int orientation() { return layout instanceof LinearLayoutManager ? ((LinearLayoutManager) layout).getOrientation() : VERTICAL; }
    private int span() { return layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).spanCount : 1; }
    private int lastEnd() { int s = orientation() == VERTICAL ? getPaddingTop() : getPaddingLeft(); for (int l : lines) s += l; return s; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = orientation() == VERTICAL;
        int span = span(), n = getChildCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int cell = (MeasureSpec.getSize(crossSpec) - crossPad) / span;
        int cellSpec = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? crossSpec : MeasureSpec.makeMeasureSpec(Math.max(0, cell), MeasureSpec.EXACTLY);
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        lines = new int[(n + span - 1) / span];
        int crossMax = 0;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            Rect r = lp.insets;
            r.setEmpty();
            for (ItemDecoration d : decorations) { Rect o = new Rect(); d.getItemOffsets(o, c, this, STATE); r.left += o.left; r.top += o.top; r.right += o.right; r.bottom += o.bottom; }
            if (c.getVisibility() == GONE) continue;
            int h = r.left + r.right + lp.leftMargin + lp.rightMargin, v = r.top + r.bottom + lp.topMargin + lp.bottomMargin;
            c.measure(getChildMeasureSpec(vertical ? cellSpec : mainSpec, h, lp.width), getChildMeasureSpec(vertical ? mainSpec : cellSpec, v, lp.height));
            int main = vertical ? c.getMeasuredHeight() + v : c.getMeasuredWidth() + h;
            lines[i / span] = Math.max(lines[i / span], main);
            crossMax = Math.max(crossMax, (vertical ? c.getMeasuredWidth() + h : c.getMeasuredHeight() + v) * span);
        }
        int mainTotal = lastEnd() + (vertical ? getPaddingBottom() : getPaddingRight());
        int crossTotal = crossMax + crossPad;
        setMeasuredDimension(resolveSize(vertical ? crossTotal : mainTotal, widthSpec), resolveSize(vertical ? mainTotal : crossTotal, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = orientation() == VERTICAL;
        int span = span();
        int cell = ((vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom())) / span;
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            int cross = (vertical ? getPaddingLeft() : getPaddingTop()) + (i % span) * cell;
            int x = (vertical ? cross : main) + lp.insets.left + lp.leftMargin, y = (vertical ? main : cross) + lp.insets.top + lp.topMargin;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            if (i % span == span - 1 || i == getChildCount() - 1) main += lines[i / span];
        }
    }

    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }
    @Override protected LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); }
    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    @Override protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p); }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect insets = new Rect();
        ViewHolder holder;
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }
        public final void notifyDataSetChanged() { for (RecyclerView rv : attached) rv.postRebind(-1); }
        public final void notifyItemChanged(int position) { for (RecyclerView rv : attached) rv.postRebind(position); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        public ViewHolder(View itemView) { this.itemView = itemView; }
        public final int getAdapterPosition() { return position; }
        @Deprecated public final int getPosition() { return position; }
    }

    /**
     * This LayoutManager only links back to its RecyclerView, and onMeasure and onLayout do all
     * placement from its orientation and span, unlike AndroidX, where the LayoutManager measures
     * and lays out the children.
     */
    public abstract static class LayoutManager {
        RecyclerView rv;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { outRect.setEmpty(); }
    }

    /**
     * State carries nothing here, and one shared instance goes to every decoration, unlike
     * AndroidX, whose State reports the item count and layout details of its RecyclerView.
     */
    public static class State {}
}
