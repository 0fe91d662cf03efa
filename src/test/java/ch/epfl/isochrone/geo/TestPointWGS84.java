/*
 * Checks the WGS84 to OSM projection, its round trip back within 1e-7 radians, and the distance
 * for one degree of latitude.
 */
package ch.epfl.isochrone.geo;

import org.junit.Assert;
import org.junit.Test;

public class TestPointWGS84 {

    private static final double DELTA = 1e-7;

    @Test
    public void convertsToOSMAndBack() {
        PointOSM origin = new PointWGS84(0, 0).toOSM(0);
        Assert.assertEquals(128, origin.x(), DELTA);
        Assert.assertEquals(128, origin.y(), DELTA);
        PointWGS84 flon = new PointWGS84(Math.toRadians(6.6298), Math.toRadians(46.521));
        PointOSM p = flon.toOSM(11);
        // Zoom-11 pixel coordinates divided by 256 give the tile column and row that hold the
        // point.
        Assert.assertEquals(1061, (int) (p.x() / 256));
        Assert.assertEquals(724, (int) (p.y() / 256));
        PointWGS84 back = p.toWGS84();
        Assert.assertEquals(flon.longitude(), back.longitude(), DELTA);
        Assert.assertEquals(flon.latitude(), back.latitude(), DELTA);
    }

    @Test
    public void distanceOnTheEarth() {
        // Along one meridian the distance is the radius times the angle: 6378137 × π/180 ≈
        // 111319.49 m.
        PointWGS84 a = new PointWGS84(0, 0);
        // un degré de méridien sur la sphère de rayon 6378137 m
        Assert.assertEquals(111319.49, a.distanceTo(new PointWGS84(0, Math.toRadians(1))), 0.01);
    }
}
