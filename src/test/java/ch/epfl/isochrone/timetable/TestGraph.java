/*
 * Builds a three-stop graph with one trip edge from A to B plus walking edges, and checks the
 * fastest-path search. The trip wins when caught and walking takes over once it is missed. A stop
 * out of walking reach stays out of the tree. Broken preconditions throw IllegalArgumentException.
 */
package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class TestGraph {

    private final Stop a = new Stop("A", new PointWGS84(Math.toRadians(6.6298), Math.toRadians(46.521)));
    // à environ 1000 m de A, soit 800 s de marche à 1.25 m/s
    private final Stop b = new Stop("B", new PointWGS84(Math.toRadians(6.6298), Math.toRadians(46.530)));
    /**
     * Tens of kilometres from A and B, so no walking edge reaches it.
     */
    private final Stop far = new Stop("C", new PointWGS84(Math.toRadians(6.0), Math.toRadians(46.0)));
    private final Set<Stop> stops = new HashSet<Stop>(Arrays.asList(a, b, far));
    /**
     * The trip leaves A at 100 and reaches B at 200, both read as seconds past midnight by the
     * tests.
     */
    private final Graph graph = new Graph.Builder(stops).addTripEdge(a, b, 100, 200)
            .addAllWalkEdges(1000, 1.25).build();

    @Test
    public void tripBeatsSlowerWalkUnlessMissed() {
        // Starting at 50, waiting for the 100 departure gives arrival 200, well before 50 plus
        // about 800 s of walking.
        FastestPathTree tree = graph.fastestPaths(a, 50);
        Assert.assertEquals(200, tree.arrivalTime(b));
        Assert.assertEquals(Arrays.asList(a, b), tree.pathTo(b));
        // Walking time is distance over speed, rounded to whole seconds; starting at 101 misses
        // the 100 departure, so only walking reaches B.
        int walk = (int) Math.round(a.position().distanceTo(b.position()) / 1.25);
        Assert.assertEquals(101 + walk, graph.fastestPaths(a, 101).arrivalTime(b));
    }

    @Test
    public void unreachableStopsStayOutOfTheTree() {
        FastestPathTree tree = graph.fastestPaths(a, 50);
        // Only reached stops belong to the tree; C instead reports INFINITE.
        Assert.assertEquals(new HashSet<Stop>(Arrays.asList(a, b)), tree.stops());
        Assert.assertEquals(SecondsPastMidnight.INFINITE, tree.arrivalTime(far));
    }

    @Test
    public void badArgumentsAreRejected() {
        Stop outside = new Stop("D", a.position());
        // Each call breaks one precondition: a negative departure time, a start stop not in the
        // graph, a trip edge to a stop outside the builder's set, and a trip arriving before it
        // leaves.
        for (Runnable call : new Runnable[] { () -> graph.fastestPaths(a, -1),
                () -> graph.fastestPaths(outside, 0),
                () -> new Graph.Builder(stops).addTripEdge(a, outside, 0, 10),
                () -> new Graph.Builder(stops).addTripEdge(a, b, 10, 0) }) {
            try {
                call.run();
                Assert.fail();
            } catch (IllegalArgumentException e) {
                // attendu
            }
        }
    }
}
