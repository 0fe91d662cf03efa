/*
 * Smoke test: reads the whole time table from the /time-table/ resources, then builds the graph
 * for services running on 1 October 2013; it passes if nothing throws.
 */
package ch.epfl.isochrone.timetable;

import java.io.IOException;

import org.junit.Test;

/**
 * Junit4 test for the TimeTableReader.
 *
 * @see TimeTableReader
 */
public class TestTimeTableReader {

    @Test
    public void readTimeTableIsOk() throws IOException {
        TimeTableReader ttr = new TimeTableReader("/time-table/");
        TimeTable tt = ttr.readTimeTable();
        ttr.readGraphForServices(tt.stops(), tt.servicesForDate(new
                Date(1, 10, 2013)), 500, 1.25);
    }

}
