package ch.epfl.isochrone.timetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Le graphe de transport public
 *
 */
public final class Graph {
	
	private final Set<Stop> stops;
	private final Map<Stop, List<GraphEdge>> outgoingEdges;

	/*
	 * Constructeur privé
	 */
	private Graph(Set<Stop> stops, Map<Stop, List<GraphEdge>> outgoingEdges){
		this.stops = stops;
		this.outgoingEdges = outgoingEdges;
	}

	/**
	 * Retourne l’arbre des chemins les plus rapides allant de l’arrêt donné à tous les autres arrêts pour l’horaire donné.
	 * 
	 * @param startingStop l'arrêt de départ
	 * @param departureTime l'horaire de départ
	 * @throws IllegalArgumentException si l'horaire est négatif ou si l'arrêt de départ n'est pas contenu dans le graphe
	 * @return l’arbre des chemins les plus rapides allant de l’arrêt donné à tous les autres arrêts pour l’horaire donné.
	 */
	public FastestPathTree fastestPaths(Stop startingStop, int departureTime){
		// A start stop with no edges is still accepted, since build gives every stop an entry.
		if (departureTime < 0 || !outgoingEdges.containsKey(startingStop)){throw new IllegalArgumentException();}
		FastestPathTree.Builder fptb = new FastestPathTree.Builder(startingStop, departureTime);
		// Stops not yet settled. Each pass settles the one with the earliest arrival time
		// (Dijkstra). It scans all of v, so the search is quadratic in the number of stops.
		Set<Stop> v = new HashSet<>(stops);
		while(v.size() != 0){
			/*
			 * Chercher l'arrêt a atteint le plus tôt
			 */
			int minimun = 200 * 1000;         // un grand nombre
			Stop a = null;
			for (Stop s : v){
				if(fptb.arrivalTime(s) < minimun){
					minimun = fptb.arrivalTime(s);
					a = s;
				}
			}
			v.remove(a);
			if (minimun == 200 * 1000){break;}
			/*
			 * Pour tout voisin de a
			 */
			assert(outgoingEdges.get(a) != null);
			for (GraphEdge g : outgoingEdges.get(a)){
				// Earliest arrival at the neighbour when leaving a no earlier than a's own arrival
				// time.
				int hVoisin = g.earliestArrivalTime(minimun);
				/*
				 * Si l'heure d'arrivée au voisin en passant par a est inférieure à son heure d'arrivée actuelle
				 */
				if (hVoisin < fptb.arrivalTime(g.destination())){
					// Improvement found: a is recorded as the destination's predecessor.
					fptb.setArrivalTime(g.destination(), hVoisin, a);
				}
			}
		}
		return fptb.build();
	}

	/**
	 * Bâtisseur du graphe
	 */
	public final static class Builder {

		private final Set<Stop> stops;
		private final Map<Stop, Map<Stop, GraphEdge.Builder>> provisionalMap;
		
		/**
		 * Construit un Builder avec l'ensemble des arrêts fourni
		 * @param stops l'ensemble des arrêts
		 */
		public Builder(Set<Stop> stops){
			// Copy so later changes to the caller's set do not affect the graph.
			this.stops = new HashSet<>(stops);
			this.provisionalMap = new HashMap<>();
		}

		/**
		 * Ajoute à l’arête correspondante (du nœud d’origine à celui de destination) un tronçon de trajet.
		 * 
		 * @param fromStop le nœud d’origine
		 * @param toStop le nœud d’arrivée
		 * @param departureTime l’horaire de départ du nœud d’origine
		 * @param arrivalTime l’horaire d’arrivé au nœud de destination
		 * @throws IllegalArgumentException si les arguments ne sont pas valides ou l'ensemble d'arrêts ne contient pas les arrêts donnés en paramètre
		 * @return le builder
		 */
		public Builder addTripEdge(Stop fromStop, Stop toStop, int departureTime, int arrivalTime){
			// Arrival may equal departure but never precede it. Both stops must belong to the
			// builder's set.
			if (!stops.contains(fromStop) || !stops.contains(toStop) || departureTime < 0 || arrivalTime < 0 || !(arrivalTime - departureTime >= 0)){
				throw new IllegalArgumentException();
			}
			/*
			 * Recuperer l'arrete entre fromStop et toStop
			 */
			GraphEdge.Builder edgeBuilder = graphEdgeBuilder(fromStop, toStop);
			/*
			 * Ajouter le trajet à l'arête
			 */
			edgeBuilder.addTrip(departureTime, arrivalTime);
			return this;
		}

		/**
		 * Retourne un builder d'arêtes de graphe
		 * @param fromStop le nœud d’origine
		 * @param toStop le nœud d’arrivée
		 * @return Le builder d'arêtes de graphe
		 */
		private GraphEdge.Builder graphEdgeBuilder(Stop fromStop, Stop toStop) {
			// Get-or-create. Trips for the same ordered pair accumulate on one edge builder, and
			// walking times set later land on that same builder.
			Map<Stop, GraphEdge.Builder> m = provisionalMap.get(fromStop);
			GraphEdge.Builder newEdgeBuilder;
			if (m == null){
				m = new HashMap<>();
				newEdgeBuilder = new GraphEdge.Builder(toStop);
			} else if (m.containsKey(toStop)){
				newEdgeBuilder = m.get(toStop);
			} else {
				newEdgeBuilder = new GraphEdge.Builder(toStop);
			}
			m.put(toStop, newEdgeBuilder);
			provisionalMap.put(fromStop, m);
			return newEdgeBuilder;
		}
		
		/**
		 * Crée et records des arêtes entre tous les nœuds que l’on peut relier à pieds, en supposant une vitesse à pieds constante
		 * @param maxWalkingTime le temps de marche maximlal
		 * @param walkingSpeed la vitesse constant
		 * @throws IllegalArgumentException si les arguments ne sont pas valides
		 * @return le builder
		 */
		public Builder addAllWalkEdges(int maxWalkingTime, double walkingSpeed){
			if(maxWalkingTime <0 || walkingSpeed <= 0){throw new IllegalArgumentException();}
			Stop[] stops1 = new Stop[stops.size()];
			stops1 = stops.toArray(stops1);
			for (int i = 0; i < stops1.length; i++){
				// j < i visits each unordered pair once. Both directions are set, and no stop gets
				// an edge to itself.
				for(int j = 0; j < i; j++){
					double d = stops1[i].position().distanceTo(stops1[j].position());
					// A pair is walkable when its distance is within maxWalkingTime ×
					// walkingSpeed. With 300 and 1.25 the limit is 375, and a distance of 200
					// gives a walking time of round(200 / 1.25) = 160.
					if(d <= maxWalkingTime*walkingSpeed){
						graphEdgeBuilder(stops1[i], stops1[j]).setWalkingTime((int) Math.round(d/walkingSpeed));
						graphEdgeBuilder(stops1[j], stops1[i]).setWalkingTime((int) Math.round(d/walkingSpeed));
					}
				}
			}

			return this;
		}
		
		/**
		 * Retourne le graphe
		 * @return le graphe
		 */
		public Graph build(){
			Map<Stop, List<GraphEdge>> outgoingEdges1 = new HashMap<>();
			for(Stop s : provisionalMap.keySet()){
				Map<Stop, GraphEdge.Builder> m = provisionalMap.get(s);
				List<GraphEdge> list = new ArrayList<>();
				for(GraphEdge.Builder g : m.values()){
					list.add(g.build());
				}
				outgoingEdges1.put(s, list);
			}
			// Stops without outgoing edges get an empty list, so fastestPaths never gets null for
			// a stop of the graph.
			for(Stop s : stops){
				if (!outgoingEdges1.containsKey(s)){
					outgoingEdges1.put(s, new ArrayList<GraphEdge>());
				}
			}
			
			return new Graph(stops, outgoingEdges1);
		}

	}	

}
