// Stand-in for blankj utilcode's StringUtils: the emptiness checks its callers use.
package com.blankj.utilcode.util;

public final class StringUtils {
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
}
