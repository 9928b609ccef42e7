/*
 * Parses and formats the app's date strings, which are expected in yyyy-MM-dd HH:mm:ss form, and
 * derives relative labels from them. Most methods go through getDate, which parses with the shared
 * seconds-precision formatter and returns null when parsing fails. They then compare Calendar
 * fields or format the Date with one of the static SimpleDateFormat instances chosen through the
 * DateFormat enum. getDistance relies on CLTime for the current time and the difference.
 */
package com.garremex.xiaobao.util;

import com.cl.util.time.CLTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * formatDate picks from these per DateFormat value; format_YYMMDDHHMMSS also backs
     * getCurrentTime and the one-argument getDate.
     */
    static SimpleDateFormat format_MM_DD = new SimpleDateFormat("MM月dd日");
    static SimpleDateFormat format_YYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat format_YYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat format_TIME = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat format_MMDD_HHMM = new SimpleDateFormat("MM-dd HH:mm");
    static SimpleDateFormat format_MMDD_HHMM_CN = new SimpleDateFormat("M月d日 HH:mm");
    static SimpleDateFormat format_MONTH = new SimpleDateFormat("M月");
    static SimpleDateFormat format_YYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static CLTime clTime = new CLTime();

    /**
     * Uses the same pattern that getDate parses, so the result round-trips through it.
     */
    public static String getCurrentTime() {
        String time = format_YYMMDDHHMMSS.format(new Date());
        return time;
    }

    /**
     * True when the parsed time lies between today at hour 3 and tomorrow at hour 3, both bounds
     * inclusive. If it is now 14:25:10, the window runs from 03:25:10 today to 03:25:10 tomorrow,
     * because only the hour field is replaced.
     */
    public static boolean isBetween(String minder_record_begin_time) {
        boolean between = false;
        Date beginTime = getDate(minder_record_begin_time);
        Calendar begin = Calendar.getInstance();
        begin.set(Calendar.DAY_OF_MONTH, begin.get(Calendar.DAY_OF_MONTH));
        begin.set(Calendar.HOUR_OF_DAY, 3);

        Calendar end = Calendar.getInstance();
        // The default lenient Calendar rolls day 31+1 into the next month, so month ends are
        // handled.
        end.set(Calendar.DAY_OF_MONTH, end.get(Calendar.DAY_OF_MONTH) + 1);
        end.set(Calendar.HOUR_OF_DAY, 3);

        Calendar date = Calendar.getInstance();

        date.setTime(beginTime);
        if (date.after(end)) {// 不再下一天时间范围内
        } else if (begin.after(date)) {
        } else {
            between = true;
        }
        return between;
    }

    // true if startTime is later than endTime
    public static boolean isAfter(String startTime, String endTime) {
        Calendar startTime_c = Calendar.getInstance();
        Calendar endTime_c = Calendar.getInstance();

        startTime_c.setTime(getDate(startTime));
        endTime_c.setTime(getDate(endTime));
        return startTime_c.after(endTime_c);
    }

    public static String getAM3() {
        String str = getCurrentTime();
        // Keeps "yyyy-MM-dd " (11 characters), swaps the hour for "03" and keeps ":mm:ss", so
        // "YYYY-MM-DD 14:25:10" becomes "YYYY-MM-DD 03:25:10".
        String time = str.substring(0, 11) + "03" + str.substring(13, str.length());
        return time;
    }

    public static Date getDate(String dateStr) {
        Date date = null;
        try {
            // On a parse failure, the stack trace is printed and null is returned, so callers
            // receive null instead of an exception.
            date = format_YYMMDDHHMMSS.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Lets the caller choose the pattern, for example the public format_YYMMDD for date-only
     * strings.
     */
    public static Date getDate(SimpleDateFormat format, String dateStr) {
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns "本月" for a date in the current year and month; otherwise it returns the month label,
     * e.g. "3月" for March.
     */
    public static String getMonth(String dateStr) {
        Date date = getDate(dateStr);
        // The year and month fields are compared against now.
        if (date.getYear() == new Date().getYear() && date.getMonth() == new Date().getMonth()) {
            return "本月";
        }
        return formatDate(date, DateFormat.MONTH);
    }

    public static String formatCurTime(DateFormat style) {
        return formatDate(new Date(), style);
    }

    public static String formatDate(String dateStr, DateFormat style) {
        Date date = getDate(dateStr);

        return formatDate(date, style);
    }

    /**
     * Each of the six enum values maps to its own formatter.
     */
    public static String formatDate(Date date, DateFormat style) {
        SimpleDateFormat format = null;
        switch (style) {
            case MM_DD:
                format = format_MM_DD;
                break;
            case YYMMDDHHMMSS:
                format = format_YYMMDDHHMMSS;
                break;
            case MMDD_HHMM:
                format = format_MMDD_HHMM;
                break;
            case TIME:
                format = format_TIME;
                break;
            case MONTH:
                format = format_MONTH;
                break;
            case MMDD_HHMM_CN:
                format = format_MMDD_HHMM_CN;
                break;
        }
        return format.format(date);
    }

    public static String getDistanceNow(String dateString) {
        long distance = getDistance(dateString);

        // The thresholds read distance as seconds: 100 gives "刚刚", 200 gives 200/60 = 3 minutes,
        // and 7200 gives 7200/3600 = 2 hours; beyond one day the count is in whole days.
        if (distance <= 180) {
            return "刚刚";
        } else if (distance <= 60 * 60) {
            return distance / 60 + "分钟前";
        } else if (distance <= 60 * 24 * 60) {
            return distance / (60 * 60) + "小时前";
        } else {
            return distance / (24 * 60 * 60) + "天前";
        }
    }

    public static long getDistance(String dateString) {
        // Date.getTime is in milliseconds; dividing by 1000 gives seconds before handing the value
        // to CLTime.
        long dateLong = (getDate(dateString).getTime()) / 1000;
        long curLong = clTime.getTimeToLong();

        long distance = clTime.getTimeDistance(dateLong, curLong);
        return distance;
    }

    /**
     * Zero-pads values below 10 to two digits, so 7 becomes "07" while 12 stays "12".
     */
    public static String convertDate(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }

    /**
     * Takes a zero-based month as Calendar.MONTH gives it, so 0 is January; any value outside
     * 0..11 returns the empty string.
     */
    public static String intToMonthStr(int i) {
        String month = "";
        switch (i) {
            case 0:
                month = "一月";
                break;
            case 1:
                month = "二月";
                break;
            case 2:
                month = "三月";
                break;
            case 3:
                month = "四月";
                break;
            case 4:
                month = "五月";
                break;
            case 5:
                month = "六月";
                break;
            case 6:
                month = "七月";
                break;
            case 7:
                month = "八月";
                break;
            case 8:
                month = "九月";
                break;
            case 9:
                month = "十月";
                break;
            case 10:
                month = "十一月";
                break;
            case 11:
                month = "十二月";
                break;
        }
        return month;
    }

    /**
     * Compares only year, month and day of month, so any time on today's date counts.
     */
    public static boolean isToday(String create_date) {
        Calendar now = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        Date date = getDate(create_date);
        t.setTime(date);
        return now.get(Calendar.YEAR) == t.get(Calendar.YEAR) && now.get(Calendar.MONTH) == t.get(Calendar.MONTH) && now.get(Calendar.DATE) == t.get(Calendar.DATE);

    }

    /**
     * True when create_date falls on the calendar day before today, including across month and
     * year ends.
     */
    public static boolean isYestoday(String create_date) {
        Calendar now = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        Date date = getDate(create_date);
        t.setTime(date);
        // shift the given day forward so month and year boundaries are handled
        t.add(Calendar.DATE, 1);
        return now.get(Calendar.YEAR) == t.get(Calendar.YEAR) && now.get(Calendar.MONTH) == t.get(Calendar.MONTH) && now.get(Calendar.DATE) == t.get(Calendar.DATE);
    }

    /**
     * Ignores the time of day; both strings must parse.
     */
    public static boolean isSameDate(String firstDateStr, String lastDateStr) {

        Calendar t1 = Calendar.getInstance();
        Date date1 = getDate(firstDateStr);
        t1.setTime(date1);

        Calendar t2 = Calendar.getInstance();
        Date date2 = getDate(lastDateStr);
        t2.setTime(date2);

        return t1.get(Calendar.YEAR) == t2.get(Calendar.YEAR) && t1.get(Calendar.MONTH) == t2.get(Calendar.MONTH) && t1.get(Calendar.DATE) == t2.get(Calendar.DATE);
    }

    /**
     * Selects the output pattern in formatDate; there is no value for the year-month-day
     * formatters.
     */
    public enum DateFormat {
        MM_DD, YYMMDDHHMMSS, MMDD_HHMM, TIME, MONTH, MMDD_HHMM_CN;
    }

}
