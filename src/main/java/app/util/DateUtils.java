/*
 * Converts a numeric timestamp string, in seconds or milliseconds, into a date string, returning
 * empty for null, "null", "0" or "".
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 格式化日期,注意date不得为0或者null
     */
    public static String formatDate(String time) {
        return formatTimestamp(time, "yyyy-MM-dd");
    }

    /**
     * 指定日期格式格式化日期
     *
     * @param stamp   时间戳, 注意date不得为0或者null
     * @param pattern 日期格式
     */
    public static String formatTimestamp(String stamp, String pattern) {

        if (stamp == null || stamp.equals("null") || stamp.equals("0") || stamp.equals(""))
            return "";

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        // Only a 13-character string counts as milliseconds; any other length is taken as seconds
        // and multiplied by 1000.
        int multi = stamp.length() == 13 ? 1 : 1000;

        return formatter.format(new Date(Long.valueOf(stamp) * multi));
    }
}
