// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX AAR not served): an Activity that hosts fragments and
// forwards its lifecycle to them.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Extends plain Activity, while the AndroidX class extends ComponentActivity.
 */
public class FragmentActivity extends Activity {
    int mFragmentState = Fragment.INITIALIZING;
    final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() { return mFragments; }

    private void dispatch(int state) { mFragmentState = state; mFragments.dispatchState(); }

    /**
     * Records the state without dispatching to fragments, unlike AndroidX, which dispatches create
     * here.
     */
    @Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); mFragmentState = Fragment.ACTIVITY_CREATED; }
    @Override protected void onStart() { super.onStart(); mFragments.executePendingTransactions(); dispatch(Fragment.STARTED); }
    @Override protected void onResume() { super.onResume(); dispatch(Fragment.RESUMED); }
    @Override protected void onPause() { dispatch(Fragment.STARTED); super.onPause(); }
    @Override protected void onStop() { dispatch(Fragment.ACTIVITY_CREATED); super.onStop(); }
    @Override protected void onDestroy() { dispatch(Fragment.INITIALIZING); super.onDestroy(); }
    @Override public void onConfigurationChanged(android.content.res.Configuration c) { super.onConfigurationChanged(c); mFragments.dispatchConfigurationChanged(c); }
    @Override public void onBackPressed() { if (!mFragments.popBackStackImmediate()) super.onBackPressed(); }
}
