package ch.epfl.isochrone.timetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;

/**
 * Representation d'un graphe avec l'ensemble de ses sommets de type {@link Stop} et ses aretes
 * quant à elles sont de type {@link GraphEdge}.
 */
public final class Graph {

    private final Set<Stop> stops;

    private final Map<Stop, List<GraphEdge>> outgoingEdges;

    private Graph(Set<Stop> stops, Map<Stop, List<GraphEdge>> outgoingEdges) {
        // Every key, and every edge destination checked below, must belong to stops.
        for (Stop s : outgoingEdges.keySet()) {
            Assert.assertTrue(stops.contains(s));
        }
        for (List<GraphEdge> l : outgoingEdges.values()) {
            for (GraphEdge g : l) {
                Assert.assertTrue(stops.contains(g.destination()));
            }
        }
        this.stops = stops;
        this.outgoingEdges = outgoingEdges;
    }

    /**
     * Retourne un arbre qui contient l'heure d'arrivee la plus tot possible en partant d'un
     * stopDepart vers tous les autres stops de notre graphe.
     * @param startingStop
     *            - le stop du depart du trajet
     * @param departureTime
     *            - l'heure de depart
     * @throws IllegalArgumentException
     *             - si departureTime est negatif ou si le startingStop n'est pas dans les clefs de
     *             notre table
     * @return FastestPathTree
     */
    public FastestPathTree fastestPaths(Stop startingStop, int departureTime) {
        // After build every stop has an entry in outgoingEdges, so this check amounts to
        // membership in the stop set.
        if (!(departureTime >= 0) || !(outgoingEdges.containsKey(startingStop))) {
            throw new IllegalArgumentException();
        }
        FastestPathTree.Builder fptb = new FastestPathTree.Builder(startingStop, departureTime);
        // Copy of the stop set holding the stops not yet settled; each pass removes one, so the
        // loop runs at most stops.size() times.
        Set<Stop> v = new HashSet<Stop>(stops);

        while (!(v.size() == 0)) {
            // On cherhe le noeud s de v tel que l(s) soit minimale
            int minimun = 200000;
            Stop a = null;
            for (Stop s : v) {
                // Strict comparison: only a stop whose arrival time is below the bound of 200000
                // can be picked, and ties keep the first stop met in the set's iteration order. If
                // no stop qualifies, a stays null and the loop ends at the bound check below.
                if (fptb.arrivalTime(s) < minimun) {
                    minimun = fptb.arrivalTime(s);
                    a = s;
                }
            }

            // On le supprime de v
            v.remove(a);

            // On s'assure que ce stop soit joignable depuis le départ
            if (minimun == 200000) break;

            // Pour chaque voisins de a
            for (GraphEdge g : outgoingEdges.get(a)) {
                // The arrival time at a, which is now final, becomes the departure time on each
                // outgoing edge.
                int hVoisin = g.earliestArrivalTime(minimun);
                // Strict comparison keeps the predecessor already recorded when a new path only
                // equals the known time.
                if (hVoisin < fptb.arrivalTime(g.destination())) {
                    fptb.setArrivalTime(g.destination(), hVoisin, a);
                }
            }
        }
        return fptb.build();
    }

    /**
     * Objet Builder de la classe Graph permettant de mettre les elements en forme afin de creer un
     * graphe de maniere optimale.
     */
    public final static class Builder {

        private Set<Stop> stops;

        private Map<Stop, List<GraphEdge>> outgoingEdges;

        private Map<Stop, Map<Stop, GraphEdge.Builder>> mapProvisoire;

        /**
         * Objet Builder de la classe
         * @param stops
         *            - l'ensemble de stops correspondant a notre graphe
         */
        public Builder(Set<Stop> stops) {
            // Copied, so later changes to the caller's set do not affect the builder.
            this.stops = new HashSet<Stop>(stops);
            this.outgoingEdges = new HashMap<>();
            this.mapProvisoire = new HashMap<>();
        }

        /**
         * Ajoute un arc au graphe correspondant au trajet dans les transports en commun reliant le
         * stop fromStop au stop toStop en partant a l'heure departureTime et en arrivant a l'heure
         * arrivalTime
         * @param fromStop
         *            - le stop de depart
         * @param toStop
         *            - le stop d'arrivee
         * @param departureTime
         *            - l'heure de depart
         * @param arrivalTime
         *            - l'heure d'arrivee
         * @throws IllegalArgumentException
         *             - si departureTime ou arrivalTime sont negatifs, ou si arrivalTime <
         *             departureTime, ou si fromStop ou toStop ne font pas partie de la liste des
         *             stops dans lesquels sont construits les arcs.
         * @return Builder
         */

        public Builder addTripEdge(Stop fromStop, Stop toStop, int departureTime, int arrivalTime) {
            // Zero-duration trips, with arrivalTime equal to departureTime, are accepted.
            if (!stops.contains(fromStop) || !stops.contains(toStop) || departureTime < 0
                    || arrivalTime < 0 || (arrivalTime - departureTime) < 0) {
                throw new IllegalArgumentException();
            }

            // All trips from fromStop to toStop share one GraphEdge.Builder, so repeated calls add
            // trips to the same edge rather than creating duplicate edges.
            Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(fromStop);
            GraphEdge.Builder newEdgeBuilder;
            // Cas où aucune edge n'est connecté au Stop fromStop
            if (m == null) {
                m = new HashMap<>();
                newEdgeBuilder = new GraphEdge.Builder(toStop);
                // Cas où un edge se rend déjà au Stop toStop depuis fromStop
            } else if (m.containsKey(toStop)) {
                newEdgeBuilder = m.get(toStop);
            } else {
                newEdgeBuilder = new GraphEdge.Builder(toStop);
            }

            newEdgeBuilder.addTrip(departureTime, arrivalTime);
            m.put(toStop, newEdgeBuilder);
            // Needed when m was just created; for an existing map it puts back the same object.
            mapProvisoire.put(fromStop, m);
            return this;
        }

        /**
         * Ajoute une arete marchable entre chaque paire de stops du graphe, en utilisant ces
         * derniers avec un maxWalkingTime donne en parametre: arete ignoree si la distance depasse
         * maxWalkingTime * walkingSpeed
         * 
         * @param maxWalkingTime
         *            - la duree maximal de chaque arete (notre arete sera cree si elle ne dure pas
         *            plus que maxWalkingTime)
         * @param walkingSpeed
         *            - la vitesse de marche a pied
         * @throws IllegalArgumentException
         *             - si maxWalkingTime est negatif, ou si walkingSpeed <= 0
         * @return Builder
         */
        public Builder addAllWalkEdges(int maxWalkingTime, double walkingSpeed) {
            if ((!(maxWalkingTime >= 0)) || (walkingSpeed <= 0)) {
                throw new IllegalArgumentException();
            }
            // On met les elements du set stops dans un tableau afin d'effectuer des calculs a
            // partir des indices
            Stop[] stops1 = new Stop[stops.size()];
            int k = 0;
            for (Stop s : stops) {
                stops1[k] = s;
                k++;
            }
            for (int i = 0; i < stops1.length; i++) {
                // j < i visits each unordered pair once and never pairs a stop with itself; both
                // directions are then added with the same time.
                for (int j = 0; j < i; j++) {
                    double d = stops1[i].position().distanceTo(stops1[j].position());
                    // For example, maxWalkingTime 300 and walkingSpeed 1.25 accept any distance up
                    // to 375.
                    if (d <= maxWalkingTime * walkingSpeed) {
                                             
                        Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(stops1[i]);
                        GraphEdge.Builder newEdgeBuilder;
                        // Cas où aucune edge n'est connecte au Stop stops1[i]
                        if (m == null) {
                            m = new HashMap<>();
                            newEdgeBuilder = new GraphEdge.Builder(stops1[j]);
                            // Cas où un edge se rend deja au Stop stops1[j] depuis stops1[i]
                        } else if (m.containsKey(stops1[j])) {
                            newEdgeBuilder = m.get(stops1[j]);
                        } else {
                            newEdgeBuilder = new GraphEdge.Builder(stops1[j]);
                        }

                        // Rounded to the nearest whole value, e.g. d = 101 at speed 1.25 gives
                        // 80.8, which rounds to 81.
                        newEdgeBuilder.setWalkingTime((int) Math.round(d / walkingSpeed));
                        m.put(stops1[j], newEdgeBuilder);
                        mapProvisoire.put(stops1[i], m);
                        
                        // On fait de meme pour le noeud d'arrivee stops1[j]
                        Map<Stop, GraphEdge.Builder> m2 = mapProvisoire.get(stops1[j]);
                        GraphEdge.Builder newEdgeBuilder2;
                        if (m2 == null) {
                            m2 = new HashMap<>();
                            newEdgeBuilder2 = new GraphEdge.Builder(stops1[i]);
                            // Cas où un edge se rend deja au Stop stops1[i] depuis stops1[j]
                        } else if (m2.containsKey(stops1[i])) {
                            newEdgeBuilder2 = m2.get(stops1[i]);
                        } else {
                            newEdgeBuilder2 = new GraphEdge.Builder(stops1[i]);
                        }
                        
                        newEdgeBuilder2.setWalkingTime((int) Math.round(d / walkingSpeed));
                        m2.put(stops1[i], newEdgeBuilder2);
                        mapProvisoire.put(stops1[j], m2);
                    }
                }
            }
            return this;
        }

        /**
         * Construit le graphe associe au Builder
         * @return Graph
         */
        public Graph build() {
            // Transforme les map en une liste d'edges finaux
            for (Stop s : mapProvisoire.keySet()) {
                Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(s);
                List<GraphEdge> list = new ArrayList<>();
                // List order follows HashMap iteration and is not specified.
                for (GraphEdge.Builder g : m.values()) {
                    list.add(g.build());
                }
                outgoingEdges.put(s, list);
            }

            // Initialise avec une liste vide les stops qui n'ont pas d'edges
            for (Stop s : stops) {
                // Stops with no edge still get an empty list. This lets fastestPaths iterate over
                // outgoingEdges.get(a) for every stop, and lets its start check accept an isolated
                // stop.
                if (!outgoingEdges.containsKey(s)) {
                    outgoingEdges.put(s, new ArrayList<>());
                }
            }

            return new Graph(stops, outgoingEdges);
        }
    }
}
