/*
 * Source of map tiles, looked up by zoom level and x, y.
 */
package ch.epfl.isochrone.tiledmap;

public interface TileProvider {

    public Tile tileAt(int zoom, int x, int y);

}
