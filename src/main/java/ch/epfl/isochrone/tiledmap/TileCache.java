package ch.epfl.isochrone.tiledmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Représente un cache de tuile, c'est-à-dire un ensemble qui possède une taille maximale et oublie les tuiles les plus anciennes.
 * Il permet d'associer une tuile <code>tile</code> à des paramètres <code>zoom</code>, <code>x</code> et <code>y</code> grace à la méthode <code>put()</code>
 */
public class TileCache {
	
	/**
	 * Once a put makes the cache exceed this size, the oldest entry is removed. The 101st distinct
	 * key drops the first one.
	 */
	public static final int MAX_SIZE = 100 ;
	
	private LinkedHashMap<Long, Tile> cache ;
	
	public TileCache(){
		// The default LinkedHashMap keeps insertion order, so eviction removes the first-inserted
		// tile, not the least recently read one.
		cache = new LinkedHashMap<Long, Tile>(){
			private static final long serialVersionUID = 1L;
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long,Tile> e){
				if(size() > MAX_SIZE){
					return true;
				}
				else
					return false;
			}
		};
	}
	
	/**
	 * @param zoom
	 * 			niveau de zoom
	 * @param x
	 * 			position x de la tuile à mettre
	 * @param y
	 * 			position y de la tuile à mettre
	 * @param tile
	 * 			la tuile à mettre
	 * 
	 * @pre x, y et zoom doivent être les mêmes que de la tuile passée en 4ème argument.
	 */
	public void put(int zoom, int x, int y, Tile tile){
		// Putting an existing key replaces its tile but keeps its original place in the eviction
		// order.
		cache.put(toLong(zoom,x,y),tile);
	}
	
	
	/**
	 * @param zoom
	 * 			niveau de zoom
	 * @param x
	 * 			position x de la tuile
	 * @param y
	 * 			position y de la tuile
	 * 
	 * @return 
	 * 				La valeur de la case située en <code>zoom</code>, <code>x</code> et <code>y</code>		
	 */
	public Tile get(int zoom, int x, int y){
		// Returns null when the key is absent, either never stored or already evicted.
		return cache.get(toLong(zoom, x, y));
	}
	
	/**
	 * @param zoom
	 * 			niveau de zoom
	 * @param x
	 * 			position x de la tuile
	 * @param y
	 * 			position y de la tuile
	 * 
	 * @return 
	 * 				Converti les paramètres en <code>long</code>  		
	 */
	private long toLong(int zoom, int x, int y){
		// Packs the three values into 20-bit fields: zoom + x·2^20 + y·2^40. Keys stay distinct
		// while zoom and x are below 2^20. E.g. (12, 3, 5) gives 12 + 3·1048576 + 5·2^40.
		return zoom + x * (long)Math.pow(2,20) + y * (long)Math.pow(2, 40);
	}
	
}
