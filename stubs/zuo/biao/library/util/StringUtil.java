// Stand-in for ZBLibrary's StringUtil: the string checks its callers use.
package zuo.biao.library.util;

public class StringUtil {
    /** The object's text, trimmed; "" for null. */
    public static String getTrimedString(Object o) { return o == null ? "" : String.valueOf(o).trim(); }

    public static boolean isNotEmpty(Object o, boolean trim) {
        if (o == null) return false;
        String s = String.valueOf(o);
        return !(trim ? s.trim() : s).isEmpty();
    }
}
