// Stand-in for the APK channel reader WalleChannelReader: getChannel(context) gives the channel written into a
// release APK's signing block; an APK built for Robolectric carries none, so it gives null.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
