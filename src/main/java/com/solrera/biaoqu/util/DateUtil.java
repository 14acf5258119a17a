/*
 * Converts between text in the yyyy-MM-dd HH:mm:ss pattern, Date objects and epoch milliseconds
 * through one shared formatter. It also turns such text into a short relative label.
 * getRelativeTime parses with parseDate and picks the largest unit that the elapsed time exceeds,
 * taking localized suffixes from the application resources.
 */
package com.solrera.biaoqu.util;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Date parseDate(String dateStr) {
        return parseDateWith(dateStr, dateFormat);
    }

    /**
     * Returns null instead of throwing when the text does not parse; the exception is only
     * printed.
     */
    public static Date parseDateWith(String dateStr, DateFormat dateFormat) {
        Date newDate = null;
        try {
            newDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public static String formatMillis(long timeMillis) {
        return formatMillisWith(timeMillis, dateFormat);
    }

    /**
     * Formats in the formatter's time zone, which is the device default for the shared formatter.
     */
    public static String formatMillisWith(long timeMillis, DateFormat dateFormat) {
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * Expects yyyy-MM-dd HH:mm:ss; text in another form is returned as it is. Past a week it
     * returns the "MM-dd" part of the text. Future times give a negative difference and fall
     * through to just_now.
     */
    public static String getRelativeTime(String datetime) {
        if (datetime == null) {
            return null;
        }

        Date date = parseDate(datetime);
        if (date == null) {
            return datetime;
        }
        long currentTimeMillis = new Date().getTime();
        long timeMillis = date.getTime();
        // Every branch uses a strict >, so exactly one day (86,400,000 ms) still reads as 24 hours
        // ago, and exactly 60,000 ms reads as just_now.
        long elapsed   = currentTimeMillis - timeMillis ;

        long weekTime         = 7 * 24 * 60 * 60 * 1000;
        long dayTime          = 24 * 60 * 60 * 1000;
        long hourTime         = 60 * 60 * 1000;
        long minuteTime       = 60 * 1000;
        String relativeTime = null;


        if (elapsed > weekTime && ObjectUtil.isNotEmpty(datetime) && datetime.contains(" ")) {
            String[] split = datetime.split(" ");
        // Takes the date part before the space and drops everything up to the first dash, so
        // yyyy-MM-dd becomes MM-dd.
        relativeTime = split[0].substring(split[0].indexOf("-")+1,split[0].length());
        } else if (elapsed > dayTime) {
            relativeTime = elapsed / dayTime + BaseApplication.getAppResources().getString(R.string.days_ago);
        } else if (elapsed > hourTime) {
            // Integer division rounds down: 3 h 59 min elapsed gives 3 hours ago.
            relativeTime = elapsed / hourTime + BaseApplication.getAppResources().getString(R.string.hours_ago);
        } else if (elapsed > minuteTime) {
            relativeTime = elapsed / minuteTime + BaseApplication.getAppResources().getString(R.string.minutes_ago);
        }else {
            relativeTime = BaseApplication.getAppResources().getString(R.string.just_now);
        }


        return relativeTime;
    }
}
