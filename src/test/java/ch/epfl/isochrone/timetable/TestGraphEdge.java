/*
 * Exercises GraphEdge's packing of a trip into one int and its earliest-arrival query. The packing
 * tests pass out-of-range times and expect IllegalArgumentException. A randomized loop checks that
 * unpacking returns the packed departure, arrival and duration. The arrival tests build edges
 * through GraphEdge.Builder and compare the results with times worked out by hand.
 */
package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

import java.util.Collections;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Test for the class GraphEdge.
 */
public class TestGraphEdge {

    /**
     * Ignored, so it never runs; it only has to compile, which fails if any of these GraphEdge
     * signatures change.
     */
    @Test
    @Ignore
    public void namesAreOk() 
    {

        int i1 = GraphEdge.packTrip(0, 0);
        i1 = GraphEdge.unpackTripDepartureTime(0);
        i1 = GraphEdge.unpackTripDuration(0);
        i1 = GraphEdge.unpackTripArrivalTime(0) + i1;
        
        Stop s = null;
        GraphEdge e = new GraphEdge(s, 0, Collections.emptySet());
        s = e.destination();
        i1 = e.earliestArrivalTime(0);
        
        GraphEdge.Builder b = new GraphEdge.Builder(s);
        b.setWalkingTime(0);
        b.addTrip(0, 0);
        
        e = b.build();       
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void tooSmallDepartureTime()
    {
        // A negative departure time must be rejected.
        GraphEdge.packTrip(-10, 100);
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void tooBigDepartureTime()
    {
        // A departure of 108000 seconds must be rejected even though the trip lasts only one
        // second.
        GraphEdge.packTrip(108000, 108001);
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void tooSmallDurationTime()
    {
        // An arrival before the departure gives a negative duration, which must be rejected.
        GraphEdge.packTrip(102, 100);
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void tooBigDurationTime()
    {
        // A duration of 10000 seconds must be rejected.
        GraphEdge.packTrip(1, 10001);
    }
    
    @Test
    public void unpackIsOk () {
        for (int i = 0 ; i < 1000 ; i++ ) {
            // Departures fall in 0 to 998 and durations in 0 to 98, well clear of the values
            // rejected above.
            int a = (int) (Math.random() * (999 - 0.0) );
            int b = (int) (Math.random() * (99 - 0.0) );
            
            Assert.assertEquals(GraphEdge.unpackTripDepartureTime
                    (GraphEdge.packTrip(a,a + b)), a);
            Assert.assertEquals(GraphEdge.unpackTripArrivalTime	
                    (GraphEdge.packTrip(a,a + b)), a + b);
            Assert.assertEquals(GraphEdge.unpackTripDuration
                    (GraphEdge.packTrip(a,a + b)), b);
        }
    }

    @Test
    public void earliestArrivalTimeIsOk () {
        Stop s = new Stop("Arret", new PointWGS84 (0.5, 0.5));
        GraphEdge.Builder b1 = new GraphEdge.Builder(s);
        // With a 10-minute walk and one trip from 00:10 to 00:15, the edge must return whichever
        // of the two arrives first.
        b1.setWalkingTime(SecondsPastMidnight.fromHMS(0, 10, 0));
        b1.addTrip(SecondsPastMidnight.fromHMS(0, 10, 0), 
                SecondsPastMidnight.fromHMS(0, 15, 0));
        GraphEdge g1 = b1.build ();

        // Leaving at 00:10 catches the trip at exactly its departure, and its 00:15 arrival beats
        // walking to 00:20.
        Assert.assertEquals (g1.earliestArrivalTime(SecondsPastMidnight.fromHMS(0, 10, 0)), 
                SecondsPastMidnight.fromHMS(0, 15, 0));
        Assert.assertEquals (g1.earliestArrivalTime(SecondsPastMidnight.fromHMS(0, 9, 0)), 
                SecondsPastMidnight.fromHMS(0, 15, 0));
        // Leaving at 00:00, walking arrives at 00:10, before the trip's 00:15.
        Assert.assertEquals (g1.earliestArrivalTime(SecondsPastMidnight.fromHMS(0, 0, 0)),
                SecondsPastMidnight.fromHMS(0, 10, 0));
        
        // No walking time is set here, so only the two trips can give an arrival.
        GraphEdge.Builder b2 = new GraphEdge.Builder(s);
        b2.addTrip(SecondsPastMidnight.fromHMS(10, 10, 0), 
                SecondsPastMidnight.fromHMS(10, 20, 0));
        b2.addTrip(SecondsPastMidnight.fromHMS(10, 40, 0),
                SecondsPastMidnight.fromHMS(10, 50, 0));
        GraphEdge g2 = b2.build();

        Assert.assertEquals (g2.earliestArrivalTime(SecondsPastMidnight.fromHMS(10, 0, 0)), 
                SecondsPastMidnight.fromHMS(10, 20, 0));
        Assert.assertEquals (g2.earliestArrivalTime(SecondsPastMidnight.fromHMS(10, 10, 0)), 
                SecondsPastMidnight.fromHMS(10, 20, 0));
        // Ten seconds after 10:10 the first trip has left, so the next one, 10:40 arriving at
        // 10:50, is expected.
        Assert.assertEquals (g2.earliestArrivalTime(SecondsPastMidnight.fromHMS(10, 10, 10)), 
                SecondsPastMidnight.fromHMS(10, 50, 0));
        // After the last trip, with no walking set, the expected result is 200000.
        Assert.assertEquals (g2.earliestArrivalTime(SecondsPastMidnight.fromHMS(11, 0, 10)), 
                200000L);
        
        GraphEdge.Builder b3 = new GraphEdge.Builder(s);
        int a = (int) (Math.random()*(59));
        int b = (int) (Math.random()*(59)); //ne prends pas le 59 eme échantillon 
        int c = (int) (Math.random()*(600));
        // One trip per hour from 5 to 22, all at the same random minute and second, each lasting c
        // seconds, with c below 600.
        for (int i = 5 ; i < 23 ; i++ ) {
            b3.addTrip(SecondsPastMidnight.fromHMS(i, a, b), 
                    SecondsPastMidnight.fromHMS(i, a, b) + c);
        }
        GraphEdge g3 = b3.build();
         
        //Debut < premier trip
        Assert.assertEquals(g3.earliestArrivalTime(SecondsPastMidnight.fromHMS(1, 0, 0)), 
                SecondsPastMidnight.fromHMS(5, a, b) + c);
        // At 6:00 the trip at 6:a:b can still be caught, because a and b are never negative and a
        // departure equal to the query time counts.
        Assert.assertEquals(g3.earliestArrivalTime(SecondsPastMidnight.fromHMS(6, 0, 0)), 
                SecondsPastMidnight.fromHMS(6 , a, b) + c);
        // At 23:00 the last trip, in hour 22, has already left.
        Assert.assertEquals(g3.earliestArrivalTime(SecondsPastMidnight.fromHMS(23, 0, 0)),
                200000L);
    }

    @Test
    public void earliestArrivalTimeKeepsEachTripsArrival() {
        Stop s = new Stop("Arret", new PointWGS84 (0.5, 0.5));
        // The 10:20 trip overtakes the slow 10:10 one.
        GraphEdge g = new GraphEdge.Builder(s)
                .addTrip(SecondsPastMidnight.fromHMS(10, 10, 0), SecondsPastMidnight.fromHMS(10, 50, 0))
                .addTrip(SecondsPastMidnight.fromHMS(10, 20, 0), SecondsPastMidnight.fromHMS(10, 30, 0))
                .build();

        // At 10:15 the 10:10 trip has left, so the result must come from the 10:20 trip alone.
        Assert.assertEquals(SecondsPastMidnight.fromHMS(10, 30, 0),
                g.earliestArrivalTime(SecondsPastMidnight.fromHMS(10, 15, 0)));
    }
}
