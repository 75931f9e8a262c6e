// Stand-in for an unidentified library util that DemoApplication inits (decompiled name kept): keeps the application.
package i.a.a.o;

import android.app.Application;

public class i_2 {
    private static Application application;

    public static void a(Application app) { application = app; }
}
