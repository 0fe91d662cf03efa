/*
 * Checks that PathTileProvider paints the segment between two stops on a tile while leaving pixels
 * far from the path fully transparent.
 */
package ch.epfl.isochrone.tiledmap;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.geo.PointWGS84;
import ch.epfl.isochrone.timetable.Stop;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class TestPathTileProvider {

    @Test
    public void drawsThePathOnATransparentTile() {
        Stop flon = new Stop("Lausanne-Flon", new PointWGS84(Math.toRadians(6.6298), Math.toRadians(46.521)));
        Stop malley = new Stop("Malley", new PointWGS84(Math.toRadians(6.5996), Math.toRadians(46.5227)));
        PointWGS84 arrival = new PointWGS84(Math.toRadians(6.5996), Math.toRadians(46.53));
        BufferedImage image = new PathTileProvider(Arrays.asList(flon, malley), arrival, 0, 0)
                .tileAt(11, 1061, 724).image();
        // Projected to zoom 11 pixel coordinates; tile (1061, 724) starts at 1061 × 256
        // horizontally and 724 × 256 vertically, so subtracting those makes the midpoint local to
        // the 256-pixel tile.
        PointOSM a = flon.position().toOSM(11);
        PointOSM b = malley.position().toOSM(11);
        // Le milieu du segment entre les deux arrêts est peint, un coin loin de tout reste transparent.
        int middle = image.getRGB((a.roundedX() + b.roundedX()) / 2 - 1061 * 256,
                (a.roundedY() + b.roundedY()) / 2 - 724 * 256);
        // The top byte of the ARGB value is alpha, and 255 means fully opaque.
        Assert.assertEquals(255, middle >>> 24);
        // Pixel (0, 255), the bottom-left corner, must read 0: no colour and alpha 0.
        Assert.assertEquals(0, image.getRGB(0, 255));
    }
}
