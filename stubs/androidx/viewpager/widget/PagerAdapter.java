// Stand-in for androidx.viewpager.widget.PagerAdapter: the page source a ViewPager stand-in instantiates, destroys and observes.
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1, POSITION_NONE = -2;
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();
    public abstract boolean isViewFromObject(View view, Object object);
    public Object instantiateItem(ViewGroup container, int position) { throw new UnsupportedOperationException("instantiateItem not implemented"); }
    public void destroyItem(ViewGroup container, int position, Object object) { throw new UnsupportedOperationException("destroyItem not implemented"); }
    public void setPrimaryItem(ViewGroup container, int position, Object object) {}
    public void startUpdate(ViewGroup container) {}
    public void finishUpdate(ViewGroup container) {}
    public int getItemPosition(Object object) { return POSITION_UNCHANGED; }
    public CharSequence getPageTitle(int position) { return null; }
    public void notifyDataSetChanged() { observable.notifyChanged(); }
    public void registerDataSetObserver(DataSetObserver observer) { observable.registerObserver(observer); }
    public void unregisterDataSetObserver(DataSetObserver observer) { observable.unregisterObserver(observer); }
}
