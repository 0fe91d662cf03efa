/*
 * Checks that a timetable read from resources yields a graph in which the fastest path between two
 * named stops is a direct hop in both directions.
 */
package ch.epfl.isochrone.timetable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class TestTimeTableReader {
    
    @Test
    @Ignore
    public void namesAreOk() throws IOException{
        // Ignored; it only prints a graph built for no services, from an empty path.
        TimeTableReader r = new TimeTableReader("");
        TimeTable t = r.readTimeTable();
        Graph g = r.readGraphForServices(t.stops(), Collections.emptySet(), 0, 0);
        System.out.println(g);
    }
    
    @Test
    public void readTimeTableIsOk() throws IOException {
        TimeTableReader ttr = new TimeTableReader("/time-table/");
        TimeTable tt = ttr.readTimeTable();
        // Builds the graph for the services of one date, with walking limited to 500 at speed
        // 1.25.
        Graph g = ttr.readGraphForServices(tt.stops(), tt.servicesForDate(new Date(1, 10, 2013)), 500, 1.25);
        Stop sto = null;
        Stop sto2 = null;
        for (Stop s : tt.stops()){
            if (s.name().equals("EPFL")){
                sto = s;
            }
            if (s.name().equals("Bassenges")){
                sto2 = s;
            }
        }
        // If the first name is absent, sto stays null and fastestPaths rejects it with
        // IllegalArgumentException.
        FastestPathTree fpt = g.fastestPaths(sto, 0);
        List<Stop> pt = new ArrayList<Stop>();
        pt.add(sto);
        pt.add(sto2);
        Assert.assertEquals(fpt.pathTo(sto2), pt);
        fpt = g.fastestPaths(sto2, 0);
        pt = new ArrayList<Stop>();
        pt.add(sto2);
        pt.add(sto);
        Assert.assertEquals(fpt.pathTo(sto), pt);
    }
    
    

}
