/*
 * Models a transit service as a date range, the weekdays it runs on, and single-date exceptions
 * that remove or add days. Service checks and copies its inputs once in the constructor and then
 * only answers queries, chiefly isOperatingOn. Builder gathers the same data step by step and
 * checks each exception date as it is added. build hands everything to the Service constructor,
 * which checks it again and takes its own copies.
 */
package ch.epfl.isochrone.timetable;

import java.util.HashSet;
import java.util.Set;

import ch.epfl.isochrone.timetable.Date.DayOfWeek;

/**
 * Un service représentant des ensemble de voyage
 * @param name : le nom du service
 * @param startingDate : date de départ
 * @param endingDate : date de fin    
 * @param operatingDays : les jours en question
 * @param excludedDates : les dates interdites
 * @param includedDates : les dates en exception
 *
 */
public final class Service {
    private final String name;
    private final Date startingDate;
    private final Date endingDate;
    private final Set<DayOfWeek> operatingDays;
    private final Set<Date> excludedDates;
    private final Set<Date> includedDates;
    /**
     * Throws IllegalArgumentException if the start is after the end, if any exception date lies
     * outside the start and end dates (both ends allowed), or if a date is in both exception sets.
     * A null set fails with NullPointerException when the loops iterate it.
     */
    public Service(String name, Date startingDate, Date endingDate, Set<DayOfWeek> operatingDays, Set<Date> excludedDates,
            Set<Date> includedDates) {
        
        if(startingDate.compareTo(endingDate) == 1)
            throw new IllegalArgumentException("La date départ est postérieure à la date finale du service");
        
        for(Date d : excludedDates)
            if((startingDate.compareTo(d)) == 1 || (endingDate.compareTo(d)) == -1)
                throw new IllegalArgumentException("Une date exclue n'est pas entre la date de départ et la date de fin");
        
        for(Date d : includedDates)
            if((startingDate.compareTo(d)) == 1 || (endingDate.compareTo(d)) == -1)
                throw new IllegalArgumentException("Une date inclue n'est pas entre la date de départ et la date de fin");
        
        for(Date d : includedDates)
            if(excludedDates.contains(d))
                throw new IllegalArgumentException("Une date est à la fois exclue et inclue"); 
        
        this.name             = name; 
        this.startingDate     = startingDate;
        this.endingDate       = endingDate;
        // Copying into fresh HashSets means later changes to the caller's sets, including a
        // Builder's, do not change this service.
        this.operatingDays    = new HashSet<>(operatingDays);
        this.excludedDates    = new HashSet<>(excludedDates);
        this.includedDates    = new HashSet<>(includedDates);     
    }
    
    public String name() {
        return this.name;
    }
    /**
     * Dates outside the inclusive range never operate. Inside it, a date on an operating weekday
     * runs unless it is excluded, and any other date runs only if it is included. Example: for a
     * Monday-only service, an in-range Tuesday listed in includedDates gives true, and a Monday
     * listed in excludedDates gives false.
     */
    public boolean isOperatingOn(Date date) {       
        boolean ok = false;
        
        // True when the date is before startingDate or after endingDate; both end dates count as
        // inside the range.
        if(!(startingDate.compareTo(date) == 0 || startingDate.compareTo(date) == -1) || !(endingDate.compareTo(date) == 0 || endingDate.compareTo(date) == 1))
            return false;
        
        if(operatingDays.contains(date.dayOfWeek()))
            ok = true; 
        if(ok)
            return !excludedDates.contains(date);
        else
            return includedDates.contains(date);
    }
    
    @Override
    public String toString() {
        return name;
    }
    /**
     * Mutable counterpart of Service; its per-call checks make a bad exception date fail at the
     * add call rather than at build.
     */
    public static final class Builder {
        
        private final String name;
        private final Date startingDate;
        private final Date endingDate;
        private final Set<Date.DayOfWeek> operatingDays;
        private final Set<Date> excludedDates;
        private final Set<Date> includedDates;
        
        public Builder(String name, Date startingDate, Date endingDate) {
            if(startingDate.compareTo(endingDate) == 1)
                throw new IllegalArgumentException("La date départ est postérieure à la date finale du service");
            
            this.name             = name; 
            this.startingDate     = startingDate;
            this.endingDate       = endingDate;     
            this.operatingDays    = new HashSet<DayOfWeek>();
            this.excludedDates    = new HashSet<Date>();
            this.includedDates    = new HashSet<Date>(); 
            
        }
        
        public String name() {
            return this.name;
        }
        
        /**
         * Not validated; adding the same day twice has no effect because operatingDays is a set.
         */
        public Builder addOperatingDay(DayOfWeek day) {
            operatingDays.add(day);
            return this;
        }
        
        public Builder addExcludedDate(Date date) {
            if(startingDate.compareTo(date) == 1 || endingDate.compareTo(date) == -1)
                throw new IllegalArgumentException("La date n'est pas dans la plage de validité !");
            
            // Keeping the two exception sets disjoint here matches the constructor's rule, so
            // build never throws for that reason.
            if(includedDates.contains(date))
                throw new IllegalArgumentException("La date est deja dans les exceptions incluses !");
            
            excludedDates.add(date);
            return this;
        }
        
        public Builder addIncludedDate(Date date) {
            if(startingDate.compareTo(date) == 1 || endingDate.compareTo(date) == -1)
                throw new IllegalArgumentException("La date n'est pas dans la plage de validité !");
            
            if(excludedDates.contains(date))
                throw new IllegalArgumentException("La date est deja dans les exceptions excluses !");
            
            includedDates.add(date);
            return this;
        }
        
        public Service build() {
            // Passes the builder's own sets; the constructor copies them, so dates added to the
            // builder afterwards do not reach the built service.
            return new Service(name,startingDate,endingDate,operatingDays,excludedDates,includedDates);
        }   
    }
}
