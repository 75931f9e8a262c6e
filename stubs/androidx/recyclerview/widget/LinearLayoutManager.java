// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: holds the list orientation that the RecyclerView stand-in lays out by.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {}
    public void setOrientation(int orientation) { this.orientation = orientation; if (rv != null) rv.requestLayout(); }
    public int getOrientation() { return orientation; }
}
