// Stand-in for blankj utilcode's LogUtils: android.util.Log output governed by its Config (file logging not kept).
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Only logSwitch, consoleSwitch, logHeadSwitch, globalTag and consoleFilter are read here. The
 * border, file-output, file-filter and stack-depth settings are stored but nothing reads them,
 * whereas utilcode's LogUtils draws borders and writes log files from them.
 */
public final class LogUtils {
    private static final Config CONFIG = new Config();

    public static Config getConfig() { return CONFIG; }

    public static void d(Object... contents) {
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch || Log.DEBUG < CONFIG.consoleFilter) return;
        StringBuilder sb = new StringBuilder();
        if (contents != null) for (Object o : contents) sb.append(sb.length() > 0 ? " " : "").append(o);
        String tag = CONFIG.globalTag != null && !CONFIG.globalTag.isEmpty() ? CONFIG.globalTag : "LogUtils";
        if (CONFIG.logHeadSwitch) {
            StackTraceElement[] st = new Throwable().getStackTrace();
            if (st.length > 1) sb.insert(0, st[1].getClassName() + "." + st[1].getMethodName() + "(" + st[1].getLineNumber() + ") ");
        }
        Log.d(tag, sb.toString());
    }

    public static final class Config {
        boolean logSwitch = true, consoleSwitch = true, logHeadSwitch = true, log2FileSwitch, borderSwitch = true;
        String globalTag, dir, filePrefix = "util";
        int consoleFilter = Log.VERBOSE, fileFilter = Log.VERBOSE, stackDeep = 1;

        public Config setLogSwitch(boolean b) { logSwitch = b; return this; }
        public Config setConsoleSwitch(boolean b) { consoleSwitch = b; return this; }
        public Config setGlobalTag(String tag) { globalTag = tag; return this; }
        public Config setLogHeadSwitch(boolean b) { logHeadSwitch = b; return this; }
        public Config setLog2FileSwitch(boolean b) { log2FileSwitch = b; return this; }
        public Config setDir(String d) { dir = d; return this; }
        public Config setFilePrefix(String p) { filePrefix = p; return this; }
        public Config setBorderSwitch(boolean b) { borderSwitch = b; return this; }
        public Config setConsoleFilter(int f) { consoleFilter = f; return this; }
        public Config setFileFilter(int f) { fileFilter = f; return this; }
        public Config setStackDeep(int d) { stackDeep = d; return this; }
    }
}
