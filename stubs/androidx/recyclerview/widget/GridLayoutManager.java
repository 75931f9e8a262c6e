// Stand-in for androidx.recyclerview.widget.GridLayoutManager: a span count over the list stand-in (items fill rows of spanCount cells).
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) { super(context); this.spanCount = Math.max(1, spanCount); }
}
