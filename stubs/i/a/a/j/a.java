// Stand-in for an unidentified library manager that DemoApplication inits (decompiled name kept): keeps the context.
package i.a.a.j;

import android.content.Context;

public class a {
    private static final a instance = new a();
    private Context context;

    public static a a() { return instance; }

    public void b(Context context) { this.context = context.getApplicationContext(); }
}
