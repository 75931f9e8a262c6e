// Stand-in for androidx.fragment.app.Fragment (AndroidX AAR not served): its lifecycle is driven by FragmentManager.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;
    int mState = INITIALIZING, mContainerId;
    String mTag;
    boolean mAdded, mHidden, mDetached, mUserVisibleHint = true;
    FragmentActivity mHost;
    FragmentManager mFragmentManager, mChildFragmentManager;
    Bundle mArguments;
    View mView;

    public Fragment() {}

    public FragmentActivity getActivity() { return mHost; }
    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }
    public final Context requireContext() { return requireActivity(); }
    public final Resources getResources() { return requireContext().getResources(); }
    public Bundle getArguments() { return mArguments; }
    /**
     * Throws whenever a manager is set, while AndroidX throws only once the fragment is added and
     * its state saved.
     */
    public void setArguments(Bundle args) {
        if (mFragmentManager != null) throw new IllegalStateException("Fragment already added");
        mArguments = args;
    }
    public View getView() { return mView; }
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            if (mHost == null) throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            mChildFragmentManager = new FragmentManager(mHost, this);
        }
        return mChildFragmentManager;
    }
    public final boolean isAdded() { return mHost != null && mAdded; }
    public final boolean isVisible() {
        return isAdded() && !mHidden && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }
    public boolean getUserVisibleHint() { return mUserVisibleHint; }
    public void setUserVisibleHint(boolean isVisibleToUser) { mUserVisibleHint = isVisibleToUser; }
    public void startActivity(Intent intent) { requireActivity().startActivity(intent); }

    /**
     * These callbacks record nothing, so a subclass skipping super goes unnoticed, unlike
     * AndroidX, which throws SuperNotCalledException.
     */
    public void onAttach(Context context) {}
    public void onCreate(Bundle savedInstanceState) {}
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onViewCreated(View view, Bundle savedInstanceState) {}
    public void onActivityCreated(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onHiddenChanged(boolean hidden) {}
    public void onConfigurationChanged(Configuration newConfig) {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchConfigurationChanged(newConfig);
    }
    public void onPause() {}
    public void onStop() {}
    public void onDestroyView() {}
    public void onDestroy() {}
    public void onDetach() {}
}
