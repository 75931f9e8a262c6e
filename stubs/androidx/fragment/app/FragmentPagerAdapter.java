// Stand-in for androidx.fragment.app.FragmentPagerAdapter: adds each page's fragment to the pager through the FragmentManager and detaches (keeps) pages that leave.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private FragmentTransaction tx;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) { this.fm = fm; }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (tx == null) tx = fm.beginTransaction();
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) tx.attach(f);
        else tx.add(container.getId(), f = getItem(position), tag);
        if (f != primary) f.setUserVisibleHint(false);
        return f;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (tx == null) tx = fm.beginTransaction();
        tx.detach((Fragment) object);
        if (object == primary) primary = null;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == primary) return;
        if (primary != null) primary.setUserVisibleHint(false);
        (primary = (Fragment) object).setUserVisibleHint(true);
    }
    @Override
    public void finishUpdate(ViewGroup container) {
        if (tx != null) { tx.commitNowAllowingStateLoss(); tx = null; }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) { return ((Fragment) object).getView() == view; }
}
