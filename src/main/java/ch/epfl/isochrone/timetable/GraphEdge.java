package ch.epfl.isochrone.timetable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Classe qui caractérise une arête d'un graphe représentant une infrastructure
 * de transport publique qui transports du bus et de la marche.
 */
public final class GraphEdge {

    private final Stop destination;
    /**
     * -1 means there is no walking connection on this edge.
     */
    private final int walkingTime;
    /**
     * Kept in ascending order for the binary search in earliestArrivalTime. tabArrival[i] is the
     * earliest arrival of the trips at index i or later, that is of those leaving at
     * tabDeparture[i] or later.
     */
    private final Integer[] tabDeparture;
    private final Integer[] tabArrival;

    /**
     * Pack un voyage depuis deux heures: une de départ et une d'arrivée pour
     * les représenter à l'aide d'un entier.
     * 
     * On se base sur la convention que le secondes qui correspondent à l'heure de
     * départ sont les plus significatives et que les 4 chiffres les moins
     * significatifs correspondent au temps de trajet du voyage.
     * 
     * Cela implique que le temps de trajet soit égal ou inférieur à 9999
     * secondes et que l'heure de départ soit égal ou inférieur à 107 999
     * secondes (29h : 59m : 59s)
     * 
     * @param departureTime
     *          l'heure de départ
     * @param arrivalTime
     *          l'heure d'arrivée
     * @return votre voyage représenté et packé dans un entier respectant la
     *         convention
     * @throws IllegalArgumentException
     *          si le temps de départ est < 0
     * @throws IllegalArgumentException
     *          si le temps de départ est > 107999 secondes
     * @throws IllegalArgumentException
     *          si l'heure d'arrivée est inférieur à l'heure de départ
     * @throws IllegalArgumentException
     *          si la durée du trajet est plus grand que 9999 secondes
     */
    public static int packTrip(int departureTime, int arrivalTime) {

        if (departureTime < 0) {
            throw new IllegalArgumentException(
                    "Le temps de départ doit être positif");
        }
        if (departureTime > 107999) {
            throw new IllegalArgumentException(
                    "Le temps de départ ne doit être plus grand que 107999 s");
        }
        if ((arrivalTime - departureTime) < 0) {
            throw new IllegalArgumentException(
                    "L'heure d'arrivée doit être plus grande que l'heure de départ");
        }
        if ((arrivalTime - departureTime) > 9999) {
            throw new IllegalArgumentException(
                    "Le temps de trajet ne doit pas être plus grand que 9999 s");
        }

        // The departure fills the high digits and the duration the last four. Leaving at 3600 and
        // arriving at 3720 packs to 36000120. The largest value, 107999 * 10000 + 9999, stays
        // below Integer.MAX_VALUE.
        return departureTime * 10000 + (arrivalTime - departureTime);
    }

    /**
     * Extrait l'heure de départ d'un voyage packé respectant la convention de
     * <code>packTrip()</code>
     * 
     * @param packedTrip
     *          le voyage packé à partir duquel on va extraire l'heure
     * @return l'heure de départ de <code>packedTrip</code>
     */
    public static int unpackTripDepartureTime(int packedTrip) {
        // Integer division drops the four duration digits: 36000120 / 10000 = 3600.
        return packedTrip / 10000;

    }

    /**
     * Extrait le temps de trajet d'un voyage packé respectant la convention de
     * <code>packTrip()</code>
     * 
     * @param packedTrip
     *          le voyage packé à partir duquel on va extraire la durée du trajet
     * @return la durée du trajet de <code>packedTrip</code>
     */
    public static int unpackTripDuration(int packedTrip) {
        // Keeps the last four digits: 36000120 % 10000 = 120.
        return packedTrip % 10000;
    }

    /**
     * Extrait le temps d'arrivée d'un voyage packé respectant la convention de
     * <code>packTrip()</code>
     * 
     * @param packedTrip
     *          le voyage packé à partir duquel on va extraire l'heure d'arrivée
     * @return l'heure d'arrivée de <code>packedTrip</code>
     */
    public static int unpackTripArrivalTime(int packedTrip) {
        return unpackTripDepartureTime(packedTrip)
                + unpackTripDuration(packedTrip);
    }

    /**
     * Constructeur d'un <code>GraphEdge</code> à partir d'un arrêt,
     * d'un temps de marche et d'un ensemble de packed trips
     * 
     * @param destination
     *          la destination de l'arc
     * @param walkingTime
     *          le temps de marche entre l'arrêt de départ et la destination de
     *          l'arc
     * @param packedTrips
     *          l'ensemble des voyages packés qui sont des jonctions entre l'arrêt
     *          de départ et la destination
     * @throws IllegalArgumentException
     *          si le temps de marche <code>walkingTime</code> est inférieur à -1
     */
    public GraphEdge(Stop destination, int walkingTime,
            Set<Integer> packedTrips) {

        // -1 is the only negative value allowed, and it marks the absence of a walking connection.
        if (walkingTime < -1) {
            throw new IllegalArgumentException();
        }

        this.destination = destination;
        this.walkingTime = walkingTime;

        // Trips are unpacked once here so that queries do no decoding.
        tabDeparture = new Integer[packedTrips.size()];
        tabArrival = new Integer[packedTrips.size()];

        // Packed trips sort by departure time, then by duration, so each departure keeps its arrival.
        Iterator<Integer> iteratorPackedTrips = new TreeSet<Integer>(packedTrips).iterator();

        int index = 0;
        while (iteratorPackedTrips.hasNext()) {
            Integer packedTrip = iteratorPackedTrips.next();

            tabDeparture[index] = unpackTripDepartureTime(packedTrip);
            tabArrival[index] = unpackTripArrivalTime(packedTrip);
            index++;
        }

        // A trip leaving later may arrive sooner, so each arrival becomes the earliest one among
        // the trips leaving at the same time or later.
        for (int i = tabArrival.length - 2; i >= 0; i--) {
            tabArrival[i] = Math.min(tabArrival[i], tabArrival[i + 1]);
        }
    }

    /**
     * Renvoie la destination de l'arc
     * 
     * @return la destination de l'arc
     */
    public Stop destination() {
        return destination;
    }

    /**
     * Calcule et renvoie le temps d'arrivée le plus tôt possible sur cet arc
     * 
     * @param departureTime
     *          le départ pour cet arc
     * @return le temps d'arrivée le plus tôt possible sur cet arc pour une heure
     *         <code>departureTime</code>
     */
    public int earliestArrivalTime(int departureTime) {

        int walkingArrivalTime, minTransportTime, index;

        // Without a walking connection, only trips can reach the destination.
        if (walkingTime == -1) {
            walkingArrivalTime = SecondsPastMidnight.INFINITE;
        } else {
            walkingArrivalTime = departureTime + walkingTime;
        }

        minTransportTime = SecondsPastMidnight.INFINITE;
        // An exact match means a trip leaves exactly at departureTime and can still be taken.
        // Otherwise -index - 1 is the insertion point, the first trip leaving later.
        index = Arrays.binarySearch(tabDeparture, departureTime);

        if (index >= 0) {
            // Among several trips leaving at departureTime, the first one covers them all.
            while (index > 0 && tabDeparture[index - 1] == departureTime) {
                index--;
            }
            minTransportTime = tabArrival[index];
        } else {
            // An insertion point past the end means every trip has already left.
            if ((-index - 1) >= tabArrival.length) {
                minTransportTime = SecondsPastMidnight.INFINITE;
            } else {
                minTransportTime = tabArrival[-index - 1];
            }

        }

        // Gives INFINITE when there is neither a walking connection nor a later trip.
        return Math.min(walkingArrivalTime, minTransportTime);
    }

    /**
     * Classe qui construit un builder <code>GraphEdge</code> pas à pas
     */
    public static final class Builder {

        private final Stop destination;
        private int walkingTime;
        /**
         * A set, so adding the same departure and arrival twice keeps a single trip.
         */
        private final Set<Integer> packedTrips;

        /**
         * Constructeur d'un <code>GraphEdge.Builder</code> à partir de la
         * destination de l'arc
         * 
         * @param destination
         *          la destination d'un arc.
         */
        public Builder(Stop destination) {

            this.destination = destination;
            // The edge has no walking connection until setWalkingTime is called.
            walkingTime = -1;
            packedTrips = new HashSet<Integer>();
        }

        /**
         * Modifie le temps de marche et retourne ce builder
         * 
         * @param newWalkingTime
         *          le nouveau temps de marche
         * @return ce builder après avoir été modifié avec le nouveau temps de
         *         marche
         * @throws IllegalArgumentException
         *          si le temps de marche <code>newWalkingTime</code> est inférieur
         *          à -1
         */
        public Builder setWalkingTime(int newWalkingTime) {

            if (newWalkingTime < -1) {
                throw new IllegalArgumentException(
                        "Le temps de marche doit être positif, nul ou égal à -1");
            }

            walkingTime = newWalkingTime;
            return this;
        }

        /**
         * Ajoute un trajet à partir d'un temps de départ <code>departureTime</code>
         * et d'un temps d'arrivée <code>arrivalTime</code>
         * 
         * @param departureTime
         *          l'heure de départ du nouvel trajet
         * @param arrivalTime
         *          l'heure d'arrivée du nouvel trajet
         * @return ce builder après avoir été modifié avec le nouveau trajet
         * @throws IllegalArgumentException
         *          si le temps de départ <code>departureTime</code> est < 0
         * @throws IllegalArgumentException
         *          si l'heure d'arrivée est inférieur à l'heure de départ
         * @throws IllegalArgumentException
         *          si la durée du trajet est plus grand que 9999 secondes
         */
        public Builder addTrip(int departureTime, int arrivalTime) {

            // packTrip does the range checks, so an invalid trip is rejected before it is stored.
            packedTrips.add(packTrip(departureTime, arrivalTime));
            return this;
        }

        /**
         * Construit un <code>GraphEdge</code> à partir d'un objet de type
         * <code>GraphEdge.Builder</code>
         * 
         * @return le nouveau <code>GraphEdge</code> à partir d'un
         *         <code>GraphEdge.Builder</code>
         */
        public GraphEdge build() {
            // Each call builds a new edge from the builder's current state.
            return new GraphEdge(destination, walkingTime, packedTrips);
        }

    }

}
