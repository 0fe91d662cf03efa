package ch.epfl.isochrone.tiledmap;

/**
 * représentation d'un fournisseur de tuiles mettant en cache les dernier tuiles
 */
public class CachedTileProvider implements TileProvider {

	private TileProvider tp;
	private TileCache cache;
	
	public int temp = 0;
	
	/**
	 * @param tp
	 * 			fournisseur à mettre en cache
	 */
	public CachedTileProvider(TileProvider tp){
		// Tiles asked for again with the same zoom, x and y come from the cache, up to
		// TileCache.MAX_SIZE entries, without calling tp.
		this.tp = tp ;
		cache = new TileCache();
	}
	
	@Override
	public Tile tileAt(int zoom, int x, int y) {
		Tile t = cache.get(zoom, x, y);
		if(t == null){
			t = tp.tileAt(zoom, x, y);
			cache.put(zoom,x, y, t);
		}
		return t;
	}
}
