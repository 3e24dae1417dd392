package lnn.data.account;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AppContext;

/**
 * The days-in-year basis of a loan's daily interest: one of the five choices days.option.0 to
 * days.option.4 (360, 365, actual 365/366, 365.25, custom value).
 */
public class DaysInYear {
    /** days of the fixed choices 0, 1 and 3 (choice 2 depends on the year, 4 is the custom value). */
    private static final double[] DAYS = {360.0, 365.0, 365.0, 365.25};
    private static final String[] TEXTS = {"360", "365", "365/366", "365.25"};

    private int dayType;
    private double dayValue;

    public DaysInYear() {
        this(1);
    }

    public DaysInYear(int dayType) {
        this(dayType, 0.0);
    }

    public DaysInYear(int dayType, double dayValue) {
        this.dayType = dayType;
        this.dayValue = dayValue;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    /** the custom value (choice 4). */
    public double getDayValue() {
        return dayValue;
    }

    public void setDayValue(double dayValue) {
        this.dayValue = dayValue;
    }

    /** days of the year that holds dateMs on this basis. */
    public double getDaysIn(long dateMs) {
        if (dayType == 4) {
            return dayValue;
        }
        if (dayType == 2) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(dateMs);
            return cal.isLeapYear(cal.get(Calendar.YEAR)) ? 366.0 : 365.0;
        }
        return DAYS[dayType];
    }

    /** short text of the basis, e.g. "365" or the custom value. */
    public String getDaysInYearText() {
        return dayType == 4 ? AppContext.formatNumber(dayValue) : TEXTS[dayType];
    }

    public String toString() {
        return getDaysInYearText();
    }
}
