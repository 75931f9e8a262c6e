package com.selrivia.woaiphonics.view.receiver;

import java.util.Calendar;

public class Utils {
    // 返回距离下一次指定时间的毫秒数
    public static Long getSecondsNextEarlyMorning(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        // Hour and minute are compared. At 20:30 with a 9:00 target the result is tomorrow 9:00,
        // about 45,000,000 ms away; at 7:10 it is 9:00 today, and at 9:10 a 9:30 target is today.
        if (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) - (hourOfDay * 60 + minute) >= 0) { // 当前时刻已到或超过目标时刻
            cal.add(Calendar.DAY_OF_YEAR, 1); // 推到明天
        } else {
            cal.add(Calendar.DAY_OF_YEAR, 0); // 仍为今天
        }
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() - System.currentTimeMillis();
    }
}
