/*
 * These JUnit tests check FastestPathTree, built directly from maps and through its Builder. They
 * cover arrival times, the path rebuilt by pathTo, and the IllegalArgumentException cases of the
 * constructor and the Builder. Each test builds its own stops and maps, so the tests share no
 * state.
 */
package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class TestFastestPathTree {

    @Ignore
    @Test
    public void namesAreOk() {
        // Ce test ne sert à rien, il nous évite juste de nous tromper
        // dans les noms des méthodes qui seront appelées dans d'autres
        // classes.
        Stop stop = null;
        Map<Stop, Integer> arrivalTimes = null;
        Map<Stop, Stop> predecessors = null;
        
        FastestPathTree f = new FastestPathTree(stop, arrivalTimes, predecessors);
        Stop s = f.startingStop();
        int i = f.startingTime();
        Set<Stop> ss = f.stops();
        i = f.arrivalTime(stop);
        List<Stop> p = f.pathTo(stop);
        System.out.println(s +  "" + i + "" + ss + "" + p);
        
        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop, 0);
        fb.setArrivalTime(stop, 0, stop);
        i = fb.arrivalTime(stop);
        f = fb.build();
    }

    /**
     * The predecessor map holds every stop except stop1, and the constructor adds the starting
     * stop itself. The key sets therefore match, and no exception is thrown.
     */
    @Test
    public void testArrivalTime() {

        Stop stop1 = new Stop("Arret", new PointWGS84(0.5, 0.5));
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.2, 0.2));
        Stop stop3 = new Stop("Arret3", new PointWGS84(0.4, 0.4));
        Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
        Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
        arrivalTimes.put(stop1, 0);
        arrivalTimes.put(stop2, 1);
        arrivalTimes.put(stop3, 3);

        predecessors.put(stop2, stop1);
        predecessors.put(stop3, stop2);

        FastestPathTree f = new FastestPathTree(stop1, arrivalTimes, predecessors);
        Assert.assertEquals(f.arrivalTime(stop1), 0);
        Assert.assertEquals(f.arrivalTime(stop2), 1);
        Assert.assertEquals(f.arrivalTime(stop3), 3);

    }

    /**
     * The exception comes from the constructor, not from pathTo. The expected key set is {stop},
     * made of the empty predecessors plus the starting stop, while the arrival key set is empty.
     */
    @Test (expected = IllegalArgumentException.class)
    public void testpathToThrow() {

        Stop stop = new Stop("Arret", new PointWGS84(0.5, 0.5));
        Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
        Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();

        new FastestPathTree(stop, arrivalTimes, predecessors);

    }

    /**
     * pathTo(stop3) collects stop3, then stop2, then stop1 by following predecessors until it
     * reaches the starting stop. It then reverses the list to give stop1, stop2, stop3.
     */
    @Test
    public void testpathTo() {

        Stop stop1 = new Stop("Arret", new PointWGS84(0.5, 0.5));
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.2, 0.2));
        Stop stop3 = new Stop("Arret3", new PointWGS84(0.4, 0.4));
        Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
        Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
        arrivalTimes.put(stop1, 0);
        arrivalTimes.put(stop2, 1);
        arrivalTimes.put(stop3, 3);
        predecessors.put(stop2, stop1);
        predecessors.put(stop3, stop2);
        FastestPathTree f = new FastestPathTree(stop1, arrivalTimes, predecessors);
        List<Stop> liste = new ArrayList<Stop>();
        liste.add(stop1);
        liste.add(stop2);
        liste.add(stop3);
        Assert.assertEquals(liste, f.pathTo(stop3));
    }

    /**
     * The Builder constructor rejects the negative starting time, so build is never reached.
     */
    @Test (expected = IllegalArgumentException.class)
    public void testBuilderThrow1() {

        Stop stop1 = new Stop("Arret", new PointWGS84(0.5, 0.5));
        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, -10);
        fb.build();
    }

    /**
     * A time of 0 is earlier than the starting time of 10, so setArrivalTime throws.
     */
    @Test (expected = IllegalArgumentException.class)
    public void testBuilderThrow2() {

        Stop stop1 = new Stop("Arret", new PointWGS84(0.5, 0.5));
        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, 10);
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.6, 0.5));
        fb.setArrivalTime(stop2, 0, stop1);
    }

    /**
     * The chained setArrivalTime calls each return the same Builder. Times 15 and 20 are not below
     * the starting time of 10, so both are accepted before build.
     */
    @Test
    public void testBuilderOk() {

        Stop stop1 = new Stop("Arret", new PointWGS84(0.5, 0.5));
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.2, 0.2));
        Stop stop3 = new Stop("Arret3", new PointWGS84(0.4, 0.4));
        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, 10);
        FastestPathTree f = fb.setArrivalTime(stop2, 15, stop1).setArrivalTime(stop3, 20, stop2).build();
        List<Stop> liste = new ArrayList<Stop>();
        liste.add(stop1);
        liste.add(stop2);
        liste.add(stop3);
        Assert.assertEquals(liste, f.pathTo(stop3));

    }

}
