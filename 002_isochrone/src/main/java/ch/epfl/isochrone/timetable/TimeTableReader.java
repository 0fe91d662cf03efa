/*
 * Loads a timetable and a travel graph from semicolon-separated resource files, whose paths are a
 * base name followed by a fixed file name. readTimeTable fills one TimeTable builder with stops
 * from stops.csv, then services from calendar.csv and calendar_dates.csv. readGraphForServices
 * works apart from it, on stops and services the caller passes in: each matching line of
 * stops_times.csv becomes a trip edge, and walking edges are added after all of them. Each file is
 * read line by line and closed in a finally block, and a line with too few fields or an unparsable
 * number throws.
 */
package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <code>TimeTableReader</code> is a comfortable utility to read data in files
 */
public final class TimeTableReader {

    /**
     * Prepended to each file name with no separator, so it must end with a slash; for example
     * "/time-table/" gives "/time-table/stops.csv".
     */
    private String prefixe;

    public TimeTableReader(String baseResourceName) {
        prefixe = baseResourceName;
    }

    public TimeTable readTimeTable() throws IOException {
        TimeTable.Builder tb = new TimeTable.Builder();

        // Both helpers fill and return the same builder they were given.
        tb = readStops(tb);
        tb = readServices(tb);

        return tb.build();
    }

    public Graph readGraphForServices(Set<Stop> stops, Set<Service> services, int walkingTime,
            double walkingSpeed) throws IOException {
        Graph.Builder gb = new Graph.Builder(stops);

        // A missing resource yields a null stream, and the reader constructor below then throws
        // instead of producing an empty graph.
        InputStream stopsStream = getClass().getResourceAsStream(
                prefixe + "stops_times.csv");
        BufferedReader reader = new BufferedReader(new InputStreamReader(stopsStream,
                StandardCharsets.UTF_8));
        
        String line;
        
        Stop stop1 = null;
        Stop stop2 = null;
        
        try {
            while ((line = reader.readLine()) != null) {
                // Fields are the service name, a first stop name, its time, a second stop name and
                // its time; lines whose service name matches no given service add nothing.
                String[] champs = line.split(";");

                for (Service s: services) {
                    if (s.name().equals(champs [0])) {
                        // Reset so a stop found on an earlier line is never reused.
                        stop1 = null;
                        stop2 = null;
                        for (Stop st: stops) {
                            if (st.name().equals(champs [1])) {
                                stop1 = st;
                            }
                            if (st.name().equals(champs [3])) {
                                stop2 = st;
                            }
                        }  
                        // A line naming a stop outside the given set adds no edge, so trip edges
                        // link only the caller's stops.
                        if (stop1 != null && stop2 != null) {
                            gb.addTripEdge(stop1, stop2, Integer.parseInt(champs [2]), 
                                    Integer.parseInt(champs [4]));
                        }
                    }
                }
            }
        } finally {
            reader.close();
        }
        // Walking edges are added once, after every trip edge, with walkingTime and walkingSpeed
        // passed on unchanged.
        gb.addAllWalkEdges(walkingTime, walkingSpeed);

        return gb.build();
    }

    private TimeTable.Builder readStops(TimeTable.Builder tb) throws IOException {
        InputStream stopsStream = getClass().getResourceAsStream(prefixe + "stops.csv");
        BufferedReader reader = new BufferedReader(new InputStreamReader(stopsStream,
                StandardCharsets.UTF_8));
        
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                String[] champs = line.split(";");
            
                // Field 0 is the name, and fields 1 and 2 are passed in that order to PointWGS84.
                tb.addStop(new Stop(champs[0], new PointWGS84(Double.parseDouble(champs[1]), 
                        Double.parseDouble(champs[2]))));
            }
        } finally {
            reader.close();
        }

        
        return tb;
    }

    private TimeTable.Builder readServices(TimeTable.Builder tb) throws IOException {
        InputStream serviceStream = getClass().getResourceAsStream(prefixe + "calendar.csv");
        BufferedReader reader = new BufferedReader(new InputStreamReader(serviceStream,
                StandardCharsets.UTF_8));
        
        String line;
        
        // Builders are kept rather than built at once, because calendar_dates.csv, read
        // afterwards, still has to add dates to them.
        List<Service.Builder> sbListe = new ArrayList<Service.Builder>();
        
        // Day columns 1 to 7 map to the DayOfWeek constants in declaration order, so column i
        // selects tab[i-1].
        Date.DayOfWeek[] tab = Date.DayOfWeek.values();
        
        try {
            while ((line = reader.readLine()) != null) {
                String[] champs = line.split(";");

                // Field 0 is the name; fields 8 and 9 are the first and last dates of the service.
                Service.Builder sb = new Service.Builder (champs[0], stringToDate(champs[8]),
                        stringToDate(champs [9]));
            
                for (int i = 1 ; i <=7 ; i++ ) {
                    // Only the exact value 1 marks an operating day; any other number leaves that
                    // day off.
                    if (Integer.parseInt(champs [i]) == 1) 
                        sb.addOperatingDay(tab[i-1]);
                }
                sbListe.add(sb);
            }
        } finally {
            reader.close();
        }

        serviceStream = getClass().getResourceAsStream(prefixe + "calendar_dates.csv");
        reader = new BufferedReader(new InputStreamReader(
                serviceStream, StandardCharsets.UTF_8));
        
        try {
            while ((line = reader.readLine()) != null) {
                String[] champs = line.split(";");
                for (Service.Builder sb2: sbListe) {
                    if (sb2.name().equals(champs [0])) {
                        // Type 1 adds an extra date and any other value excludes it; a line whose
                        // name matches no service from calendar.csv is ignored.
                        if (Integer.parseInt(champs [2]) == 1) 
                            sb2.addIncludedDate(stringToDate(champs [1]));   
                        else
                            sb2.addExcludedDate(stringToDate(champs [1]));
                    }
                }
            }
        } finally {
            reader.close();
        }
        
        // Services are built only after both files are read, so each one carries its extra and
        // excluded dates.
        for (Service.Builder sb2: sbListe) {
            tb.addService(sb2.build()); 
        }
        return tb;
    }
    
    /**
     * Slices fixed positions and passes day first: "20131216" gives new Date(16, 12, 2013); a
     * string shorter than eight characters throws.
     */
    private Date stringToDate(String s) {
        // date format is yyyymmdd
        return new Date( Integer.parseInt(s.substring(6, 8)), //jj
                         Integer.parseInt(s.substring(4, 6)), //mm
                         Integer.parseInt(s.substring(0 , 4)) ); //aaaa
    }
}
