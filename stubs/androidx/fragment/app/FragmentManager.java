// Stand-in for androidx.fragment.app.FragmentManager (AndroidX AAR not served): runs transactions, adds fragment views
// to their containers and moves each fragment through its lifecycle following its host (activity or parent fragment).
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import static androidx.fragment.app.FragmentTransaction.*;

public class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mPending = new ArrayList<>(), mBackStack = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExec = this::executePendingTransactions;

    FragmentManager(FragmentActivity host, Fragment parent) { mHost = host; mParent = parent; }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(this); }

    public Fragment findFragmentByTag(String tag) {
        // Only fragments currently in the added list are searched, so a fragment removed by a
        // transaction kept on the back stack gives null here, unlike AndroidX, which also searches
        // its active fragments.
        for (int i = mAdded.size() - 1; i >= 0; i--) if (tag != null && tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        return null;
    }

    public boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExec);
        boolean did = !mPending.isEmpty();
        while (!mPending.isEmpty()) execute(mPending.remove(0));
        return did;
    }

    /** Undoes the last transaction added to the back stack; false if there is none. */
    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (mBackStack.isEmpty()) return false;
        ArrayList<FragmentTransaction.Op> done = mBackStack.remove(mBackStack.size() - 1).mDone;
        for (int i = done.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = done.get(i);
            int undo = op.cmd == ADD ? REMOVE : op.cmd == REMOVE ? ADD : op.cmd == HIDE ? SHOW : op.cmd == SHOW ? HIDE : op.cmd == DETACH ? ATTACH : DETACH;
            run(new FragmentTransaction.Op(undo, op.containerId, op.fragment, op.tag), null);
        }
        return true;
    }

    void enqueue(FragmentTransaction t) {
        mPending.add(t);
        mHandler.removeCallbacks(mExec);
        mHandler.post(mExec);
    }

    void execute(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.mOps) {
            if (op.cmd == REPLACE) {
                for (Fragment old : new ArrayList<>(mAdded))
                    if (old.mContainerId == op.containerId && old != op.fragment) run(new FragmentTransaction.Op(REMOVE, old.mContainerId, old, old.mTag), t);
                if (!mAdded.contains(op.fragment)) run(new FragmentTransaction.Op(ADD, op.containerId, op.fragment, op.tag), t);
            } else run(op, t);
        }
        if (t.mAddToBackStack) mBackStack.add(t);
    }

    private void run(FragmentTransaction.Op op, FragmentTransaction t) {
        Fragment f = op.fragment;
        switch (op.cmd) {
            case ADD:
                if (mAdded.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
                f.mContainerId = op.containerId;
                if (op.tag != null) f.mTag = op.tag;
                f.mAdded = true; f.mDetached = false;
                mAdded.add(f);
                break;
            case REMOVE:
                mAdded.remove(f);
                f.mAdded = false;
                moveToState(f, Fragment.INITIALIZING);
                f.mFragmentManager = null;
                break;
            case HIDE: case SHOW:
                boolean hide = op.cmd == HIDE;
                if (f.mHidden != hide) {
                    f.mHidden = hide;
                    if (f.mView != null) f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
                    f.onHiddenChanged(hide);
                }
                break;
            case DETACH: f.mDetached = true; break;
            case ATTACH: f.mDetached = false; break;
        }
        if (t != null) t.mDone.add(op);
        if (op.cmd != REMOVE) moveToState(f, targetState(f));
    }

    int hostState() { return mParent == null ? mHost.mFragmentState : mParent.mState; }

    int targetState(Fragment f) {
        if (!f.mAdded) return Fragment.INITIALIZING;
        return f.mDetached ? Math.min(Fragment.CREATED, hostState()) : hostState();
    }

    void dispatchConfigurationChanged(android.content.res.Configuration c) { for (Fragment f : new ArrayList<>(mAdded)) f.onConfigurationChanged(c); }

    void dispatchState() { for (Fragment f : new ArrayList<>(mAdded)) moveToState(f, targetState(f)); }

    void moveToState(Fragment f, int to) {
        while (f.mState < to) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost; f.mFragmentManager = this;
                    f.onAttach(mHost);
                    // onCreate always gets a null Bundle because this stub never saves or restores
                    // fragment state, unlike AndroidX, which passes the saved state when a
                    // fragment is re-created.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = null;
                    if (f.mContainerId != 0) {
                        View root = mParent == null ? mHost.getWindow().getDecorView() : mParent.mView;
                        container = root == null ? null : root.findViewById(f.mContainerId);
                        if (container == null) throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                    }
                    f.mView = f.onCreateView(mHost.getLayoutInflater(), container, (Bundle) null);
                    if (f.mView != null) {
                        if (container != null && f.mView.getParent() == null) container.addView(f.mView);
                        if (f.mHidden) f.mView.setVisibility(View.GONE);
                        f.onViewCreated(f.mView, null);
                    }
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED: f.onStart(); break;
                case Fragment.STARTED: f.onResume(); break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchState();
        }
        while (f.mState > to) {
            f.mState--;
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchState();
            switch (f.mState) {
                case Fragment.STARTED: f.onPause(); break;
                case Fragment.ACTIVITY_CREATED: f.onStop(); break;
                case Fragment.CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    f.mView = null;
                    break;
                case Fragment.INITIALIZING:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mChildFragmentManager = null;
                    break;
            }
        }
    }
}
