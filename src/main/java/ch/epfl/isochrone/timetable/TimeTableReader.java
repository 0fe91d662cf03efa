package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 *
 * lire des fichiers CSV contenant horaires et creer un graphe
 */

public final class TimeTableReader {

   private final String prefixe;

   /**
    * constructeur qui stocke le prefixe des fichiers dans kil vont etre cherches
    *
    * @param baseResourceName,
    *           premier champ du chemin relatif
    */
   public TimeTableReader(String baseResourceName) {
      // Joined directly to names like "stops.csv", so it must end with its own separator, e.g.
      // "/t/" gives "/t/stops.csv".
      prefixe = baseResourceName;
   }

   /**
    * la methode lit les fichiers "stops", "calendar" et "calendar dates" avec un
    * premier builder
    *
    *
    * @return l'horaire construit avec les stops et les services lus
    */
   public TimeTable readTimeTable() throws IOException {
      // Stops and services both go into the same builder.
      TimeTable.Builder tb = readStops(new TimeTable.Builder());
      tb = readServices(tb);
      return tb.build();
   }

   /**
    * la methode lit le fichier stop_times
    *
    * @param stops
    *           ens. d'arrets
    * @param services
    *           ens. de services
    * @param walkingTime
    *           temps de marche max
    * @param walkingSpeed
    *           vitesse de marche
    * @return un graphe complete avec builder
    */
   public Graph readGraphForServices(Set<Stop> stops, Set<Service> services,
         int walkingTime, double walkingSpeed) throws IOException {
      Graph.Builder gb = new Graph.Builder(stops);
      // InputStreamReader sur Charset UTF-8
      InputStream stopTimesStream = getClass()
            .getResourceAsStream(prefixe + "stop_times.csv");
      BufferedReader reader = new BufferedReader(
            new InputStreamReader(stopTimesStream, StandardCharsets.UTF_8));
      // On suit les mêmes étapes qu'avec readTimeTable
      String line;
      Stop stop1 = null;
      Stop stop2 = null;
      try {
         while ((line = reader.readLine()) != null) {
            // { nom service, st1, depart, st2, arrivrr, ... }
            String[] champs = line.split(";");
            // A line whose service is not in the set adds nothing.
            for (Service s : services) {
               if (s.name().equals(champs[0])) {// service reconnu
                  // Reset on each line so stops from an earlier line are never reused.
                  stop1 = null;
                  stop2 = null;
                  for (Stop st : stops) { // charger les deux stops
                     if (st.name().equals(champs[1]))
                        stop1 = st;
                     if (st.name().equals(champs[3]))
                        stop2 = st;
                  }
                  // A line naming a stop outside the given set adds no edge.
                  if (stop1 != null && stop2 != null) {
                     // On ajoute la nouvelle edge
                     gb.addTripEdge(stop1, stop2, Integer.parseInt(champs[2]),
                           Integer.parseInt(champs[4]));
                  }
               }
            }
         }
      } finally {
         reader.close();
      }
      // Walk edges are added once, after all trip edges.
      gb.addAllWalkEdges(walkingTime, walkingSpeed);
      return gb.build();
   }

   /**
    * cette methode lit le fichier "stops"
    *
    * @param tb
    *           un builder de TimeTable
    * @return le builder rempli
    * @throws IOException
    */
   private TimeTable.Builder readStops(TimeTable.Builder tb) throws IOException {
      // InputStreamReader sur Charset UTF-8
      InputStream stopsStream = getClass().getResourceAsStream(prefixe + "stops.csv");
      BufferedReader reader = new BufferedReader(
            new InputStreamReader(stopsStream, StandardCharsets.UTF_8));
      String line;
      try {
         while ((line = reader.readLine()) != null) {
            // { nom, latitude, longitude }
            String[] champs = line.split(";");
            // The file gives latitude then longitude in degrees, but the longitude (champs[2]) goes
            // in first. E.g. "X;46.5;6.6" gives toRadians(6.6), toRadians(46.5).
            tb.addStop(new Stop(champs[0], new PointWGS84(
                  Math.toRadians(Double.parseDouble(champs[2])),  // attention WGS84 n'est pas
                  Math.toRadians(Double.parseDouble(champs[1]))))); // mesurée en degrés

         }
      } finally {
         reader.close();
      }
      // retourner le Builder avec les nouveaux arrets ajoutes
      return tb;
   }

   /**
    * lit les deux fichiers CSV de services
    *
    * @param tb
    *           un builder de Timetable
    * @return un builder complété
    * @throws IOException
    */
   private TimeTable.Builder readServices(TimeTable.Builder tb) throws IOException {
      // Calendar
      InputStream serviceStream = getClass()
            .getResourceAsStream(prefixe + "calendar.csv");
      BufferedReader reader = new BufferedReader(
            new InputStreamReader(serviceStream, StandardCharsets.UTF_8));
      // Creer une liste des serviceBuilders
      List<Service.Builder> sbListe = new LinkedList<>();
      String line;
      Date.DayOfWeek[] tab = Date.DayOfWeek.values();
      try {
         while ((line = reader.readLine()) != null) {
            String champs[] = line.split(";");
            Service.Builder sb = new Service.Builder(champs[0],
                  stringToDate(champs[8]), stringToDate(champs[9]));
            // Columns 1 to 7 map to tab[i - 1], so they must follow the declaration order of
            // DayOfWeek. Only the value 1 marks an operating day.
            for (int i = 1; i <= 7; i++) {
               if (Integer.parseInt(champs[i]) == 1) {
                  sb.addOperatingDay(tab[i - 1]); // convertir en DayOfWeek
               }
            }
            // Ajouter a la liste
            sbListe.add(sb);
         }
      } finally {
         reader.close();
      }
      // Date dates
      InputStream serviceStream2 = getClass()
            .getResourceAsStream(prefixe + "calendar_dates.csv");
      BufferedReader reader2 = new BufferedReader(
            new InputStreamReader(serviceStream2, StandardCharsets.UTF_8));
      // Runs after every calendar builder exists. Lines for unknown services are ignored, and any
      // type other than 1 counts as an excluded date.
      try {
         while ((line = reader2.readLine()) != null) {
            String[] champs = line.split(";");
            for (Service.Builder sb : sbListe) {
               if (sb.name().equals(champs[0])) {
                  if (Integer.parseInt(champs[2]) == 1)
                     sb.addIncludedDate(stringToDate(champs[1]));
                  else
                     sb.addExcludedDate(stringToDate(champs[1]));
               }
            }
         }
      } finally {
         reader2.close();
      }
      // Convertir les builders en Service puis completer le preier builder
      for (Service.Builder sb : sbListe) {
         // Built only here, because the date exceptions must reach the builders before build().
         tb.addService(sb.build());
      }
      return tb;
   }

   /**
    * convertit une chaine au format AAAAMMJJ en date
    *
    * @param s
    *           la date en format string
    * @return la date proprietaire de classe
    */
   private Date stringToDate(String s) {
      // Reads the digits as year, month, day and passes them day first, e.g. "20140315" gives day
      // 15, month 3, year 2014.
      return new Date(Integer.parseInt(s.substring(6, 8)),
            Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(0, 4)));

   }
}
