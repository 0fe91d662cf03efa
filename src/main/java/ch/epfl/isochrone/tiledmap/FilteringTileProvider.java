package ch.epfl.isochrone.tiledmap;

/**
 * Représente un filtre de fond de carte de façon abstraite.
 * C'est à dire qu'il applique une mise en forme particulière à une provenance de fond de carte.
 * Comme <code>TransparentTileProvider</code>.
 * Il déclare une méthode abstraite qui permettra d'effectuer le travail en fonction du type de filtrage souhaité.
 */
public abstract class FilteringTileProvider implements TileProvider {
	
	/**
	 * Subclasses must set this. It is the source whose tiles transformARGB is applied to.
	 */
	protected TileProvider provider;
	
	/**
	 * 
	 * 
	 * @param ARGB 	
	 * 			color that has to be transformed
	 * @return the transform of the ARGB color
	 */
	abstract public int transformARGB(int ARGB);
}
