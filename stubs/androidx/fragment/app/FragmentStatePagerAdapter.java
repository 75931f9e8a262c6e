// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter: adds each page's fragment to the pager through the FragmentManager and removes pages that leave.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private final Map<Integer, Fragment> pages = new HashMap<>();
    private FragmentTransaction tx;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) { this.fm = fm; }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = pages.get(position);
        if (f != null) return f;
        if (tx == null) tx = fm.beginTransaction();
        pages.put(position, f = getItem(position));
        if (f != primary) f.setUserVisibleHint(false);
        tx.add(container.getId(), f);
        return f;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (tx == null) tx = fm.beginTransaction();
        pages.remove(position);
        tx.remove((Fragment) object);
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
