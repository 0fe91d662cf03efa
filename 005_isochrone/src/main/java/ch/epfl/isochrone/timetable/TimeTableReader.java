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
 * Cette classe permet de lire les données du TimeTable à partir de dossier
 *
 */
public final class TimeTableReader {
	
	private final String prefixe;

	/**
	 * Construit un TimeTableReader associé à un dossier et son préfixe
	 * @param baseResourceName la chaine contenant le dossier et le préfixe.
	 */
	public TimeTableReader(String baseResourceName){
		prefixe = baseResourceName;
	}
	
	/**
	 * Retourne la TimeTable associée à un dossier et un préfixe dans les fichiers
	 * @return la TimeTable associée à un dossier et un préfixe dans les fichiers
	 * @throws IOException en cas d'erreur lors de la lecture des fichiers
	 */
	public TimeTable readTimeTable() throws IOException{
		TimeTable.Builder tb = readStops(new TimeTable.Builder());
		tb = readServices(tb);
		return tb.build();
	}

	
	/**
	 * Retourne le graphe associé à l'ensemble d'arrêts et de Service donnés. Elle doit de plus ajouter les arêtes entre nœuds qui permettent de traverser à pied entre toute paire de nœuds distants de moins de maxWalkingTime à la vitesse à pied walkingSpeed
	 * @param stops l'ensemble des arrêts
	 * @param services l'ensemble des services
	 * @param maxWalkingTime le temps de marche maximal
	 * @param walkingSpeed la vitesse à pied
	 * @throws IOException s'il y a une erreur lors de la lecture des fichiers
	 * @return le graphe des arêtes entre tous les sommets
	 */
	public Graph readGraphForServices(Set<Stop> stops, Set<Service> services, int maxWalkingTime, double walkingSpeed) throws IOException{
		Graph.Builder gb = new Graph.Builder(stops); 
		// Resolved like Class.getResourceAsStream: relative to this class's package unless prefixe
		// starts with '/'.
		InputStream stopsStream = getClass().getResourceAsStream(prefixe + "stop_times.csv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(stopsStream, StandardCharsets.UTF_8));
		String line;
		Stop stop1 = null;
		Stop stop2 = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Fields are service name, departure stop name, departure time, arrival stop name and
				// arrival time.
				String [] champs = line.split(";");
				// Each line is matched by name against every service and every stop, so the cost grows
				// with lines × services × stops.
				for (Service s : services){
					if (s.name().equals(champs[0])){
						// Reset so stops found for an earlier line are never reused.
						stop1 = null;
						stop2 = null;
						for (Stop st : stops){
							if (st.name().equals(champs[1])) {stop1 = st;}
							if(st.name().equals(champs[3])) {stop2 = st;}
						}
						// Lines naming an unknown stop, or a service outside the set, add no edge.
						if (stop1 != null && stop2 != null){
							gb.addTripEdge(stop1, stop2, Integer.parseInt(champs[2]),  Integer.parseInt(champs[4]));
						}
					}
				}
			}
		} finally {
			reader.close();
		}
		gb.addAllWalkEdges(maxWalkingTime, walkingSpeed);

		return gb.build();
	}

	/**
	 * Retourne un Builder de TimeTable à partir d'un builder d'un ensemble d'arrêts
	 * @param tb Builder de TimeTable
	 * @throws IOException lors d'une erreur de lecture des fichiers
	 * @return builder de timetable
	 */
	private TimeTable.Builder readStops(TimeTable.Builder tb) throws IOException {
		InputStream stopsStream = getClass().getResourceAsStream(prefixe + "stops.csv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(stopsStream, StandardCharsets.UTF_8));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				String [] champs = line.split(";");
				// Fields are name, then two coordinates in degrees. The third field is passed first
				// and the second next, both converted to radians.
				tb.addStop(new Stop(champs[0], new PointWGS84(Math.toRadians(Double.parseDouble(champs[2])), Math.toRadians(Double.parseDouble(champs[1])))));
			}
		} finally {
			reader.close();
		}
		return tb;
	}

	/**
	 * Retourne un Builder de TimeTable à partir d'un builder de Service
	 * @param tb Builder de TimeTable
	 * @throws IOException lors d'une erreur de lecture des fichiers
	 * @return builder de timetable
	 */
	private TimeTable.Builder readServices(TimeTable.Builder tb) throws IOException{
		/*
		 * Traitement du premier fichier
		 */
		InputStream serviceStream = getClass().getResourceAsStream(prefixe + "calendar.csv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(serviceStream, StandardCharsets.UTF_8));
		String line;
		List<Service.Builder> sbListe = new ArrayList<>();
		Date.DayOfWeek[] tab = Date.DayOfWeek.values();
		try {
			while ((line = reader.readLine()) != null) {
				String [] champs = line.split(";");
				Service.Builder sb = new Service.Builder(champs[0], stringToDate(champs[8]), stringToDate(champs[9]));
				// Fields 1 to 7 are day flags mapped to DayOfWeek constants in declaration order; only
				// the value 1 marks an operating day. Fields 8 and 9 are the start and end dates.
				for (int i = 1; i <= 7; i++){
					if (Integer.parseInt(champs[i]) == 1){
						sb.addOperatingDay(tab[i-1]);
					}
				}
				sbListe.add(sb);
			}
		} finally {
			reader.close();
		}
		/*
		 * Traitement du deuxième fichier
		 */
		InputStream datesStream = getClass().getResourceAsStream(prefixe + "calendar_dates.csv");
		// Exceptions attach to builders made from calendar.csv, so this file must be read second,
		// and rows for unknown services are ignored. A type of 1 adds an included date; any other
		// value adds an excluded one.
		BufferedReader datesReader = new BufferedReader(new InputStreamReader(datesStream, StandardCharsets.UTF_8));
		try {
			while ((line = datesReader.readLine()) != null) {
				String [] champs = line.split(";");
				for (Service.Builder sb : sbListe){
					if (sb.name().equals(champs[0])){
						if (Integer.parseInt(champs[2]) == 1){
							sb.addIncludedDate(stringToDate(champs[1]));
						} else {
							sb.addExcludedDate(stringToDate(champs[1]));
						}
					}
				}
			}
		} finally {
			datesReader.close();
		}
		
		/*
		 * Ajouter tous les services de sbListe
		 */
		for (Service.Builder sb : sbListe){
			tb.addService(sb.build());
		}
		return tb;
	}
	
	/**
	 * Retourne une date à partir d'une chaine de caracteres
	 * @param s la chaine de carcteres contenant la date
	 * @return la date
	 */
	private Date stringToDate(String s){
		// Expects at least 8 digits: year at 0–3, month at 4–5, day at 6–7. They are passed as
		// day, month, year.
		return new Date(Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(0, 4)));
	}

}
