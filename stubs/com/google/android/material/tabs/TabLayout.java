// Stand-in for com.google.android.material.tabs.TabLayout: a row of clickable tab views; selecting a tab switches a set-up ViewPager and the pager's page change selects the tab.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabs sit in a plain horizontal LinearLayout with no selection indicator and no scrolling.
 * Material's TabLayout is a scrolling container that draws an indicator under the selected tab.
 */
public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private OnTabSelectedListener selectedListener, pagerListener;
    private Tab selected;
    private int tabGravity = GRAVITY_FILL;
    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) { super(context, attrs); setOrientation(HORIZONTAL); setGravity(Gravity.CENTER); }

    public void setTabGravity(int gravity) { tabGravity = gravity; for (Tab t : tabs) t.view.setLayoutParams(tabParams()); }
    public Tab getTabAt(int index) { return index < 0 || index >= tabs.size() ? null : tabs.get(index); }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (selectedListener != null) listeners.remove(selectedListener);
        if ((selectedListener = listener) != null) listeners.add(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        listeners.remove(pagerListener);
        pager = viewPager;
        if (pager == null) return;
        // Each call adds another page listener and keeps any added by earlier calls. No observer
        // is put on the adapter, so tabs are rebuilt only here. Material's TabLayout removes its
        // previous page listener and repopulates when the adapter's data changes.
        pager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        listeners.add(pagerListener = new OnTabSelectedListener() {
            @Override public void onTabSelected(Tab tab) { pager.setCurrentItem(tab.getPosition()); }
            @Override public void onTabUnselected(Tab tab) {}
            @Override public void onTabReselected(Tab tab) {}
        });
        populateFromPager();
    }

    private void populateFromPager() {
        tabs.clear();
        removeAllViews();
        selected = null;
        PagerAdapter a = pager.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Tab t = new Tab();
            t.text = a.getPageTitle(i);
            t.position = i;
            t.update();
            tabs.add(t);
            addView(t.view, tabParams());
        }
        if (!tabs.isEmpty()) selectTab(tabs.get(Math.min(pager.getCurrentItem(), tabs.size() - 1)));
    }

    private LayoutParams tabParams() {
        return tabGravity == GRAVITY_FILL ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1) : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) { for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab); return; }
        selected = tab;
        for (Tab t : tabs) t.view.setSelected(t == tab);
        if (old != null) for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
    }

    public final class Tab {
        private CharSequence text;
        private View customView;
        private int position;
        private final LinearLayout view = new LinearLayout(getContext());

        Tab() { view.setGravity(Gravity.CENTER); view.setOnClickListener(v -> select()); }
        public View getCustomView() { return customView; }
        public Tab setCustomView(View view) { customView = view; update(); return this; }
        public int getPosition() { return position; }
        public void select() { selectTab(this); }

        private void update() {
            view.removeAllViews();
            if (customView != null) {
                if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
                view.addView(customView);
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                view.addView(tv);
            }
            view.setSelected(this == selected);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
        void onTabUnselected(Tab tab);
        void onTabReselected(Tab tab);
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;
        public TabLayoutOnPageChangeListener(TabLayout tabLayout) { this.tabLayout = tabLayout; }
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override public void onPageSelected(int position) { Tab t = tabLayout.getTabAt(position); if (t != null && t != tabLayout.selected) t.select(); }
        @Override public void onPageScrollStateChanged(int state) {}
    }
}
