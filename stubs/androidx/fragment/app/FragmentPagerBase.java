// Stand-in part shared by FragmentPagerAdapter and FragmentStatePagerAdapter: one transaction per pager update,
// the user-visible hint on the primary page, and page views matched to their fragments.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

abstract class FragmentPagerBase extends PagerAdapter {
    final FragmentManager fm;
    Fragment primary;
    private FragmentTransaction tx;

    FragmentPagerBase(FragmentManager fm) { this.fm = fm; }

    public abstract Fragment getItem(int position);

    FragmentTransaction transaction() {
        if (tx == null) tx = fm.beginTransaction();
        return tx;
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
