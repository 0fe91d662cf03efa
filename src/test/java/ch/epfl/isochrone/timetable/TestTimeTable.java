/*
 * Checks that emptying the sets passed to the TimeTable constructor leaves its stops and services
 * intact. It also checks that a timetable read by TimeTableReader from the "/time-table/"
 * resources returns the expected service for chosen dates.
 */
package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class TestTimeTable {
    
    /**
     * Ignored; it only has to compile against the TimeTable and TimeTable.Builder names.
     */
    @Test
    @Ignore
    public void namesAreOk() 
    {
        TimeTable t = new TimeTable(Collections.emptySet(), Collections.emptySet());
        t.stops();
        t.servicesForDate(new Date(1, Date.Month.JANUARY, 2000));
        
        TimeTable.Builder b = new TimeTable.Builder();
        b.addStop(new Stop ("s", new PointWGS84 (0.0, 0.0)));
        Date d = new Date(1, Date.Month.APRIL, 2000);
        b.addService(new Service ("s", d, d, Collections.emptySet(), Collections.emptySet(), Collections.emptySet()));
        
        b.build();
    }
    
    @Test
    public void immu()
    {
        Date d = new Date (1, Date.Month.APRIL, 2000);
        Stop s = new Stop ("bonjour", new PointWGS84 (1,1));
        // The service starts and ends on d and runs on d's own weekday, so servicesForDate(d)
        // stays non-empty as long as the timetable keeps the service.
        Service serv = new Service ("s", d, d, Collections.singleton(d.dayOfWeek()), 
                Collections.emptySet(), Collections.emptySet());

        Set<Stop> Stops = new HashSet<>();
        Set<Service> Services = new HashSet<>();
        
        Stops.add(s);
        Services.add(serv);
        
        TimeTable t = new TimeTable (Stops, Services);
        
        Stops.clear();
        Services.clear();
        
        Assert.assertTrue(! t.stops().isEmpty());
        Assert.assertTrue(! t.servicesForDate(d).isEmpty());
        System.out.println("bonjour");
    }

    @Test
    public void servicesForDateFollowTheData() throws Exception {
        // The leading slash resolves from the classpath root, and the trailing slash is needed
        // because the reader appends file names directly.
        TimeTable t = new TimeTableReader("/time-table/").readTimeTable();
        // un mardi, un samedi, le lundi du Jeûne fédéral (ôté de la semaine, ajouté au week-end)
        // et un jour après la fin des deux services
        Assert.assertEquals("[sem]", t.servicesForDate(new Date(1, 10, 2013)).toString());
        // Comparing printed sets means each of these dates must yield exactly one service.
        Assert.assertEquals("[we]", t.servicesForDate(new Date(5, 10, 2013)).toString());
        Assert.assertEquals("[we]", t.servicesForDate(new Date(16, 9, 2013)).toString());
        // A Monday one week later must still belong to the week service, so the move applies only
        // to the listed date.
        Assert.assertEquals("[sem]", t.servicesForDate(new Date(23, 9, 2013)).toString());
        Assert.assertTrue(t.servicesForDate(new Date(16, 12, 2013)).isEmpty());
    }

}
