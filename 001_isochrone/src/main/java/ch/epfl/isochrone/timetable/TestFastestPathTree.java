/*
 * Unit tests for FastestPathTree, built either straight from an arrival-time map and a predecessor
 * map or through its Builder. Each test places stops at fixed WGS84 points, sets a start stop and
 * a chain of later arrivals, then checks arrival times, the start-to-stop path, the exceptions
 * expected for bad input, and that the set returned by stops() does not share state with the tree.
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

    /**
     * Ignored, so never run; it only makes the compiler check that the constructor, accessors and
     * Builder methods exist with these names and signatures, which is why every value is null.
     */
    @Ignore
    @Test
    public void namesAreOk(){
        Stop stop = null;
        Map<Stop, Integer> arrivalTimes = null;
        Map<Stop, Stop> predecessors = null;
        FastestPathTree f = new FastestPathTree(stop, arrivalTimes, predecessors);

        Stop s = f.startingStop();
        int i = f.startingTime();
        Set<Stop> ss = f.stops();
        i = f.arrivalTime(stop);
        List<Stop> p = f.pathTo(stop);

        // Reads the locals together so each assignment above is used.
        System.out.println(s+""+i+ss+p);

        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop, 0);
        fb.setArrivalTime(stop, 0, stop);
        i = fb.arrivalTime(stop);
        f=fb.build();
    }

    /**
     * Pour chaque arrêt de l'arbre, on devrait avoir le bon temps d'arrivée.
     */
    @Test
    public void testArrivalTime(){
        Stop stop1 = new Stop("Arret", new PointWGS84(0.5,0.5));
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.2,0.2));
        Stop stop3 = new Stop("Arret3", new PointWGS84(0.4,0.4));

        Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
        Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();

        // The start stop1 has time 0 and no predecessor; stop2 comes from stop1 at 1 and stop3
        // from stop2 at 3, giving the chain stop1 → stop2 → stop3.
        arrivalTimes.put(stop1, 0);
        arrivalTimes.put(stop2, 1);  predecessors.put(stop2, stop1);
        arrivalTimes.put(stop3, 3);  predecessors.put(stop3, stop2);

        FastestPathTree f = new FastestPathTree(stop1, arrivalTimes, predecessors);
        Assert.assertEquals(f.arrivalTime(stop1),0);
        Assert.assertEquals(f.arrivalTime(stop2),1);
        Assert.assertEquals(f.arrivalTime(stop3),3);
    }

    /**
     * Both maps are empty, so even the starting stop has no arrival time; the constructor is
     * expected to reject that.
     */
    @Test(expected = IllegalArgumentException.class)
    public void testpathToThrow(){
        Stop stop = new Stop("Arret", new PointWGS84(0.5,0.5));

        Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
        Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();

        new FastestPathTree(stop, arrivalTimes, predecessors);
    }

    /**
     * Le chemin vers le dernier arrêt devrait passer par tous les arrêts dans l'ordre.
     */
    @Test
    public void testpathTo(){
        Stop stop1 = new Stop("Arret", new PointWGS84(0.5,0.5));
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.2,0.2));
        Stop stop3 = new Stop("Arret3", new PointWGS84(0.4,0.4));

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
        // pathTo walks predecessors back from stop3 (stop3 → stop2 → stop1) but must return them
        // from the start, so the expected list is stop1, stop2, stop3.
        Assert.assertEquals(liste,f.pathTo(stop3));
    }

    /**
     * Vider l'ensemble retourné ne devrait pas modifier les arrêts de l'arbre.
     */
    @Test
    public void testImmu(){
        Stop stop = new Stop("Arret", new PointWGS84(0.5,0.5));
        Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
        Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
        arrivalTimes.put(stop,0);
        FastestPathTree f = new FastestPathTree(stop, arrivalTimes, predecessors);
        Set<Stop> set = f.stops();
        // The tree still holds its one stop, so after the returned set is cleared f.stops() must
        // no longer equal it; this passes only if that set is independent of the tree.
        set.clear();
        Assert.assertTrue(!set.equals(f.stops()));
    }

    /**
     * Un temps de départ négatif devrait lever une exception.
     */
    @Test(expected = IllegalArgumentException.class)
    public void testBuilderThrow1(){
        Stop stop1 = new Stop("Arret", new PointWGS84(0.5,0.5));

        // A starting time of -10 is expected to throw, either here or at build(); the test passes
        // whichever call raises it.
        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, -10);

        fb.build();
    }

    /**
     * Un temps d'arrivée invalide devrait lever une exception.
     */
    @Test(expected = IllegalArgumentException.class)
    public void testBuilderThrow2(){
        Stop stop1 = new Stop("Arret", new PointWGS84(0.5,0.5));

        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, 10);

        Stop stop2 = new Stop("Arret2", new PointWGS84(0.6,0.5));

        // Arrival time 0 is before the starting time 10, which the builder is expected to reject.
        fb.setArrivalTime(stop2, 0, stop1);
    }

    /**
     * Si tout va bien, on devrait pouvoir la construire.
     */
    @Test
    public void testBuilderOk(){
        Stop stop1 = new Stop("Arret", new PointWGS84(0.5,0.5));
        Stop stop2 = new Stop("Arret2", new PointWGS84(0.2,0.2));
        Stop stop3 = new Stop("Arret3", new PointWGS84(0.4,0.4));

        FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, 10);

        // setArrivalTime returns the builder, so calls chain; times rise 10 → 15 → 20 along stop1
        // → stop2 → stop3, and the path is checked as in testpathTo.
        FastestPathTree f = fb.setArrivalTime(stop2, 15, stop1)
                .setArrivalTime(stop3, 20, stop2).build();

        List<Stop> liste = new ArrayList<Stop>();
        liste.add(stop1);
        liste.add(stop2);
        liste.add(stop3);
        Assert.assertEquals(liste,f.pathTo(stop3));

    }

}
