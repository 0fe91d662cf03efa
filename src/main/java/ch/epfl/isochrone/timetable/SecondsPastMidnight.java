package ch.epfl.isochrone.timetable;

/**
 * Classe qui s'occupe de la représentation des secondes exprimés dans une
 * journée pour pouvoir les convertir de et vers un format explicite du type
 * HH:MM:SS et toutes autres formes d'expression courante pour la partie
 * graphique.
 */
public final class SecondsPastMidnight {

    /**
     * Constante infinie de <code>int</code>
     */
    public static final int INFINITE = 200_000;

    /**
     * Not instantiable: the class offers only static conversions.
     */
    private SecondsPastMidnight() {

    }

    /**
     * renvoie le nombre de secondes dans la journée pour une heure, minutes et
     * secondes en paramètre
     *
     * @param hours
     *          le nombre d'heures
     * @param minutes
     *          le nombre de minutes
     * @param seconds
     *          le nombre de secondes
     * @return le nombre de secondes dans la journée et arrêter le comptage au
     *         bout de 107'999 secondes
     * @throws IllegalArgumentException
     *          si les heures <code>hours</code>, les minutes <code>minutes</code>
     *          ou les secondes <code>seconds</code> passés à la fonction en
     *          paramètre sont négatives
     * @throws IllegalArgumentException
     *          si les minutes <code>minutes</code> ou les secondes
     *          <code>seconds</code> dépassent respectivement la valeur 59
     * @throws IllegalArgumentException
     *          si les heures <code>hours</code> dépassent la valeur 29
     */
    public static int fromHMS(int hours, int minutes, int seconds) {
        // Hours go up to 29, so times past midnight stay on the same scale, up to 29:59:59 =
        // 107999 seconds.
        if (hours < 0 || minutes < 0 || seconds < 0 || hours >= 30
                || minutes >= 60 || seconds >= 60) {
            throw new IllegalArgumentException(
                    "Les minutes et les secondes doivent etre entre 0 et 59 et les heures entre 0 et 29");

        } else {
            // 1 h 2 min 3 s gives 3 + 120 + 3600 = 3723.
            return seconds + minutes * 60 + hours * 3600;
        }
    }

    /**
     * renvoie le nombre de secondes dans la journée pour une date de la classe
     * <code>java.util.Date</code>
     *
     * @param date
     *          la date en paramètre pour trouver le nombre de secondes dans la
     *          journée
     * @return le nombre de secondes dans la journée et arrêter le comptage au
     *         bout de 107'999 secondes
     * @throws IllegalArgumentException
     *          si les heures <code>hours</code>, les minutes <code>minutes</code>
     *          ou les secondes <code>seconds</code> résultants de la fonction
     *          <code>fromHMS()</code> sont négatives
     * @throws IllegalArgumentException
     *          si les minutes <code>minutes</code> ou les secondes
     *          <code>seconds</code> dépassent respectivement la valeur 59
     * @throws IllegalArgumentException
     *          si les heures <code>hours</code> dépassent la valeur 29
     */
    @SuppressWarnings("deprecation")
    public static int fromJavaDate(java.util.Date date) {
        // The fields are read in the local time zone. Hours from java.util.Date stay below 24, so
        // the 29-hour bound is never reached here.
        return fromHMS(date.getHours(), date.getMinutes(), date.getSeconds());
    }

    /**
     * renvoie le nombre d'heures dans la journée pour un nombre de secondes en
     * paramètre
     *
     * @param spm
     *          le nombre de secondes à convertir
     * @return le nombre d'heures correspondant
     * @throws IllegalArgumentException
     *          si les secondes <code>spm</code> dépassent la valeur 107'999 ou
     *          sont négatives
     */
    public static int hours(int spm) {
        if (spm < 0) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être négatif");
        }
        // The upper bound matches the largest value fromHMS can produce.
        if (spm > 107999) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être supérieur à 107999");
        }
        // 107999 / 3600 = 29, the largest hour fromHMS accepts.
        return spm / 3600;
    }

    /**
     * renvoie le nombre de minutes dans la journée pour un nombre de secondes en
     * paramètre
     *
     * @param spm
     *          le nombre de secondes à convertir
     * @return le nombre de minutes correspondant
     * @throws IllegalArgumentException
     *          si les secondes <code>spm</code> dépassent la valeur 107'999 ou
     *          sont négatives
     */
    public static int minutes(int spm) {
        if (spm < 0) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être négatif");
        }
        if (spm > 107999) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être supérieur à 107999");
        }
        // Whole hours are dropped first: 3723 % 3600 = 123, and 123 / 60 = 2 minutes.
        spm = spm % 3600;
        return spm / 60;
    }

    /**
     * renvoie le nombre de secondes dans la journée pour un nombre de secondes en
     * paramètre
     *
     * @param spm
     *          le nombre de secondes à convertir
     * @return le nombre de secondes correspondant
     * @throws IllegalArgumentException
     *          si les secondes <code>spm</code> dépassent la valeur 107'999 ou
     *          sont négatives
     */
    public static int seconds(int spm) {
        if (spm < 0) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être négatif");
        }
        if (spm > 107999) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être supérieur à 107999");
        }
        // 123 % 60 = 3 seconds. The hour step leaves this unchanged, since 3600 is a multiple of
        // 60.
        spm = spm % 3600;
        return spm % 60;
    }

    /**
     * renvoie une version "formattée" des secondes sous la forme suivante:
     * "HH:MM:SS"
     *
     * @param spm
     *          le nombre de secondes à convertir
     * @return le format "HH:MM:SS" correspondant aux secondes passées à la
     *         fonction
     * @throws IllegalArgumentException
     *          si les secondes <code>spm</code> dépassent la valeur 107'999 ou
     *          sont négatives
     */
    public static String toString(int spm) {
        if (spm < 0) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être négatif");
        }
        if (spm > 107999) {
            throw new IllegalArgumentException(
                    "Le nombre de secondes ne doit pas être supérieur à 107999");
        }
        // Each field is padded to two digits: 3723 gives 01:02:03, and 107999 gives 29:59:59.
        return String.format("%02d:%02d:%02d", hours(spm), minutes(spm),
                seconds(spm));
    }
}
