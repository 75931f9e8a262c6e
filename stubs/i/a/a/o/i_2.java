// Plain no-op stand-in for a library init named i.a.a.o.i_2 (decompiled short name kept, library not identified).
package i.a.a.o;

import android.content.Context;

public class i_2 {
    public static void a(Context context) {
    }
}
