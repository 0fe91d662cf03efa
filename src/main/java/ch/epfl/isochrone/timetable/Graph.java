package ch.epfl.isochrone.timetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe représentant un graphe orienté modélisant un infrastructure de
 * transport public, comprenant des arêtes de bus et de marche.
 */
public final class Graph {

    private final Set<Stop> stops;
    private final Map<Stop, List<GraphEdge>> outgoingEdges;

    /**
     * Graphs are created only by Graph.Builder, which gives every stop an entry in outgoingEdges.
     */
    private Graph(Set<Stop> stops, Map<Stop, List<GraphEdge>> outgoingEdges) {
        this.stops = stops;
        this.outgoingEdges = outgoingEdges;
    }

    /**
     * Calcule l'arbre des chemins optimaux dans un graphe depuis un arrêt passé
     * en paramètre pour un temps de départ spécifique
     * 
     * @param startingStop
     *          l'arrêt pour obtenir l'arbre
     * @param departureTime
     *          l'heure de départ depuis <code>startingStop</code>
     * @return l'arbre des chemins optimaux partant de <code>startingStop</code>
     * @throws IllegalArgumentException
     *          si le temps de départ <code>departureTime</code> est négatif
     * @throws IllegalArgumentException
     *          si l'arrêt de départ n'est pas compris dans l'ensemble des arrêts
     */
    public FastestPathTree fastestPaths(Stop startingStop, int departureTime) {

        if (departureTime < 0) {
            throw new IllegalArgumentException(
                    "L'heure de départ doit être positive");
        }

        // Every stop of the graph has an entry here, possibly an empty list, so this tests
        // membership in the stop set.
        if (!outgoingEdges.containsKey(startingStop)) {
            throw new IllegalArgumentException(
                    "L'arrêt n'est pas présent dans la table associative");
        }

        FastestPathTree.Builder fptb =
                new FastestPathTree.Builder(startingStop, departureTime);

        // Dijkstra's search with a linear scan for the closest unvisited stop, so each round costs
        // time proportional to the number of stops left.
        Set<Stop> unvisited = new HashSet<Stop>(stops); 
        while (unvisited.size() != 0) {

            int minimun = SecondsPastMidnight.INFINITE;
            Stop current = null;

            // The comparison is strict, so a stop still at INFINITE is never selected, and current
            // stays null if no stop is reachable.
            for (Stop s : unvisited) {
                if (fptb.arrivalTime(s) < minimun) {
                    minimun = fptb.arrivalTime(s);
                    current = s;
                }
            }

            // Removing null when nothing was selected changes nothing. The loop then ends just
            // below.
            unvisited.remove(current);

            // Every remaining stop is unreachable at this departure time, so the search stops
            // early.
            if (minimun == SecondsPastMidnight.INFINITE) {
                break;
            }

            assert outgoingEdges.get(current) != null;

            for (GraphEdge g : outgoingEdges.get(current)) {
                // minimun is the final arrival time at current and serves as the departure time on
                // each outgoing edge.
                int hVoisin = g.earliestArrivalTime(minimun);
                // Only strictly earlier times are written, so on a tie the first predecessor found
                // is kept.
                if (hVoisin < fptb.arrivalTime(g.destination())) {
                    fptb.setArrivalTime(g.destination(), hVoisin, current);
                }
            }

        }

        return fptb.build();
    }

    /**
     * Classe qui construit un <code>Graph</code> pas à pas à partir d'un ensemble
     * d'arrêts
     */
    public static final class Builder {

        private final Set<Stop> stops;
        /**
         * Keyed by origin, then destination, so all trips and the walking time between the same
         * ordered pair share one edge builder.
         */
        private final Map<Stop, Map<Stop, GraphEdge.Builder>> provisionalMap;

        /**
         * Constructeur d'un <code>Graph.Builder</code> à partir d'un ensemble
         * d'arrêts
         * 
         * @param stops
         *          l'ensemble des arrêts pour lesquels le builder construira des
         *          arêtes
         */
        public Builder(Set<Stop> stops) {
            this.stops = new HashSet<Stop>(stops);
            provisionalMap = new HashMap<Stop, Map<Stop, GraphEdge.Builder>>();
        }

        /**
         * Ajoute un voyage dans le Builder à partir d'un arrêt, d'un arrêt
         * d'arrivée, d'une heure de départ et d'une heure d'arrivée
         * 
         * @param fromStop
         *          l'arrêt de départ
         * @param toStop
         *          l'arrêt d'arrivée
         * @param departureTime
         *          l'heure de départ
         * @param arrivalTime
         *          l'heure d'arrivée
         * @return le builder à partir de <code>this</code> à partir desquels
         *         contient les voyages ajoutés depuis <code>fromStop</code> vers
         *         <code>toStop</code>
         * @throws IllegalArgumentException
         *          si l'arrêt de départ ou d'arrivée ne sont pas dans l'ensemble
         *          des arrêts
         * @throws IllegalArgumentException
         *          si l'heure de départ ou d'arrivée sont négatives
         * @throws IllegalArgumentException
         *          si l'heure d'arrivée est antérieure à l'heure de départ
         */
        public Builder addTripEdge(Stop fromStop, Stop toStop,
                int departureTime, int arrivalTime) {

            // Both stops must belong to the builder's set, so no edge leads outside the graph's
            // stops.
            if (!stops.contains(fromStop)) {
                throw new IllegalArgumentException(
                        "L'arrêt de départ n'est pas compris dans l'ensemble des arrêts");
            }

            if (!stops.contains(toStop)) {
                throw new IllegalArgumentException(
                        "L'arrêt d'arrivée n'est pas compris dans l'ensemble des arrêts");
            }

            if (departureTime < 0) {
                throw new IllegalArgumentException(
                        "L'heure de départ ne doit pas être négative");
            }
            if (arrivalTime < 0) {
                throw new IllegalArgumentException(
                        "L'heure d'arrivée ne doit pas être négative");
            }

            // Equal times are accepted. packTrip additionally rejects departures after 107999 and
            // trips longer than 9999 seconds.
            if ((arrivalTime - departureTime) < 0) {
                throw new IllegalArgumentException(
                        "L'heure d'arrivée doit être postérieure à l'heure de départ");
            }

            graphEdgeBuilder(fromStop, toStop).addTrip(departureTime, arrivalTime);
            return this;
        }

        /**
         * Ajoute dans le builder toutes les arêtes piétonnières possibles en
         * tenant compte des deux paramètres obtenues
         * 
         * @param maxWalkingTime
         *          le temps maximum de marche
         * @param walkingSpeed
         *          la vitesse de marche
         * @return le builder avec toutes les arêtes piétonnières possibles
         * @throws IllegalArgumentException
         *          si le temps maximal de marche <code>maxWalkingTime</code> est
         *          plus petit que 0
         * @throws IllegalArgumentException
         *          si la vitesse de marche <code>walkingSpeed</code> est plus
         *          petite ou égale à 0
         */
        public Builder addAllWalkEdges(int maxWalkingTime, double walkingSpeed) {

            if (maxWalkingTime < 0) {
                throw new IllegalArgumentException(
                        "Le temps maximal de marche doit être positif");
            }
            if (walkingSpeed <= 0) {
                throw new IllegalArgumentException(
                        "La vitesse de marche doit être positive");
            }

            // Taking j < i visits each unordered pair of distinct stops once, and both directions
            // are added together.
            Stop[] stopArray = new Stop[stops.size()];
            stopArray = stops.toArray(stopArray);

            for (int i = 0; i < stopArray.length; i++) {
                for (int j = 0; j < i; j++) {
                    double distance =
                            stopArray[i].position().distanceTo(stopArray[j].position());

                    // A pair is joined only if it can be walked within maxWalkingTime. With 300
                    // and speed 1.25, the distance limit is 375.
                    if (distance <= maxWalkingTime * walkingSpeed) {
                        // Walking time is rounded to whole seconds: distance 150 at speed 1.25
                        // gives 120. Calling this method again overwrites earlier walking times.
                        graphEdgeBuilder(stopArray[i], stopArray[j])
                            .setWalkingTime((int) Math.round(distance / walkingSpeed));
                        graphEdgeBuilder(stopArray[j], stopArray[i])
                            .setWalkingTime((int) Math.round(distance / walkingSpeed));
                    }

                }
            }
            return this;

        }

        /**
         * Construit un <code>Graph</code> à partir d'un objet de le classe
         * <code>Graph.Builder</code>
         * 
         * @return le graphe contenant les arrêts donnés au builder et les arêtes
         *         trouvées dans le builder
         */
        public Graph build() {

            Map<Stop, List<GraphEdge>> outgoingEdges =
                    new HashMap<Stop, List<GraphEdge>>();

            for (Stop s : provisionalMap.keySet()) {
                Map<Stop, GraphEdge.Builder> edges = provisionalMap.get(s);
                List<GraphEdge> list = new ArrayList<GraphEdge>();

                for (GraphEdge.Builder g : edges.values()) {
                    list.add(g.build());
                }
                outgoingEdges.put(s, list);
            }
            // Stops without any edge get an empty list, so fastestPaths can iterate over every
            // stop's edges.
            for (Stop s : stops) {
                if (!outgoingEdges.containsKey(s)) {
                    outgoingEdges.put(s, new ArrayList<GraphEdge>());
                }
            }

            return new Graph(stops, outgoingEdges);
        }

        /**
         * Returns the existing builder for this ordered pair or registers a new one, so repeated
         * calls add to the same edge.
         */
        private GraphEdge.Builder graphEdgeBuilder(Stop fromStop, Stop toStop) {

            GraphEdge.Builder newEdgeBuilder;
            Map<Stop, GraphEdge.Builder> edges = provisionalMap.get(fromStop);

            if (edges == null) {
                edges = new HashMap<Stop, GraphEdge.Builder>();
                newEdgeBuilder = new GraphEdge.Builder(toStop);
            } else if (edges.containsKey(toStop)) {
                newEdgeBuilder = edges.get(toStop);
            } else {
                newEdgeBuilder = new GraphEdge.Builder(toStop);
            }

            edges.put(toStop, newEdgeBuilder);
            provisionalMap.put(fromStop, edges);
            return newEdgeBuilder;
        }
    }
}
