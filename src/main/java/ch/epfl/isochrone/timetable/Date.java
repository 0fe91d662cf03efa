package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.math.Math;

/**
 * Classe qui représente une date à l'aide d'un jour, de l'un des
 * douze mois représenté par une énumération et d'un nombre entier
 * signifiant l'année à laquelle le mois se passe.
 */
public final class Date implements Comparable<Date> {

    /**
     * Always a valid day for month and year, since every constructor path runs through the range
     * check below.
     */
    private final int day;
    private final Month month;
    private final int year;

    /**
     * Énumération pour les jours de la semaine. 
     */
    public static enum DayOfWeek {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
    }

    /**
     * Énumération pour les 12 mois de l'année.
     */
    public static enum Month {
        JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER,
        OCTOBER, NOVEMBER, DECEMBER
    }

    /**
     * Constructeur d'une date à partir d'un jour, d'un mois et d'une année
     *
     * @param day
     *          le jour
     * @param month
     *          le mois
     * @param year
     *          l'année
     * @throws IllegalArgumentException
     *          si le jour sort de la portée de jours du même mois
     */
    public Date(int day, Month month, int year) {
        // February's bound depends on the year, so day 29 is accepted only in leap years.
        if (day < 1 || day > daysInMonth(month, year)) {
            throw new IllegalArgumentException("Jour du mois invalide");
        } else {
            this.day = day;
            this.month = month;
            this.year = year;
        }
    }

    /**
     * Constructeur d'une date à partir d'un jour, d'un numéro de mois et d'une 
     * année.
     * 
     * @param day
     *          le jour
     * @param month
     *          le numéro du mois à partir de la première position et jusqu'à
     *          12
     * @param year
     *          l'année
     */
    public Date(int day, int month, int year) {
        // Month numbers outside 1 to 12 are rejected by intToMonth before the day check runs.
        this(day, intToMonth(month), year);
    }

    /**
     * Constructeur d'une date en mettant en paramètre un objet
     * de la classe <code>java.util.Date</code>. Il garde les informations
     * correctes des dates en prenant en compte le décalage des années
     * par rapport à 1900 et des mois qui commencent à 0.
     * 
     * @param date
     *          l'objet type <code>java.util.Date</code>
     */
    public Date(java.util.Date date) {
        // java.util.Date counts months from 0 and years from 1900, hence the two offsets. The
        // fields are read in the local time zone.
        this(date.getDate(), date.getMonth() + 1, date.getYear() + 1900);
    }

    /**
     * Retourne le jour du mois
     * 
     * @return le jour du mois
     */
    public int day() {
        return day;
    }

    /**
     * Renvoie le mois
     * 
     * @return le mois qui possède la date
     */
    public Month month() {
        return month;
    }

    /**
     * Renvoie le numéro du mois sous-forme d'entier
     * 
     * @return le numéro du mois en commençant par 1
     */
    public int intMonth() {
        return monthToInt(month);
    }

    /**
     * Retourne l'année de la date
     * 
     * @return l'année de la date
     */
    public int year() {
        return year;
    }

    /**
     * Renvoie le jour de la semaine qui correspond à la date
     * 
     * @return le jour de la semaine de la date
     */
    public DayOfWeek dayOfWeek() {

        int n;
        // Subtracting 1 puts fixed day 1 (1 January of year 1) at index 0, MONDAY. Each later day
        // moves one slot modulo 7, so this depends on DayOfWeek keeping its declared order.
        n = fixed() - 1;
        n = Math.modF(n, 7);
        DayOfWeek[] jour = DayOfWeek.values();
        return jour[n];
    }

    /**
     * Renvoie la date éloignée d'un certain nombre de jours relativement à la
     * date passée à la fonction
     * 
     * @param daysDiff
     *          le nombre de jours d'éloignement relative à la date passée à la
     *          fonction
     * @return la date éloignée relativement de la date passée à la fonction
     */
    public Date relative(int daysDiff) {
        // Going through the fixed day count handles month and year rollover and negative offsets
        // alike. For example, 31 December plus 1 gives 1 January of the next year.
        return fixedToDate(fixed() + daysDiff);
    }

    /**
     * Retourne la date convertie en objet de la classe <code>java.util.Date</code>
     * 
     * @return la date convertie
     */
    public java.util.Date toJavaDate() {
        // Reverses the offsets of the java.util.Date constructor. The result is midnight of that
        // day.
        return new java.util.Date(year - 1900, monthToInt(month) - 1, day);
    }

    /**
     * Convertit la date en une chaîne de caractères formatée
     */
    @Override
    public String toString() {
        // Month and day are zero-padded to two digits, the year is not. 7 March 2014 gives
        // 2014-03-07.
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append('-');
        int intMonth = intMonth();
        if (intMonth < 10)
            sb.append(0);
        sb.append(intMonth);
        sb.append('-');
        if (day < 10)
            sb.append(0);
        sb.append(day);
        return sb.toString();
    }

    /**
     * Teste si deux dates sont égales. Deux dates sont 
     * égales ssi elles ont le même nombre de jours fixes.
     */
    @Override
    public boolean equals(Object that) {
        // Dates are compared by fixed day count, the same value used by hashCode and compareTo.
        if (that.getClass() == this.getClass()
            && ((Date) that).fixed() == this.fixed())
            return true;
        return false;
    }

    /**
     * Hachage de la date
     */
    @Override
    public int hashCode() {
        return this.fixed();
    }

    @Override
    public int compareTo(Date that) {
        int thisFixed = this.fixed();
        int thatFixed = that.fixed();
        if (thisFixed < thatFixed) {
            return -1;
        } else if (thisFixed == thatFixed) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Converti d'un entier vers la énumération Month
     * 
     * @param m 
     *          le mois en nombre entier
     * @return la énumération associée au mois
     * @throws IllegalArgumentException
     *          si <code>m</code> < 1 ou si <code>m</code> > 12
     */
    private static Month intToMonth(int m) {
        if (m < 1 || m > 12)
            throw new IllegalArgumentException("Le numéro du mois n'est pas valide");
        else {
            Month[] months = Month.values();
            // Relies on Month declaring its twelve constants in calendar order.
            return months[m - 1];
        }
    }

    /**
     * Converti d'un objet Month vers un entier
     * 
     * @param m
     *          la énumération associée au mois
     * @return le numéro du mois en entier
     */
    private static int monthToInt(Month m) {
        return m.ordinal() + 1;
    }

    /**
     * Vérifie si l'année est bissextile ou pas
     * 
     * @param year
     *          l'année à tester
     * @return <code>true</code> si l'année est bissextile,
     *         sinon, il renvoie <code>false</code>
     */
    private static boolean isLeapYear(int year) {

        // Gregorian rule: a year divisible by 400, or by 4 but not by 100, is a leap year. 2000
        // and 2012 are leap years, 1900 is not.
        if (Math.modF(year, 4) == 0 && Math.modF(year, 400) == 0) {
            return true;
        } else if (Math.modF(year, 4) == 0 && Math.modF(year, 100) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Retourne le nombre de jours qui possède le mois
     * 
     * @param m
     *          le mois à calculer son nombre de jours
     * @param y
     *          l'année du mois à calculer, afin de pouvoir traiter les cas
     *          d'années bissextiles
     * @return le nombre de jours du mois
     */
    private static int daysInMonth(Month m, int y) {
        switch (m) {
        case JANUARY:
            return 31;
        case FEBRUARY:
            if (isLeapYear(y))
                return 29;
            return 28;
        case MARCH:
            return 31;
        case APRIL:
            return 30;
        case MAY:
            return 31;
        case JUNE:
            return 30;
        case JULY:
            return 31;
        case AUGUST:
            return 31;
        case SEPTEMBER:
            return 30;
        case OCTOBER:
            return 31;
        case NOVEMBER:
            return 30;
        case DECEMBER:
            return 31;
        }
        // Reached only if Month gains a constant that has no case here.
        throw new Error();
    }

    /**
     * Calcule le nombre fixe de jours par rapport au premier janvier d'une année
     * 0.
     * 
     * @param d
     *          le jour du mois
     * @param m
     *          le mois
     * @param y
     *          l'année
     * @return le nombre de jours fixe de la date prise en compte
     */
    private static int dateToFixed(int d, Month m, int y) {

        // Counts the days in all full years before y, adding a leap day every 4 years, removing it
        // for centuries, and restoring it every 400 years.
        int y0 = y - 1;
        int correction;
        boolean isLeap = isLeapYear(y);
        // The month term treats February as 30 days long, and correction brings it back to 29 or
        // 28 for later months.
        if (monthToInt(m) <= 2) {
            correction = 0;
        } else if (isLeap) {
            correction = -1;
        } else {
            correction = -2;
        }
        // For 1 March of a common year the month term is (1101 - 362) / 12 = 61, minus 2 gives 59
        // days. For 1 January of year 1 the whole sum is 0 + 0 + 0 + 0 + 1 = 1.
        return 365 * y0 + Math.divF(y0, 4) - Math.divF(y0, 100)
                + Math.divF(y0, 400) + Math.divF((367 * monthToInt(m) - 362), 12)
                + correction + d;
    }

    /**
     * Constructeur d'une date à l'aide d'un nombre fixés de jours par rapport au
     * premier janvier d'une année 0.
     * 
     * @param n
     *          le nombre fixes de jours à convertir
     * @return la date obtenue selon le nombre de jours fixés
     */
    private static Date fixedToDate(int n) {

        int n400, n100, n4, n1, y0, d, m, d0, d1, d2, d3, y, p, correction;
        boolean isLeap;
        // Counting from day 0 lets the cycle lengths divide directly: 146097 days per 400 years,
        // 36524 per 100, 1461 per 4, and 365 per year.
        d0 = n - 1;
        n400 = Math.divF(d0, 146097);
        d1 = Math.modF(d0, 146097);
        n100 = Math.divF(d1, 36524);
        d2 = Math.modF(d1, 36524);
        n4 = Math.divF(d2, 1461);
        d3 = Math.modF(d2, 1461);
        n1 = Math.divF(d3, 365);

        y0 = 400 * n400 + 100 * n100 + 4 * n4 + n1;
        // A quotient of 4 occurs only on the last day of a cycle, 31 December of a leap year. That
        // day belongs to year y0, not the next year.
        if (n100 == 4 || n1 == 4) {
            y = y0;
        } else {
            y = y0 + 1;
        }
        p = n - dateToFixed(1, intToMonth(1), y);
        isLeap = isLeapYear(y);
        // Days from March on are shifted as if February had 30 days, so one month formula works
        // for the whole year.
        if (n < dateToFixed(1, intToMonth(3), y)) {
            correction = 0;
        } else if (isLeap) {
            correction = 1;
        } else {
            correction = 2;
        }
        // For 1 March of a common year, p is 59, giving (12 * 61 + 373) / 367 = 1105 / 367 = 3.
        // For 1 January, p is 0 and the result is 1.
        m = Math.divF(12 * (p + correction) + 373, 367);
        d = n - dateToFixed(1, intToMonth(m), y) + 1;
        // Built through the public constructor, so the result is range-checked like any other
        // date.
        return new Date(d, m, y);
    }

    /**
     * Retourne la date comptée en nombre de jours fixes de
     * cet objet un 1er janvier de l'an 1.
     * 
     * @return le nombre de jours fixes de la date
     */
    private int fixed() {
        return dateToFixed(day, month, year);
    }

}
