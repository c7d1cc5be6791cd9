package com.teltator.common.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lists. Times given as long are seconds since the epoch, as the server sends
 * them.
 */
public class DateUtil {

    public static String formatTime2String(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * The hour of a "yyyy-MM-dd HH:mm:ss" time, e.g. 20 for "2021-05-01 20:00:00".
     */
    public static int getHour(String time) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" within this year, else
     * "yyyy-MM-dd".
     */
    public static String getMessageShowDateStr2(Context context, long seconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar today = Calendar.getInstance();
        if (time.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            return formatTime2String(seconds, "yyyy-MM-dd");
        }
        int days = today.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return formatTime2String(seconds, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + formatTime2String(seconds, "HH:mm");
        }
        return formatTime2String(seconds, "MM-dd HH:mm");
    }
}
