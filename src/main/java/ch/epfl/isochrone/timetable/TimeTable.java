package ch.epfl.isochrone.timetable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Classe qui représente un horaire de transport public, formé d'un ensemble
 * d'arrêts et d'un ensemble de services
 */
public final class TimeTable {

    private final Set<Stop> stops;
    private final Set<Service> services;

    /**
     * Constructeur d'un horaire à partir d'un ensemble d'arrêts et d'une
     * collection de services, dont il garde ses propres copies
     * 
     * @param stops
     *          les arrêts de l'horaire
     * @param services
     *          les services de l'horaire
     */
    public TimeTable(Set<Stop> stops, Collection<Service> services) {
        this.stops = new HashSet<Stop>(stops);
        this.services = new HashSet<Service>(services);
    }

    /**
     * Renvoie un <code>Set</code> non modifiable des arrêts de l'horaire
     * 
     * @return l'ensemble des arrêts
     */
    public Set<Stop> stops() {
        return Collections.unmodifiableSet(stops);
    }

    /**
     * Renvoie l'ensemble des services qui circulent à une date donnée
     * 
     * @param date
     *          la date en question
     * @return l'ensemble des services actifs à <code>date</code>
     */
    public Set<Service> servicesForDate(Date date) {
        Set<Service> result = new HashSet<Service>();
        for (Service s : services) {
            if (s.isOperatingOn(date))
                result.add(s);
        }
        return result;
    }

    /**
     * Classe qui construit un <code>TimeTable</code> pas à pas
     */
    public static final class Builder {

        private final Set<Stop> stops = new HashSet<Stop>();
        private final Set<Service> services = new HashSet<Service>();

        /**
         * Ajoute un arrêt à l'horaire en construction
         * 
         * @param newStop
         *          l'arrêt à ajouter
         * @return ce builder
         */
        public Builder addStop(Stop newStop) {
            stops.add(newStop);
            return this;
        }

        /**
         * Ajoute un service à l'horaire en construction
         * 
         * @param newService
         *          le service à ajouter
         * @return ce builder
         */
        public Builder addService(Service newService) {
            services.add(newService);
            return this;
        }

        /**
         * Construit un <code>TimeTable</code> à partir des arrêts et des
         * services ajoutés
         * 
         * @return le nouvel horaire
         */
        public TimeTable build() {
            return new TimeTable(stops, services);
        }
    }
}
