// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX AAR not served): records ops that FragmentManager runs.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int ADD = 1, REPLACE = 2, REMOVE = 3, HIDE = 4, SHOW = 5, DETACH = 6, ATTACH = 7;
    static final class Op {
        final int cmd, containerId; final Fragment fragment; final String tag;
        Op(int cmd, int containerId, Fragment fragment, String tag) { this.cmd = cmd; this.containerId = containerId; this.fragment = fragment; this.tag = tag; }
    }
    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    /** The ops as executed (replace expanded), kept when added to the back stack so that a pop undoes them. */
    final ArrayList<Op> mDone = new ArrayList<>();
    boolean mAddToBackStack, mCommitted;

    FragmentTransaction(FragmentManager manager) { mManager = manager; }

    private FragmentTransaction op(int cmd, int id, Fragment f, String tag) { mOps.add(new Op(cmd, id, f, tag)); return this; }
    public FragmentTransaction add(int containerViewId, Fragment f) { return op(ADD, containerViewId, f, null); }
    public FragmentTransaction add(int containerViewId, Fragment f, String tag) { return op(ADD, containerViewId, f, tag); }
    public FragmentTransaction replace(int containerViewId, Fragment f) { return op(REPLACE, containerViewId, f, null); }
    public FragmentTransaction remove(Fragment f) { return op(REMOVE, 0, f, null); }
    public FragmentTransaction hide(Fragment f) { return op(HIDE, 0, f, null); }
    public FragmentTransaction show(Fragment f) { return op(SHOW, 0, f, null); }
    public FragmentTransaction detach(Fragment f) { return op(DETACH, 0, f, null); }
    public FragmentTransaction attach(Fragment f) { return op(ATTACH, 0, f, null); }
    /**
     * The name is ignored; the transaction is only flagged for the back stack.
     */
    public FragmentTransaction addToBackStack(String name) { mAddToBackStack = true; return this; }

    private void check() { if (mCommitted) throw new IllegalStateException("commit already called"); mCommitted = true; }
    /**
     * Always returns -1, even for a transaction added to the back stack, unlike AndroidX, which
     * returns the back stack entry's identifier in that case.
     */
    public int commit() { check(); mManager.enqueue(this); return -1; }
    /**
     * A transaction marked with addToBackStack is accepted here, unlike AndroidX, whose commitNow
     * throws IllegalStateException for it.
     */
    public void commitNow() { check(); mManager.execute(this); }
    public void commitNowAllowingStateLoss() { commitNow(); }
}
