package ch.epfl.isochrone.timetable;

import ch.epfl.isochrone.geo.PointWGS84;

/**
 * Classe qui représente un arrêt de transport public, identifié par son nom
 * et situé par sa position dans le système WGS84
 */
public final class Stop implements Comparable<Stop> {

    private final String name;
    private final PointWGS84 position;

    /**
     * Constructeur d'un arrêt à partir de son nom et de sa position
     * 
     * @param name
     *          le nom de l'arrêt
     * @param position
     *          la position de l'arrêt
     */
    public Stop(String name, PointWGS84 position) {
        this.name = name;
        this.position = position;
    }

    /**
     * Retourne le nom de l'arrêt
     * 
     * @return le nom de l'arrêt
     */
    public String name() {
        return name;
    }

    /**
     * Retourne la position de l'arrêt
     * 
     * @return la position de l'arrêt
     */
    public PointWGS84 position() {
        return position;
    }

    /**
     * Renvoie le nom de l'arrêt, tel que la liste des arrêts et les
     * itinéraires l'affichent
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Compare deux arrêts selon l'ordre alphabétique de leurs noms
     */
    @Override
    public int compareTo(Stop that) {
        return name.compareTo(that.name);
    }
}
