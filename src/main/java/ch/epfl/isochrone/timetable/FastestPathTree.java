package ch.epfl.isochrone.timetable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe qui représente un arbre de parcours avec le temps d'arrivées et les
 * prédécesseurs correspondant pour chaque arrêt
 */
public final class FastestPathTree {

    private final Stop startingStop;

    /**
     * Always has startingStop as a key, because the constructor's key check requires it.
     */
    private final Map<Stop, Integer> arrivalTime;

    /**
     * Has an entry for every reached stop, possibly excluding the start. pathTo follows these
     * entries back toward the start.
     */
    private final Map<Stop, Stop> predecessor;

    /**
     * Constructeur d'un objet FastestPathTree à partir d'un objet
     * <code>startingStop</code> qui symbolise l'arrêt de départ, une table de
     * hachage de paires arrêt-temps d'arrivée et une autre de paires
     * arrêt-prédécesseur
     * 
     * @param startingStop
     *          l'arrêt de départ
     * @param arrivalTime
     *          les temps d'arrivée pour cet arrêt de départ
     * @param predecessor
     *          les arrêts prédécesseurs pour cet arrêt de départ
     * @throws IllegalArgumentException
     *           si l'ensemble de clé de <code>arrivalTime</code> et
     *           <code>predecessor</code> ne sont pas égaux
     */
    public FastestPathTree(Stop startingStop, Map<Stop,Integer> arrivalTime,
            Map<Stop,Stop> predecessor) {
        // The start has an arrival time but needs no predecessor, so it is added before comparing
        // key sets. A predecessor map either with or without the start passes.
        Set<Stop> set1 =
            Collections.unmodifiableSet(arrivalTime.keySet());
        Set<Stop> set2 = new HashSet<Stop>(predecessor.keySet());
        set2.add(startingStop);
        set2 = Collections.unmodifiableSet(set2);
        if (!set1.equals(set2)) {
            throw new IllegalArgumentException(
                    "Les set de clé pour les temps d'arrivée et des prédécesseurs ne sont pas les mêmes");
        }
        this.startingStop = startingStop;
        // Copies are kept so that later changes to the caller's maps, including a builder's, do
        // not alter this tree.
        this.arrivalTime = new HashMap<Stop,Integer>(arrivalTime);
        this.predecessor = new HashMap<Stop,Stop>(predecessor);
    }

    /**
     * Retourne l'arrêt de départ
     * 
     * @return l'arrêt de départ
     */
    public Stop startingStop() {
        return startingStop;
    }

    /**
     * Renvoie l'heure de départ à l'arrêt de départ
     * 
     * @return l'heure de départ à <code>startingStop</code>
     */
    public int startingTime() {
        // The start is always a key of arrivalTime, so this lookup finds an entry.
        return arrivalTime.get(startingStop);
    }

    /**
     * Renvoie un <code>Set</code> non modifiable des arrêts disponibles
     * 
     * @return l'ensemble des arrêts
     */
    public Set<Stop> stops() {
        return Collections.unmodifiableSet(arrivalTime.keySet());
    }

    /**
     * Renvoie le temps d'arrivé d'un arrêt
     * 
     * @param stop
     *          l'arrêt pour obtenir son temps d'arrivé
     * @return le temps d'arrivé à <code>stop</code> s'il est présent dans
     *         <code>arrivalTime</code>, sinon, il renvoie
     *         <code>SecondsPastMidnight.INFINITE</code>
     */
    public int arrivalTime(Stop stop) {
        // Stops that were never reached report INFINITE instead of throwing, so callers can
        // compare times directly.
        if (arrivalTime.containsKey(stop))
            return arrivalTime.get(stop);
        return SecondsPastMidnight.INFINITE;
    }

    /**
     * Renvoie le chemin correspondant pour atteindre l'arrêt passé en
     * paramètre
     * 
     * @param stop
     *          l'arrêt pour obtenir son chemin
     * @return la liste des arrêts à parcourir afin d'obtenir le chemin pour
     *         atteindre l'arrêt <code>stop</code>
     */
    public List<Stop> pathTo(Stop stop) {
        if (!arrivalTime.containsKey(stop)) {
            throw new IllegalArgumentException("L'arrêt n'est pas présent dans les tables associatives");
        }
        List<Stop> liste = new LinkedList<Stop>();
        Stop s = stop;
        liste.add(stop);
        // Walks predecessors back to the start, then reverses so the list runs from start to stop.
        // For the start itself the list has a single element.
        while (!s.equals(startingStop)) {
            s = predecessor.get(s);
            liste.add(s);
        }
        Collections.reverse(liste);
        return liste;
    }

    /**
     * Classe qui construit un <code>FastestPathTree</code> pas à pas
     */
    public static final class Builder {
        private final Stop startingStop;
        private final Map<Stop, Integer> arrivalTime;
        private final Map<Stop, Stop> predecessor;

        /**
         * Constructeur d'un builder à partir d'un objet de type <code>Stop</code>
         * et d'un temps de départ
         * 
         * @param startingStop
         *          l'arrêt de départ
         * @param startingTime
         *          le temps de départ à <code>startingStop</code>
         * @throws IllegalArgumentException
         *          si <code>startingTime</code> < 0
         */
        public Builder(Stop startingStop, int startingTime) {
            // Negative times are rejected here. setArrivalTime then keeps every other time at or
            // after this one.
            if (startingTime < 0)
                throw new IllegalArgumentException("L'heure de départ ne doit pas être négative");
            this.startingStop = startingStop;
            arrivalTime = new HashMap<Stop, Integer>();
            predecessor = new HashMap<Stop, Stop>();
            arrivalTime.put(startingStop, startingTime);
        }

        /**
         * Ajoute à l'arbre un arrêt, une heure d'arrivée et son arrêt prédécesseur
         * 
         * @param stop
         *          l'arrêt en paramètre
         * @param time
         *          le temps d'arrivée à <code>stop</code>
         * @param predecessor
         *          le prédécesseur à <code>stop</code>
         * @return le builder avec l'arrêt, le temps d'arrivée et son arrêt
         *         prédécesseur
         * @throws IllegalArgumentException
         *          si l'heure d'arrivée <code>time</code> est antérieure à l'heure
         *          de départ à <code>startingStop</code>
         */
        public Builder setArrivalTime(Stop stop, int time, Stop predecessor) {
            // Only the lower bound is checked. An existing entry for stop is overwritten, which
            // lets the search replace a time with a better one.
            if (time < arrivalTime.get(startingStop))
                throw new IllegalArgumentException("L'heure d'arrivée ne doit pas être antérieure à l'heure de départ");
            arrivalTime.put(stop, time);
            this.predecessor.put(stop, predecessor);
            return this;
        }

        /**
         * Retourne l'heure d'arrivée d'un arrêt
         * 
         * @param stop
         *          l'arrêt pour obtenir son heure d'arrivée
         * @return l'heure d'arrivée qui correspond à l'arrêt <code>stop</code>
         */
        public int arrivalTime(Stop stop) {
            // INFINITE for stops not yet reached is the initial value the search in Graph compares
            // against.
            if (arrivalTime.containsKey(stop))
                return arrivalTime.get(stop);
            return SecondsPastMidnight.INFINITE;
        }

        /**
         * Construit un <code>FastestPathTree</code> à partir d'un objet
         * <code>Builder</code>
         * 
         * @return le <code>FastestPathTree</code> à partir de <code>this</code>
         */
        public FastestPathTree build() {
            return new FastestPathTree(startingStop, arrivalTime, predecessor);
        }

    }
}
