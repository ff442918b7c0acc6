/*
 * Date and duration formatting for the gallery. formatDate gives a day string used to compare
 * days. formatRelativeTime shows today, yesterday or a dated string, and caches resources, locale,
 * texts, day boundaries and its formatter in static fields on first use. reset clears that cache;
 * the date and locale receivers call it so the next call rebuilds it for the new day or language.
 * formatDuration builds an hours, minutes and seconds string.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import photo.editor.photofilter.photocollage.R;

public final class TimeUtils {

    /**
     * 日期格式
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 资源
     */
    private static Resources resources;

    /**
     * 语言环境
     */
    private static Locale locale;

    /**
     * 今天文字
     */
    private static String todayText;

    /**
     * 昨天文字
     */
    private static String yesterdayText;

    /**
     * 今天开始
     */
    private static long todayStart;

    /**
     * 昨天开始
     */
    private static long yesterdayStart;

    /**
     * 年份时间格式
     */
    private static SimpleDateFormat yearDateFormat;

    /**
     * 格式化日期
     * 
     * @param millis 日期毫秒数
     * @return 日期字符串
     */
    public static String formatDate(long millis) {
        return dateFormat.format(new Date(millis));
    }

    /**
     * 格式化相对时间描述<br>
     * 今天<br>
     * 昨天<br>
     * 其余日期按年份格式
     * 
     * @param context 上下文
     * @param time 时间
     * @return 相对时间描述
     */
    public static String formatRelativeTime(Context context, long time) {
        // Each cached value is filled only when unset, so values taken from the first call's
        // context are kept until reset.
        if (resources == null) {
            resources = context.getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        if (todayText == null) {
            todayText = resources.getString(R.string.today);
        }
        if (yesterdayText == null) {
            yesterdayText = resources.getString(R.string.yesterday);
        }
        // Zero marks the boundary as not computed. Subtracting the local hours, minutes and
        // seconds that have passed keeps the current millisecond fraction: at 10:15:30.750,
        // todayStart falls at 00:00:00.750.
        if (todayStart == 0) {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            long elapsedToday = (date.getHours() * 60 * 60 + date.getMinutes() * 60 + date
                    .getSeconds()) * 1000;
            todayStart = now - elapsedToday;
        }
        if (yesterdayStart == 0) {
            // One day, 86,400,000 ms, before todayStart.
            yesterdayStart = todayStart - 86400000;
        }
        if (yearDateFormat == null) {
            yearDateFormat = new SimpleDateFormat(resources
                    .getString(R.string.date_format_year), locale);
        }
        // The comparisons are strict, so a time exactly on a boundary falls into the older bucket;
        // the boundaries stay fixed until reset runs.
        if (time > todayStart) {
            return todayText;
        }
        if (time > yesterdayStart) {
            return yesterdayText;
        }
        return yearDateFormat.format(new Date(time));
    }

    /**
     * 重置参数以更新语言或日期变化信息
     */
    public static void reset() {
        resources = null;
        locale = null;
        todayText = null;
        yesterdayText = null;
        todayStart = 0;
        yesterdayStart = 0;
        yearDateFormat = null;
    }

    /**
     * 格式化时长
     * 
     * @param duration 时长毫秒数
     * @return 时长描述
     */
    public static String formatDuration(long duration) {
        String result = null;
        // Integer division drops any sub-second remainder; 3,725,000 ms gives 3725 s, then 62 min
        // 5 s, then 1 h 2 min, printed as 01:02:05.
        int seconds = (int) (duration / 1000), minutes = 0, hours = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes %= 60;
        }
        // Each unit that is present is padded to two digits, and hours of 100 or more print with
        // all their digits. Hours appear only when nonzero, and once any unit is written the later
        // units are written too, as :00 when zero.
        if (hours > 0) {
            if (hours < 10) {
                result = "0" + hours;
            } else {
                result = String.valueOf(hours);
            }
        }
        if (minutes > 0) {
            if (result == null) {
                if (minutes < 10) {
                    result = "0" + minutes;
                } else {
                    result = String.valueOf(minutes);
                }
            } else {
                if (minutes < 10) {
                    result = result + ":0" + minutes;
                } else {
                    result = result + ":" + minutes;
                }
            }
        } else if (result != null) {
            // With hours but no minutes, a :00 placeholder keeps each field in place: 3,600,000 ms
            // becomes 01:00:00.
            result = result + ":00";
        }
        if (seconds > 0) {
            if (result != null) {
                if (seconds < 10) {
                    result = result + ":0" + seconds;
                } else {
                    result = result + ":" + seconds;
                }
            } else {
                // Without hours or minutes, the seconds get a 00: prefix, so 45,000 ms gives
                // 00:45, while 600,000 ms gives 10:00 through the minutes branch.
                if (seconds < 10) {
                    result = "00:0" + seconds;
                } else {
                    result = "00:" + seconds;
                }
            }
        } else if (result != null) {
            result = result + ":00";
        }
        // Reached for anything under one second, including zero and negative durations, which all
        // print as 00:01.
        if (result == null) {
            // 不足一秒时显示为一秒
            result = "00:01";
        }
        return result;
    }

}
