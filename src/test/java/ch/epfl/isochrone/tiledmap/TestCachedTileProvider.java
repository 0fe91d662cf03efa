/*
 * Tests the caching layer with a provider that counts its own calls, so each check can tell
 * whether a request reached the wrapped provider or was answered from the cache.
 */
package ch.epfl.isochrone.tiledmap;

import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

public class TestCachedTileProvider {

    private int calls = 0;

    private final TileProvider counting = new TileProvider() {
        @Override
        public Tile tileAt(int zoom, int x, int y) {
            ++calls;
            return new Tile(x, y, zoom, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        }
    };

    @Test
    public void asksItsProviderOncePerTile() {
        CachedTileProvider cached = new CachedTileProvider(counting);
        Tile first = cached.tileAt(11, 1061, 724);
        Assert.assertSame(first, cached.tileAt(11, 1061, 724));
        // Swapped x and y here, and zoom 12 next, are distinct keys, so each reaches the provider:
        // 3 calls in all, counting the first request.
        cached.tileAt(11, 724, 1061);
        cached.tileAt(12, 1061, 724);
        Assert.assertEquals(3, calls);
    }

    @Test
    public void cacheDropsTheOldestTileOnceFull() {
        TileCache cache = new TileCache();
        // Puts MAX_SIZE + 1 tiles, one past the limit; x = 0 went in first and is expected to be
        // the one dropped.
        for (int x = 0; x <= TileCache.MAX_SIZE; ++x)
            cache.put(11, x, 0, counting.tileAt(11, x, 0));
        Assert.assertNull(cache.get(11, 0, 0));
        Assert.assertNotNull(cache.get(11, 1, 0));
        Assert.assertNotNull(cache.get(11, TileCache.MAX_SIZE, 0));
    }
}
