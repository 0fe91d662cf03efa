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
 * Creates time tables from a set of resource CSV files.
 */
public final class TimeTableReader {

    /**
     * Prepended to each CSV name, so it must end with a separator: "/time-table/" gives
     * "/time-table/stops.csv".
     */
    private String prefixe;

    /**
     * Creates a new TimeTableReader from resources located under the given resource base name.
     */
    public TimeTableReader(String baseResourceName) {
        prefixe = baseResourceName;
    }

    /**
     * Read a TimeTable (stops and services) from the given resources.
     */
    public TimeTable readTimeTable() throws IOException {
        TimeTable.Builder tb = readStops(new TimeTable.Builder());
        tb = readServices(tb);
        return tb.build();
    }

    /**
     * Read a correspondent Graph from the given services, stations and linking parameters.
     */
    public Graph readGraphForServices(Set<Stop> stops, Set<Service> services, int walkingTime,
                                      double walkingSpeed)
            throws IOException {
        Graph.Builder gb = new Graph.Builder(stops);
        // Lecture des stop_times.csv
        InputStream stopsStream = getClass().getResourceAsStream(prefixe +
                "stop_times" +
                ".csv");
        // A missing resource makes getResourceAsStream return null, and this constructor then
        // fails with NullPointerException rather than IOException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stopsStream,
                StandardCharsets.UTF_8));
        String line;
        String[] champs;
        Stop stop1 = null, stop2 = null;

        try {
            while ((line = reader.readLine()) != null) {
                // Fields used: 0 service name, 1 and 3 stop names, 2 and 4 integers passed to
                // addTripEdge with them.
                champs = line.split(";");
                // Ajout du segment correspond au service étudié seulement
                for (Service s : services) {
                    if (s.name().equals(champs[0])) {
                        // Reset so a stop found on an earlier line is not reused when this line names
                        // an unknown stop.
                        stop1 = null;
                        stop2 = null;
                        // Recherche des stops correspondants aux noms
                        for (Stop st : stops) {
                            if (st.name().equals(champs[1])) {
                                stop1 = st;
                            }
                            if (st.name().equals(champs[3])) {
                                stop2 = st;
                            }
                        }
                        // Lines naming a stop absent from the set are skipped silently.
                        if (stop1 != null && stop2 != null) {
                            gb.addTripEdge(stop1, stop2, Integer.parseInt(champs[2]), Integer
                                    .parseInt(
                                            champs[4]));
                        }
                    }
                }
            }
        } finally {
            reader.close();
        }

        // Walk edges are added only after all trip edges.
        gb.addAllWalkEdges(walkingTime, walkingSpeed);

        return gb.build();
    }

    /**
     * Lecture des stops et ajout de ceux-ci au TimeTable.Builder
     *
     * @param tb ie. builder, ne doit pas être nul
     * @return tb ie. builder, jamais nul
     */
    private TimeTable.Builder readStops(TimeTable.Builder tb) throws IOException {
        // LEcture des stops.csv
        InputStream stopsStream = getClass().getResourceAsStream(prefixe +
                "stops.csv");
        BufferedReader reader = new BufferedReader(new InputStreamReader(stopsStream,
                StandardCharsets.UTF_8));
        String line;
        String[] champs;

        try {
            while ((line = reader.readLine()) != null) {
                champs = line.split(";");
                // Fields: 0 name, 1 and 2 in degrees; field 2 is passed first, field 1 second, both
                // converted to radians.
                tb.addStop(new Stop(champs[0], new PointWGS84(Math.toRadians(Double.parseDouble(champs[2])), Math.toRadians(Double.parseDouble(champs[1])))));
            }
        } finally {
            reader.close();
        }

        return tb;
    }

    /**
     * Lecture des services et ajout de ceux-ci au TimeTable.Builder.
     *
     * @param tb ie. builder, ne doit pas être nul.
     * @return tb ie. builder, jamais nul.
     */
    private TimeTable.Builder readServices(TimeTable.Builder tb) throws IOException {
        // Lecture des calendar.csv
        InputStream serviceStream = getClass().getResourceAsStream(prefixe +
                "calendar.csv");
        BufferedReader reader = new BufferedReader(new InputStreamReader(serviceStream,
                StandardCharsets.UTF_8));
        String line;
        String[] champs;
        List<Service.Builder> sbListe = new ArrayList<>();
        Service.Builder sb;
        // Columns 1 to 7 map to DayOfWeek constants in declaration order, via index i - 1.
        Date.DayOfWeek[] tab = Date.DayOfWeek.values();

        try {
            while ((line = reader.readLine()) != null) {

                champs = line.split(";");

                // Columns 8 and 9 are start and end dates as YYYYMMDD.
                sb = new Service.Builder(champs[0], stringToDate(champs[8]), stringToDate(champs[9]));
                // Ajout des jours de services selon les valeurs
                for (int i = 1; i <= 7; ++i) {
                    // Only exactly 1 marks an operating day; a non-integer throws
                    // NumberFormatException.
                    if (Integer.parseInt(champs[i]) == 1) {
                        sb.addOperatingDay(tab[i - 1]);
                    }
                }
                sbListe.add(sb);
            }
        } finally {
            reader.close();
        }

        // Lecture des calendar_dates.csv.
        // Ceci est fait après la lecture des calendar et utilise la liste de builder
        // calendar pour retrouver les services correspondants.
        InputStream serviceStream2 = getClass().getResourceAsStream(prefixe +
                "calendar_dates" +
                ".csv");
        BufferedReader reader2 = new BufferedReader(new InputStreamReader(serviceStream2,
                StandardCharsets.UTF_8));

        // Dates attach only to builders from calendar.csv; a service named only here is ignored.
        try {
            while ((line = reader2.readLine()) != null) {
                champs = line.split(";");
                // Inclusion ou exclusion de dates pour les services de la liste de builder.
                // La valeur 1 correspond à une inclusion, toute autre valeur à une exclusion.
                for (Service.Builder sb2 : sbListe) {
                    if (sb2.name().equals(champs[0])) {
                        if (Integer.parseInt(champs[2]) == 1) {
                            sb2.addIncludedDate(stringToDate(champs[1]));
                        } else {
                            sb2.addExcludedDate(stringToDate(champs[1]));
                        }
                    }
                }
            }
        } finally {
            reader2.close();
        }
        // Ajout des services au TimeTable.Builder
        for (Service.Builder sb2 : sbListe) {
            // Built only after both files, so each service includes its added and removed dates.
            tb.addService(sb2.build());
        }
        return tb;
    }

    /**
     * Convertit un string du format YYYYMMDD en date.
     */
    private Date stringToDate(String s) {
        // Characters 0-3 are the year, 4-5 the month, 6-7 the day; Date takes day, month, year.
        // Strings shorter than 8 throw.
        return new Date(Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(4, 6)),
                Integer.parseInt(s.substring(0, 4)));
    }
}
