/*
 * Holds a graph of stops and computes the earliest arrival at every stop from one starting stop.
 * The Builder keeps one GraphEdge.Builder for each ordered pair of stops, which collects timed
 * trips and a walking time. Build turns these into a list of outgoing edges for each stop, and
 * gives every stop a list, empty if it has no edges. fastestPaths then runs Dijkstra over those
 * lists. It asks each edge for the earliest arrival given when its source was reached, and records
 * arrivals and predecessors in a FastestPathTree.Builder.
 */
package ch.epfl.isochrone.timetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Graph whose nodes are stops and whose edges are trips or walks between them.
 * 
 */
public final class Graph {
    private final Set<Stop> stops;
    private final Map<Stop, List<GraphEdge>> outgoingEdges;

    /**
     * Asserts, only when assertions are enabled, that every edge source and destination belongs to
     * the stop set; the set and map are stored as given, not copied.
     */
    private Graph(Set<Stop> stations,
            Map<Stop, List<GraphEdge>> outgoingEdges) {
        for (Stop dep : outgoingEdges.keySet()) {
            assert (stations.contains(dep));
        }
        for (List<GraphEdge> edges : outgoingEdges.values()){
            for (GraphEdge e : edges){
                assert(stations.contains(e.destination()));
            }
        }
        this.stops = stations;
        this.outgoingEdges = outgoingEdges;
    }

    public FastestPathTree fastestPaths(Stop startingStop, int departureTime) {
        // Any stop of a built graph passes this check, since build gives every stop a key in
        // outgoingEdges; a stop outside the graph is rejected.
        if ((departureTime < 0) || (outgoingEdges.containsKey(startingStop) == false)){
            throw new IllegalArgumentException();
        }
        
        FastestPathTree.Builder fptb = new FastestPathTree.Builder(startingStop, departureTime);
        // Stops not yet settled; each pass removes the one with the smallest current arrival time,
        // found by a linear scan, so the search takes time quadratic in the number of stops.
        Set<Stop> v = new HashSet<Stop>(stops);
        
         // Dijkstra: 200000 marks a stop that has not been reached yet
         while (v.size() != 0){
             int minimun = 200000;
             Stop nearest = null;
             for (Stop s : v){
                 if (fptb.arrivalTime(s) < minimun){
                     minimun = fptb.arrivalTime(s);
                     nearest = s;
                 }
             }
             v.remove(nearest);
                
             // When no remaining stop beats the sentinel, nearest stays null and the remaining
             // stops are unreachable, so the search stops before asking for the edges of a null
             // stop.
             if (minimun == 200000){
                    break;
             }
                
             for (GraphEdge g : outgoingEdges.get(nearest)){
                 // Arrival at the neighbour when leaving nearest no earlier than its own arrival
                 // time; the tree changes only on a strict improvement, so ties keep the first
                 // predecessor found.
                 int hVoisin = g.earliestArrivalTime(minimun);
                 if (hVoisin < fptb.arrivalTime(g.destination())){
                 fptb.setArrivalTime(g.destination(), hVoisin, nearest);
                }
             }
         }
         return fptb.build();
     }
    /**
     * 
     * Graph Builder
     * 
     */
    public static final class Builder {
        private Set<Stop> stops;
        private Map<Stop, List<GraphEdge>> outgoingEdges;
        private Map<Stop,Map<Stop,GraphEdge.Builder>> mapProvisoire;

        /**
         * Builder Constructor
         * 
         * @param stops
         *            the stops of the graph
         */
        public Builder(Set<Stop> stops) {
            this.stops = new HashSet<Stop>(stops);
            outgoingEdges = new HashMap<Stop,List<GraphEdge>>();
            mapProvisoire = new HashMap<Stop,Map<Stop,GraphEdge.Builder>>();
        }

        /**
         * 
         * @param fromStop
         *            departure node
         * @param toStop
         *            arrival node
         * @param departureTime
         *            departure time
         * @param arrivalTime
         *            arrival time
         * @return Builder instance
         */
        public Builder addTripEdge(Stop fromStop, Stop toStop, int departureTime,
                int arrivalTime) {
            // Rejects stops outside the builder's set, negative times and arrivals before
            // departures; equal departure and arrival times are allowed.
            if ((stops.contains(fromStop) == false) || (stops.contains(toStop) == false)
                    || (departureTime < 0) || (arrivalTime< 0) || (arrivalTime-departureTime < 0 )) {
                throw new IllegalArgumentException();
            } 
            // Several trips between the same ordered pair accumulate on one shared edge builder.
            graphEdgeBuilder(fromStop,toStop).addTrip(departureTime, arrivalTime);
            return this;
        }

        /**
         * 
         * @param maxWalkingTime
         *            maximal time we should walk
         * @param walkingSpeed
         *            walking speed
         * @return Builder instance
         */
        public Builder addAllWalkEdges(int maxWalkingTime, double walkingSpeed) {
            if (maxWalkingTime < 0 || walkingSpeed <=0) {
                throw new IllegalArgumentException();
            }

            // Copying the set into an array lets the j<i loop visit each unordered pair exactly
            // once while adding both directions.
            Stop[] st = new Stop[stops.size()]; 
            int k=0;
            for (Stop s : stops){
                st[k] = s;
                k++;
            }
            
            for (int i=0; i<st.length; i++){
                for (int j=0; j<i; j++){
                    double d = st[i].position().distanceTo(st[j].position());
                    // The distance limit is time times speed, so 500 and 1.25 allow 625; a
                    // distance of 100 then gets a rounded walking time of 80.
                    if (d<= maxWalkingTime*walkingSpeed){
                        
                        graphEdgeBuilder(st[i],st[j]).setWalkingTime((int) Math.round(d/walkingSpeed));
                        graphEdgeBuilder(st[j],st[i]).setWalkingTime((int) Math.round(d/walkingSpeed));
                    }
                }
            }
            return this;
        }

        /**
         * 
         * @return Graph
         */
        public Graph build() {
            for (Stop s : mapProvisoire.keySet()){
                Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(s);
                List<GraphEdge> list = new ArrayList<GraphEdge>();
                for (GraphEdge.Builder g : m.values()){
                    list.add(g.build());
                }
                outgoingEdges.put(s, list);
                
            }
            
            // Stops with no edges get an empty list, so fastestPaths accepts them as a start and
            // can loop over their edges.
            for (Stop s : stops){
                if (! outgoingEdges.containsKey(s)){
                    outgoingEdges.put(s, new ArrayList<GraphEdge>());
                }
            }
            
            return new Graph(stops, outgoingEdges);
        }
        

        /**
         * Returns the edge builder for the ordered pair, creating the inner map and the builder on
         * first use; putting existing ones back again changes nothing.
         */
        private GraphEdge.Builder graphEdgeBuilder(Stop fromStop,
                Stop toStop) {
            Map<Stop, GraphEdge.Builder> m = mapProvisoire.get(fromStop);
            GraphEdge.Builder newEdgeBuilder;
            if (m == null){
                m = new HashMap<Stop,GraphEdge.Builder>();
                newEdgeBuilder = new GraphEdge.Builder(toStop);
            }
            else if (m.containsKey(toStop)){
                newEdgeBuilder = m.get(toStop);
            }
            else{
                newEdgeBuilder = new GraphEdge.Builder(toStop);
            }
            m.put(toStop, newEdgeBuilder);
            mapProvisoire.put(fromStop, m);
                return newEdgeBuilder;
        }
    }

   
}
