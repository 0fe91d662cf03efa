/*
 * JUnit 4 tests for FastestPathTree and its Builder. They build trees of up to three stops, either
 * directly from arrival-time and predecessor maps or through chained setArrivalTime calls on the
 * builder. They then check arrival times, the path given by pathTo, the independence of the set
 * returned by stops(), and the IllegalArgumentException expected for invalid input. Each test
 * creates its own stops and maps, so no state is shared between tests.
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

	@Test
	@Ignore
	public void namesAreOk() {
		
		// some useful instances
		Stop    stop    = null;
		Map<Stop, Integer> arrivalTimes = null;
		Map<Stop, Stop> predecessors = null;
		
		FastestPathTree f  = new FastestPathTree(stop, arrivalTimes, predecessors);
		
		Stop s     = f.startingStop();
		int  i     = f.startingTime();
		Set<Stop> ss = f.stops();
		i     = f.arrivalTime(stop);
		List<Stop> p = f.pathTo(stop);
		
		// Appending the results uses every variable read above.
		System.out.println(new StringBuilder().append(s).append(i).append(ss).append(p).toString());
		
		FastestPathTree.Builder fb = new FastestPathTree.Builder(stop, 0);
		fb.setArrivalTime(stop, 0, stop);
		i = fb.arrivalTime(stop);
		f = fb.build();
	}
	
	@Test
	//testing returned value by arrivalTime
	public void testArrivalTime () {
		Stop stop1 = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		Stop stop2 = new Stop ("Arret2", new PointWGS84 (0.2, 0.2));
		Stop stop3 = new Stop ("Arret3", new PointWGS84 (0.4, 0.4));
		Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
		Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
		// Times increase along the chain stop1, stop2, stop3, with stop1 as the start at time 0.
		arrivalTimes.put(stop1, 0);
		arrivalTimes.put(stop2, 1);
		arrivalTimes.put(stop3, 3);
		predecessors.put(stop2, stop1);
		predecessors.put(stop3, stop2);
		FastestPathTree f  = new FastestPathTree(stop1, arrivalTimes, predecessors);
		Assert.assertEquals(f.arrivalTime(stop1), 0);
		Assert.assertEquals(f.arrivalTime(stop2), 1);
		Assert.assertEquals(f.arrivalTime(stop3), 3);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void testpathToThrow() {
		Stop stop1 = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
		Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
		// Both maps are empty, so the starting stop has no arrival time; the constructor itself is
		// expected to throw, before pathTo could be called.
		new FastestPathTree(stop1, arrivalTimes, predecessors);
	}
	
	@Test
	//testing returned value by path
	public void testpathTo() {
		Stop stop1 = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		Stop stop2 = new Stop ("Arret2", new PointWGS84 (0.2, 0.2));
		Stop stop3 = new Stop ("Arret3", new PointWGS84 (0.4, 0.4));
		Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
		Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
		arrivalTimes.put(stop1, 0);
		arrivalTimes.put(stop2, 1);
		arrivalTimes.put(stop3, 3);
		predecessors.put(stop2, stop1);
		predecessors.put(stop3, stop2);
		FastestPathTree f  = new FastestPathTree(stop1, arrivalTimes, predecessors);
		List<Stop> liste = new ArrayList<Stop>();
		liste.add(stop1);
		liste.add(stop2);
		liste.add(stop3);
		// pathTo is expected to list stops from the start to the target, the predecessor chain
		// stop3, stop2, stop1 read in reverse.
		Assert.assertEquals(liste, f.pathTo(stop3));
	}
	
	@Test
	//testing immuability
	public void testImmu() {
		Stop stop = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		Map<Stop, Integer> arrivalTimes = new HashMap<Stop, Integer>();
		Map<Stop, Stop> predecessors = new HashMap<Stop, Stop>();
		arrivalTimes.put(stop, 0);
		FastestPathTree f  = new FastestPathTree(stop, arrivalTimes, predecessors);
		Set<Stop> set = f.stops();
		// Clearing the returned set must leave the tree's own stops unchanged, so stops() is
		// expected to return a set whose changes do not reach the tree.
		set.clear();
		Assert.assertTrue(!set.equals(f.stops()));
	}
	
	@Test(expected = IllegalArgumentException.class)
	//testing builder's throw
	public void testBuilderThrow1() {
		Stop stop1 = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		// A negative starting time is expected to be rejected.
		new FastestPathTree.Builder(stop1, -10);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void testBuilderThrow2() {
		Stop stop1 = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, 10);
		Stop stop2 = new Stop ("Arret2", new PointWGS84 (0.6, 0.5));
		// An arrival at time 0 is earlier than the starting time 10, so the builder is expected to
		// throw.
		fb.setArrivalTime(stop2, 0, stop1);	
	}
	
	@Test
	//testing builder
	public void testBuilderOk() {
		Stop stop1 = new Stop ("Arret", new PointWGS84 (0.5, 0.5));
		Stop stop2 = new Stop ("Arret2", new PointWGS84 (0.2, 0.2));
		Stop stop3 = new Stop ("Arret3", new PointWGS84 (0.4, 0.4));
		FastestPathTree.Builder fb = new FastestPathTree.Builder(stop1, 10);
		// Each setArrivalTime call returns the builder, which allows chaining. Start 10 at stop1,
		// then stop2 at 15 via stop1, then stop3 at 20 via stop2, each later than its predecessor.
		FastestPathTree f = fb.setArrivalTime(stop2, 15, stop1).setArrivalTime(stop3, 20, stop2).build();
		List<Stop> liste = new ArrayList<Stop>();
		liste.add(stop1);
		liste.add(stop2);
		liste.add(stop3);
		Assert.assertEquals(liste, f.pathTo(stop3));
	}

}
