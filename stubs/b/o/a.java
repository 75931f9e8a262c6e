// Stand-in for MultiDex, named b.o.a (decompiled short name kept): c(context) installs secondary dex files; a JVM
// class path has none, so there is nothing to install.
package b.o;

import android.content.Context;

public class a {
    public static void c(Context context) {
    }
}
