// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter: adds each page's fragment to the pager through the FragmentManager and removes pages that leave.
package androidx.fragment.app;

import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapter extends FragmentPagerBase {
    private final Map<Integer, Fragment> pages = new HashMap<>();

    public FragmentStatePagerAdapter(FragmentManager fm) { super(fm); }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = pages.get(position);
        if (f != null) return f;
        pages.put(position, f = getItem(position));
        if (f != primary) f.setUserVisibleHint(false);
        transaction().add(container.getId(), f);
        return f;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        // No saved state is kept for the page, so a page that comes back is built fresh by
        // getItem, unlike AndroidX, which saves the fragment's state here and restores it later.
        transaction().remove((Fragment) object);
        if (object == primary) primary = null;
    }
}
