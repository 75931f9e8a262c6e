// Stand-in for androidx.viewpager.widget.ViewPager: keeps the current page (and pages within the offscreen limit) instantiated, shows only the current one, and reports page changes.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private TreeMap<Integer, Object> items = new TreeMap<>();
    private int cur, limit = 1, pageMargin;
    private PageTransformer transformer;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (Map.Entry<Integer, Object> e : items.entrySet()) this.adapter.destroyItem(this, e.getKey(), e.getValue());
            this.adapter.finishUpdate(this);
            items.clear();
            cur = 0;
        }
        this.adapter = adapter;
        if (adapter != null) populate();
    }
    public PagerAdapter getAdapter() { return adapter; }
    public int getCurrentItem() { return cur; }
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != cur;
        cur = item;
        populate();
        // Only onPageSelected is ever sent, because there is no swiping or animated scroll;
        // onPageScrolled and onPageScrollStateChanged are never called, unlike AndroidX.
        if (changed) for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
    }
    public void setOffscreenPageLimit(int limit) { this.limit = Math.max(1, limit); populate(); }
    public void setPageMargin(int marginPixels) { pageMargin = marginPixels; requestLayout(); }
    /**
     * reverseDrawingOrder is ignored, unlike AndroidX, which uses it to order how pages are drawn.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) { this.transformer = transformer; refresh(); }
    public void addOnPageChangeListener(OnPageChangeListener listener) { listeners.add(listener); }

    /** Destroys pages beyond the offscreen limit, instantiates the current one and makes it primary (only once attached, as the real pager waits for its first layout). */
    private void populate() {
        if (adapter == null || !isAttachedToWindow()) return;
        int n = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> e = it.next();
            if (e.getKey() >= n || Math.abs(e.getKey() - cur) > limit) { adapter.destroyItem(this, e.getKey(), e.getValue()); it.remove(); }
        }
        // Only the current page is instantiated; pages within the limit are merely kept if they
        // already exist, unlike AndroidX, which builds up to limit pages on each side ahead of
        // time.
        if (cur < n && !items.containsKey(cur)) items.put(cur, adapter.instantiateItem(this, cur));
        if (cur < n) adapter.setPrimaryItem(this, cur, items.get(cur));
        adapter.finishUpdate(this);
        refresh();
        requestLayout();
    }

    /** Shows the current page's view, hides the kept neighbours, and runs the transformer with each page's offset. */
    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            Integer p = positionOf(c);
            if (p == null) continue;
            // Kept neighbours are made invisible so only the current page shows, unlike AndroidX,
            // where neighbouring pages stay visible and slide in while scrolling.
            c.setVisibility(p == cur ? VISIBLE : INVISIBLE);
            if (transformer != null) transformer.transformPage(c, p - cur);
        }
    }
    private Integer positionOf(View child) {
        for (Map.Entry<Integer, Object> e : items.entrySet()) if (adapter != null && adapter.isViewFromObject(child, e.getValue())) return e.getKey();
        return null;
    }

    @Override protected void onAttachedToWindow() { super.onAttachedToWindow(); populate(); }
    @Override public void onViewAdded(View child) { super.onViewAdded(child); refresh(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            Integer p = positionOf(c);
            int x = getPaddingLeft() + (p == null ? 0 : (p - cur) * (c.getMeasuredWidth() + pageMargin));
            c.layout(x, getPaddingTop(), x + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
