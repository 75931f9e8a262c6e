// Stand-in for androidx.viewpager.widget.PagerAdapter: the page source a ViewPager stand-in instantiates and destroys.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks notifyDataSetChanged and getItemPosition, which the library's PagerAdapter has, so
 * adapters here cannot report data changes.
 */
public abstract class PagerAdapter {
    public abstract int getCount();
    public abstract boolean isViewFromObject(View view, Object object);
    public Object instantiateItem(ViewGroup container, int position) { throw new UnsupportedOperationException("instantiateItem not implemented"); }
    public void destroyItem(ViewGroup container, int position, Object object) { throw new UnsupportedOperationException("destroyItem not implemented"); }
    public void setPrimaryItem(ViewGroup container, int position, Object object) {}
    public void startUpdate(ViewGroup container) {}
    public void finishUpdate(ViewGroup container) {}
    public CharSequence getPageTitle(int position) { return null; }
}
