// Stand-in for MultiDex: install(context) installs secondary dex files; a JVM class path has none, so there is
// nothing to install.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
