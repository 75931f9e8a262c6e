// Stand-in for the APK channel reader named c.k.a.b.a (decompiled short name kept): b(context) gives the channel
// written into a release APK's signing block; an APK built for Robolectric carries none, so it gives null.
package c.k.a.b;

import android.content.Context;

public class a {
    public static String b(Context context) {
        return null;
    }
}
