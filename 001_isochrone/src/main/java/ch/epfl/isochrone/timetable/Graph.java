/*
 * Builds a directed graph of stops whose edges combine timed trips and walking links, then
 * computes earliest arrival times from one stop. Graph.Builder merges every trip and walking time
 * for an ordered pair of stops into one GraphEdge.Builder, and build turns these into per-stop
 * edge lists in which every stop has an entry. fastestPaths then runs a Dijkstra-style search over
 * those lists, recording arrival times and predecessors in a FastestPathTree.Builder.
 */
package ch.epfl.isochrone.timetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Graph {

    private final Set<Stop> stops;
    private final Map<Stop, List<GraphEdge>> outgoingEdges;

    private Graph(Set<Stop> stops, Map<Stop, List<GraphEdge>> outgoingEdges) {
        // Checks that edges start and end only at known stops; the asserts run only when
        // assertions are enabled.
        assert (outgoingEdges.keySet().stream().allMatch(s -> stops.contains(s)));
        assert (outgoingEdges.values().stream().allMatch(
                l -> l.stream().allMatch(g -> stops.contains(g.destination()))));
        this.stops = stops;
        this.outgoingEdges = outgoingEdges;
    }

    public FastestPathTree fastestPaths(Stop startingStop, int departureTime) {
        // Requires a non-negative time and a start stop present in the graph; build gives every
        // stop a key, so any stop passed to the builder qualifies.
        if ((departureTime >= 0) && (outgoingEdges.containsKey(startingStop))) {
            FastestPathTree.Builder fptb = new FastestPathTree.Builder(startingStop, departureTime);
            // v holds the stops not yet settled; each round settles the one with the earliest
            // known arrival.
            Set<Stop> v = new HashSet<Stop>(stops);
            while (v.size() != 0) {
                // 200000 stands for an unreachable arrival time
                int minimun = 200000;
                Stop a = null;
                for (Stop s : v) {
                    if (fptb.arrivalTime(s) < minimun) {
                        minimun = fptb.arrivalTime(s);
                        a = s;
                    }
                }
                // If no stop in v is below 200000, a stays null, removing it changes nothing, and
                // the break ends the search with the remaining stops left unreachable.
                v.remove(a);
                if (minimun == 200000)
                    break;
                for (GraphEdge g : outgoingEdges.get(a)) {
                    // The edge's arrival time is computed from the settled time minimun; only a
                    // strictly smaller value updates the destination, with a recorded as its
                    // predecessor.
                    int hVoisin = g.earliestArrivalTime(minimun);
                    if (hVoisin < fptb.arrivalTime(g.destination()))
                        fptb.setArrivalTime(g.destination(), hVoisin, a);
                }
            }
            return fptb.build();
        }
        else
            throw new IllegalArgumentException();
    }

    public final static class Builder {

        private Set<Stop> stops;
        private Map<Stop, List<GraphEdge>> outgoingEdges;
        /**
         * Maps each departure stop to one edge builder per destination, so repeated trips and
         * walking links between the same ordered pair merge into a single edge.
         */
        private Map<Stop, Map<Stop, GraphEdge.Builder>> mapProvisoire;

        public Builder(Set<Stop> stops) {
            // Copies the set, so later changes by the caller do not affect which stops are
            // accepted.
            this.stops = new HashSet<Stop>(stops);
            outgoingEdges = new HashMap<Stop, List<GraphEdge>>();
            mapProvisoire = new HashMap<Stop, Map<Stop, GraphEdge.Builder>>();
        }

        public Builder addTripEdge(Stop fromStop, Stop toStop, int departureTime, int arrivalTime) {
            // Rejects unknown stops, negative times and arrivals before departures; equal
            // departure and arrival times are allowed.
            if (stops.contains(fromStop) && stops.contains(toStop) && (departureTime >= 0) && (arrivalTime >= 0)
                    && (arrivalTime - departureTime >= 0)) {
                Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(fromStop);
                GraphEdge.Builder newEdgeBuilder;
                if (m == null) {
                    m = new HashMap<Stop, GraphEdge.Builder>();
                    newEdgeBuilder = new GraphEdge.Builder(toStop);
                }
                else if (m.containsKey(toStop))
                    newEdgeBuilder = m.get(toStop);
                else
                    newEdgeBuilder = new GraphEdge.Builder(toStop);
                newEdgeBuilder.addTrip(departureTime, arrivalTime);
                m.put(toStop, newEdgeBuilder);
                // Putting m back matters when it was just created; for a map already stored it
                // changes nothing.
                mapProvisoire.put(fromStop, m);
                return this;
            }
            else
                throw new IllegalArgumentException();
        }

        public Builder addAllWalkEdges(int maxWalkingTime, double walkingSpeed) {
            if ((maxWalkingTime >= 0) && (!(walkingSpeed <= 0.0))) {
                // Copying into an array lets the j < i loops visit each unordered pair once, and
                // both directions then get the same walking time.
                Stop[] stops1 = new Stop[stops.size()];
                int k = 0;
                for (Stop s : stops) {
                    stops1[k] = s;
                    k++;
                }
                for (int i = 0; i < stops1.length; i++) {
                    for (int j = 0; j < i; j++) {
                        double d = stops1[i].position().distanceTo(stops1[j].position());
                        // Links a pair when its distance can be covered within maxWalkingTime;
                        // with maxWalkingTime 300 and speed 1.25 the limit is 375, and a distance
                        // of 300 gives round(300 / 1.25) = 240.
                        if (d <= maxWalkingTime * walkingSpeed) {
                            Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(stops1[i]);
                            GraphEdge.Builder newEdgeBuilder;
                            if (m == null) {
                                m = new HashMap<Stop, GraphEdge.Builder>();
                                newEdgeBuilder = new GraphEdge.Builder(stops1[j]);
                            }
                            else if (m.containsKey(stops1[j]))
                                newEdgeBuilder = m.get(stops1[j]);
                            else
                                newEdgeBuilder = new GraphEdge.Builder(stops1[j]);
                            newEdgeBuilder.setWalkingTime((int) Math.round(d / walkingSpeed));
                            m.put(stops1[j], newEdgeBuilder);
                            mapProvisoire.put(stops1[i], m);
                            Map<Stop, GraphEdge.Builder> m2 = mapProvisoire.get(stops1[j]);
                            GraphEdge.Builder newEdgeBuilder2;
                            if (m2 == null) {
                                m2 = new HashMap<Stop, GraphEdge.Builder>();
                                newEdgeBuilder2 = new GraphEdge.Builder(stops1[i]);
                            }
                            else if (m2.containsKey(stops1[i]))
                                newEdgeBuilder2 = m2.get(stops1[i]);
                            else
                                newEdgeBuilder2 = new GraphEdge.Builder(stops1[i]);
                            newEdgeBuilder2.setWalkingTime((int) Math.round(d / walkingSpeed));
                            m2.put(stops1[i], newEdgeBuilder2);
                            mapProvisoire.put(stops1[j], m2);
                        }
                    }
                }
                return this;
            }
            else
                throw new IllegalArgumentException();
        }

        public Graph build() {
            // Each destination's builder becomes one GraphEdge in its departure stop's list.
            for (Stop s : mapProvisoire.keySet()) {
                Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(s);
                List<GraphEdge> list = new ArrayList<GraphEdge>();
                for (GraphEdge.Builder g : m.values()) {
                    list.add(g.build());
                }
                outgoingEdges.put(s, list);
            }
            // Stops with no edges get an empty list, so fastestPaths accepts them and never meets
            // a null list.
            for (Stop s : stops) {
                if (!outgoingEdges.containsKey(s))
                    outgoingEdges.put(s, new ArrayList<GraphEdge>());
            }
            return new Graph(stops, outgoingEdges);
        }
    }
}
