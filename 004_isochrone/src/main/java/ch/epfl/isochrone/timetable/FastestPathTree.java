package ch.epfl.isochrone.timetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represente l'arbre des plus courts arrivées en un temps minimal dans
 * on graphe de transport, reliant un arrêt origine avec les autres arrêts.
 *
 */
public final class FastestPathTree {
    
    private final Stop startingStop;
    private final Map<Stop, Integer> arrivalTime;
    private final Map<Stop, Stop> predecessor;

    /**
     * Construit un arbre associant l'ensemble des arrêts du réseau avec un plus court chemin,
     * @param startingStop
     *            l'arrêt origine permettant l'construction de l'arbre
     * @param arrivalTime
     *            la map des temps d'arrivée aux arrêts
     * @param predecessor 
     *              la map des prédéscesseur
     * @throws IllegalArgumentException
     *            si les arrêts de la map des temps d'arrivée ne sont pas
     *            exactement ceux de la map des prédécesseurs plus l'arrêt de départ
     */
    public FastestPathTree(Stop startingStop, 
                           Map<Stop, Integer> arrivalTime, 
                           Map<Stop, Stop> predecessor){
        
       Set<Stop> arrivalStops= Collections.unmodifiableSet(arrivalTime.keySet());
       // On ajoute au set des predecessor le départ car on n'a pas besoin de
       // predecessor pour le départ qui n'existe pas. 
       Set<Stop> expectedStops= new HashSet<Stop>(predecessor.keySet());
       expectedStops.add(startingStop);
       expectedStops= Collections.unmodifiableSet(expectedStops);
       // Keys of arrivalTime must be exactly the predecessor keys plus the start. Empty maps
       // therefore throw, since the start is always expected.
       if (!arrivalStops.equals(expectedStops)) { throw new IllegalArgumentException();}
       this.startingStop= startingStop;
       // Copies, so later changes to the caller's maps, such as a builder still in use, leave the
       // tree unchanged.
       this.arrivalTime= new HashMap<Stop, Integer>(arrivalTime);
       this.predecessor= new HashMap<Stop, Stop>(predecessor);
       
    }
    
    /**
     * 
     * @return L'arrêt de départ
     */
    public Stop startingStop(){
        
        return startingStop;
    }
    
    /**
     * 
     * @return L'heure de départ
     */
    public int startingTime(){
        
        // The constructor check guarantees the start stop is a key here.
        return arrivalTime.get(startingStop);
    }
    
    /**
     * 
     * @return Tous les arrêts reliés à la racine 
     */
    public Set<Stop> stops(){
        
        
        // Read-only view; callers cannot alter the tree through it.
        return Collections.unmodifiableSet(arrivalTime.keySet());
    }
    
    /**
     * 
     * @param stop
     *          l'arrêt dont on veut connaitre le temps d'arrivée
     * @return le temps d'arrivée à l'arrêt stop, ou 200000 si l'arrêt n'est pas dans l'arbre
     * 
     */
    public int arrivalTime(Stop stop){
        
        if (arrivalTime.containsKey(stop)){
            return arrivalTime.get(stop);
        }
            
          // Stops outside the tree get the fixed value 200000 instead of an exception.
          return  200000;
    }
    
    /**
     * 
     * @param stop
     *          l'arrêt dont on veut connaitre l'itinerraire
     * @return la liste des arrêts con figurant le trajet
     * @throws IllegalArgumentException
     *              si l'arrêt n'est pas accessible dans l'arbre
     */
    public List<Stop> pathTo(Stop stop) {
        // Only stops of the tree have a path.
        if (!arrivalTime.containsKey(stop)) { throw new IllegalArgumentException();}
        List<Stop> liste= new ArrayList<Stop>();
        Stop s= stop;
        liste.add(stop);
       
        // On remonte les prédécesseurs jusqu'à l'arrêt de départ, qui n'en a pas.
        
        while (!(s.equals(startingStop))){
            // Ends only if every predecessor chain leads back to the start stop.
            s= predecessor.get(s);
            liste.add(s);
        }
        // Collected from destination to start, then reversed: [C, B, A] becomes [A, B, C].
        Collections.reverse(liste);
        return liste;
        
    }
    
    /**
     * Collects times and predecessors; setting a stop again replaces its previous time and
     * predecessor.
     */
    public final static class Builder{
        
        private final Stop startingStop;
        private final Map<Stop, Integer> arrivalTime;
        private final Map<Stop, Stop> predecessor;
        
        /**
         * Construit un bâtisseur d'arbre à partir de l'arrêt de départ et du temps
         * d'arrivée à l'arrêt
         * 
         * @param startingStop
         *            l'arrêt origine permettant l'construction de l'arbre
         * @param startingTime
         *            le temps d'arrivée au début du trajet
         *            
         * @throws IllegalArgumentException
         *              si le temps d'arrivée au début est négatif 
         */
        public Builder (Stop startingStop, int startingTime){
            if (startingTime < 0) {throw new IllegalArgumentException();}
            this.startingStop= startingStop;
            this.arrivalTime= new HashMap<Stop, Integer>();
            this.predecessor= new HashMap<Stop, Stop>();            
            // The start gets a time but no predecessor, matching the key rule of the tree
            // constructor.
            this.arrivalTime.put(startingStop, startingTime);
        }
        
        /**
         * 
         * @param stop
         *          l'arrêt dont l'arbre doit être mis à jour
         * @param time
         *          le temps d'arrivée à l'arret
         * @param predecessor
         *          l'arret permettant d'arriver à l'arrêt stop
         * @return 
         *          ce bâtisseur
         * @throws IllegalArgumentException
         *          si le temps spécifié est inférieur au temps de départ
         */
        public Builder setArrivalTime(Stop stop, int time, Stop predecessor){
            // Times equal to the start time are accepted; only earlier ones are rejected.
            if (time < arrivalTime.get(startingStop)) { throw new IllegalArgumentException();}
            this.arrivalTime.put(stop, time);
            this.predecessor.put(stop, predecessor);
            return this;
        }
        
        /**
         * @param stop
         *            l'arrêt dont le plus court chemin est demandé
         * @return le temps d'arrivée associé à l'arrêt, ou 200000 s'il n'en a pas
         */
        public int arrivalTime(Stop stop){
            
            if (arrivalTime.containsKey(stop)){
                return arrivalTime.get(stop);
            }
            // Same fixed value as the tree uses for unknown stops.
            return  200000;
            
        }
        
        /**
         * 
         * @return l'arbre construit
         */
        public FastestPathTree build(){
            
            // The tree copies these maps, so this builder can go on being used without changing
            // trees already built.
            return new FastestPathTree(startingStop, arrivalTime, predecessor);
        }
        
    }
   
}
