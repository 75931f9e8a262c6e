// Plain no-op stand-in for a library init named i.a.a.j.a (decompiled short name kept, library not identified):
// a() gives the instance, b(application) initialises it.
package i.a.a.j;

import android.app.Application;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void b(Application application) {
    }
}
