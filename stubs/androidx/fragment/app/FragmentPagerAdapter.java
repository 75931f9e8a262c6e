// Stand-in for androidx.fragment.app.FragmentPagerAdapter: adds each page's fragment to the pager through the FragmentManager and detaches (keeps) pages that leave.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentPagerBase {

    public FragmentPagerAdapter(FragmentManager fm) { super(fm); }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction tx = transaction();
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) tx.attach(f);
        else tx.add(container.getId(), f = getItem(position), tag);
        if (f != primary) f.setUserVisibleHint(false);
        return f;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
        if (object == primary) primary = null;
    }
}
