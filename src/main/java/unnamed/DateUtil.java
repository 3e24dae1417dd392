package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers on millisecond values: normalising to local midnight, whole days between two
 * dates, steps by calendar days or local-clock spans, the year, formatting with a pattern.
 */
public final class DateUtil {

    public static final long DAY_MS = 86400000L;

    /** The start (00:00:00.000 local time) of the day holding ms. */
    public static long normalizeDate(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Whole calendar days from start to end (negative when end is earlier). Both are normalised
     * and rounded, so a daylight-saving hour does not change the count.
     */
    public static long daysBetween(long start, long end) {
        return Math.round((normalizeDate(end) - normalizeDate(start)) / (double) DAY_MS);
    }

    /**
     * ms plus a span of 24-hour days as the local clock counts them: a daylight-saving change in
     * between does not move the time of day, so midnight plus 365 days is midnight again.
     */
    public static long addLocal(long ms, long span) {
        TimeZone zone = TimeZone.getDefault();
        return ms + span + zone.getOffset(ms) - zone.getOffset(ms + span);
    }

    /** ms moved by whole calendar days (negative: back), at the same time of day. */
    public static long addDays(long ms, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static int yearOf(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.YEAR);
    }

    public static Date toDate(long ms) {
        return new Date(ms);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
