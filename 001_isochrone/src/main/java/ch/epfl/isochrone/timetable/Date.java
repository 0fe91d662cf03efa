/*
 * Validates and stores a Gregorian calendar day, and converts it to and from a fixed day number in
 * which 1 January of year 1 is day 1. Day of week, date arithmetic, hashing and ordering all go
 * through that number: dateToFixed builds it from day, month and year, and fixedToDate turns a
 * shifted number back into a Date. Conversions to and from java.util.Date go through its
 * year-since-1900 and zero-based month fields.
 */
package ch.epfl.isochrone.timetable;

public final class Date implements Comparable<Date> {

    private int day;
    private Month month;
    private int year;

    public enum Month {
        JANUARY,
        FEBRUARY, 
        MARCH, 
        APRIL, 
        MAY, 
        JUNE, 
        JULY, 
        AUGUST, 
        SEPTEMBER, 
        OCTOBER, 
        NOVEMBER, 
        DECEMBER;
    };

    public enum DayOfWeek {
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY
    }

    /**
     * Rejects days below 1 or past the month's length, so 29 February is accepted only in leap
     * years.
     */
    public Date(int day, Month month, int year) {
        if ((day >= 1) && (day <= daysInMonth(month,year))) {
            this.day = day;
            this.month = month;
            this.year = year;
        }
        else
            throw new IllegalArgumentException();
    }

    public Date(int day, int month, int year) {
        this(day, intToMonth(month), year);
    }

    /**
     * getMonth is zero-based and getYear counts from 1900, hence the + 1 and + 1900.
     */
    public Date(java.util.Date date) {
        this(date.getDate(), date.getMonth() + 1, date.getYear() + 1900);
    }

    public int day() {
        return day;
    }

    public Month month() {
        return month;
    }

    public int intMonth() {
        return monthToInt(month);
    }

    public int year() {
        return year;
    }

    public DayOfWeek dayOfWeek() {
        // Fixed day 1 is a Monday, so (fixed − 1) mod 7 indexes MONDAY to SUNDAY; 1 January of
        // year 1 gives index 0, MONDAY, and each later day moves one step.
        int n = dateToFixed(day, month, year) - 1;
        n = ch.epfl.isochrone.math.Math.modF(n, 7);
        DayOfWeek[] jour = DayOfWeek.values();
        return jour[n];
    }

    public Date relative(int daysDiff) {
        // A negative daysDiff moves backwards; month and year boundaries are handled by the round
        // trip through the fixed number.
        return fixedToDate(this.fixed() + daysDiff);
    }

    public java.util.Date toJavaDate() {
        return new java.util.Date(year - 1900, monthToInt(month) - 1, day);
    }

    @SuppressWarnings("null")
    @Override
    public String toString() {
        // Pads month and day to two digits but not the year, so day 5 of month 3 of year 999
        // prints as 999-03-05.
        String s1 = null;
        String s2 = null;
        if (intMonth() < 10){
            s1 = new StringBuilder("0").append(intMonth()).toString();
        }
        else
            s1 = new StringBuilder().append(intMonth()).toString();
        if(day < 10){
            s2 = new StringBuilder("0").append(day).toString();
        }
        else
            s2 = new StringBuilder().append(day).toString();
        return new StringBuilder( String.valueOf(year) + "-" + s1 + "-" + s2).toString();
    }

    @Override
    public boolean equals(Object that) {
        if ((that.getClass() == this.getClass()) && (((Date) that).day() == this.day)
                && (((Date) that).intMonth() == this.intMonth()) && (((Date) that).year() == this.year))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Equal dates have the same fixed number, which keeps hashCode consistent with equals.
        return fixed();
    }

    @Override
    public int compareTo(Date that) {
        // Orders dates chronologically by comparing their fixed numbers.
        int a = fixed();
        int b = that.fixed();
        if (a < b)
            return -1;
        else if (a == b)
            return 0;
        else
            return 1;
    }
    
    private static Month intToMonth(int m) {
        if (m >= 1 && m <= 12){
            Month[] mois = Month.values();
            return mois[m - 1];
        }
        else
            throw new IllegalArgumentException();
    }

    private static int monthToInt(Month m) {
        return m.ordinal() + 1;
    }

    /**
     * Divisible by 4 but not by 100, unless also by 400: 1900 is not a leap year, 2000 is.
     */
    private static boolean isLeapYear(int year) {
        if (ch.epfl.isochrone.math.Math.modF(year, 4) == 0){
            if (ch.epfl.isochrone.math.Math.modF(year, 100) == 0){
                if (ch.epfl.isochrone.math.Math.modF(year, 400) == 0)
                    return true;
                else
                    return false;
            }
            else
                return true;
        }
        else
            return false;
    }

    private static int daysInMonth(Month m, int y) {
        switch(m){
            case JANUARY: return 31;
            case FEBRUARY: 
                if(isLeapYear(y)) return 29;
                else return 28;
            case MARCH: return 31;
            case APRIL: return 30;
            case MAY: return 31;
            case JUNE: return 30;
            case JULY: return 31;
            case AUGUST: return 31;
            case SEPTEMBER: return 30;
            case OCTOBER: return 31;
            case NOVEMBER: return 30;
            case DECEMBER: return 31;
            default: throw new Error();
        }
    }

    /**
     * Counts 365 days per full year before y plus the leap days up to y − 1, then the days before
     * month m as if February had 30 days, corrected by c (−1 in leap years, −2 otherwise, from
     * March on), then adds d; for March in a common year, (367·3 − 362)/12 = 61 and 61 − 2 = 59 =
     * 31 + 28.
     */
    private static int dateToFixed(int d, Month m, int y) {
        int y0 = y - 1;
        boolean l = isLeapYear(y);
        int c;
        if (monthToInt(m) <= 2)
            c = 0;
        else if (l)
            c = -1;
        else
            c = -2;
        return 365 * y0 + ch.epfl.isochrone.math.Math.divF(y0, 4) - ch.epfl.isochrone.math.Math.divF(y0, 100)
                + ch.epfl.isochrone.math.Math.divF(y0, 400)
                + ch.epfl.isochrone.math.Math.divF(367 * monthToInt(m) - 362, 12) + c + d;
    }

    /**
     * Inverts dateToFixed by splitting n − 1 into 400-year cycles of 146097 days, centuries of
     * 36524, 4-year cycles of 1461 and years of 365, which gives y0, the count of whole years
     * before the date.
     */
    private static Date fixedToDate(int n) {
        int d0 = n - 1;
        int n400 = ch.epfl.isochrone.math.Math.divF(d0, 146097);
        int d1 = ch.epfl.isochrone.math.Math.modF(d0, 146097);
        int n100 = ch.epfl.isochrone.math.Math.divF(d1, 36524);
        int d2 = ch.epfl.isochrone.math.Math.modF(d1, 36524);
        int n4 = ch.epfl.isochrone.math.Math.divF(d2, 1461);
        int d3 = ch.epfl.isochrone.math.Math.modF(d2, 1461);
        int n1 = ch.epfl.isochrone.math.Math.divF(d3, 365);
        int y0 = 400 * n400 + 100 * n100 + 4 * n4 + n1;
        int y;
        // n100 or n1 reaches 4 only on the last day of a 400-year or 4-year cycle, which is 31
        // December of a leap year and still belongs to year y0 rather than y0 + 1.
        if (n100 == 4 || n1 == 4)
            y = y0;
        else
            y = y0 + 1;
        // p is the zero-based day within the year; c shifts days from March on as if February had
        // 30 days, so the month formula sees a regular pattern.
        int p = n - dateToFixed(1, intToMonth(1), y);
        boolean l = isLeapYear(y);
        int c;
        if (n < dateToFixed(1, intToMonth(3), y))
            c = 0;
        else if (l)
            c = 1;
        else
            c = 2;
        // For example, 1 March of a common year has p = 59 and c = 2, and (12·61 + 373)/367 =
        // 1105/367 gives 3.
        int m = ch.epfl.isochrone.math.Math.divF(12 * (p + c) + 373, 367);
        int d = n - dateToFixed(1, intToMonth(m), y) + 1;
        return new Date(d, m, y);
    }

    private int fixed() {
        return dateToFixed(day, month, year);
    }
}
