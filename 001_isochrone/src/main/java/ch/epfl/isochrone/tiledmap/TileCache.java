/*
 * Stores up to MAX_SIZE tiles keyed by zoom, x and y packed into one long; once a put goes past
 * the limit, the entry inserted earliest is dropped.
 */
package ch.epfl.isochrone.tiledmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class TileCache {

    public static final int MAX_SIZE = 100;
    
    private LinkedHashMap<Long, Tile> cache = new LinkedHashMap<Long, Tile>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Tile> e){
            if (size() > MAX_SIZE) {
                return true;
            } else {
                return false;
            }
        };
    };

    public void put(int zoom, int x, int y, Tile tile) {
        cache.put(toLong(zoom, x, y), tile);
    }

    public Tile get(int zoom, int x, int y) {
        return cache.get(toLong(zoom, x, y));
    }

    /**
     * Puts y in the low 20 bits, x from bit 20 and zoom from bit 40; e.g. zoom 1, x 2, y 3 gives
     * 1099511627776 + 2097152 + 3.
     */
    private long toLong(int zoom, int x, int y) {
        return y + x * (1024L * 1024) + zoom * (1024L * 1024) * (1024 * 1024);
    }

}
