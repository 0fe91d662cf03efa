/*
 * Holds a map image with its x, y and zoom coordinates; equality and hashing look only at the
 * coordinates, so two tiles at the same position are equal whatever their images.
 */
package ch.epfl.isochrone.tiledmap;

import java.awt.image.BufferedImage;

public final class Tile {

    private int x;
    private int y;
    private int zoom;
    private BufferedImage image;

    public Tile(int x, int y, int zoom, BufferedImage image) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.image = image;
    }

    @Override
    public int hashCode() {
        // Equal tiles share coordinates and so get equal sums; different tiles such as (1,2,0) and
        // (2,1,0) can share a hash too.
        return (x + y + zoom);
    }

    @Override
    public boolean equals(Object that) {
        if ((that.getClass() == this.getClass()) && (((Tile) that).x == this.x)
                && (((Tile) that).y == this.y) && (((Tile) that).zoom == this.zoom))
            return true;
        else
            return false;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int zoom() {
        return zoom;
    }

    public BufferedImage image() {
        return image;
    }

}
