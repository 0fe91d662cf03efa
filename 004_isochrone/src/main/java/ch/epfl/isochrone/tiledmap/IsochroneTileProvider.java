/*
 * Renders one 256-pixel square map tile that shades the area reachable from each stop of a
 * fastest-path tree. It first fills the whole tile with the colour of the slice at index
 * numberOfSlice. It then paints one ellipse per stop and per slice, from the widest slice down to
 * the narrowest, so narrower slices end up on top.
 */
package ch.epfl.isochrone.tiledmap;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.timetable.FastestPathTree;
import ch.epfl.isochrone.timetable.Stop;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

public final class IsochroneTileProvider implements TileProvider {
    
    private FastestPathTree tree;
    private ColorTable colorTable;
    private double speed;
    
    public IsochroneTileProvider(FastestPathTree tree, ColorTable colorTable, double speed){
        this.tree= tree;
        this.colorTable=colorTable;
        this.speed=speed;
    }

    @Override
    public Tile tileAt(int zoom, int x, int y) {
        // Each distance is measured from the tile's top-left pixel to the next pixel in x or in y,
        // which turns a ground distance into a pixel radius for this zoom and position.
        double pixelLengthX= ((new PointOSM(zoom,x*256,y*256).toWGS84()).distanceTo(new PointOSM(zoom,x*256+1,y*256).toWGS84())); 
        double pixelLengthY= ((new PointOSM(zoom,x*256,y*256).toWGS84()).distanceTo(new PointOSM(zoom,x*256,y*256 +1).toWGS84()));
        BufferedImage image= new BufferedImage(256,256,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g= image.createGraphics();
        g.setColor(colorTable.sliceColor(colorTable.numberOfSlice()));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Going from i = numberOfSlice down to 1 draws larger circles first, so smaller, later
        // circles cover them.
        for (int i= colorTable.numberOfSlice(); i>=1; --i){
            for (Stop s: tree.stops()){
                // t is the time left in slice i after reaching stop s. For example, with a slice
                // length of 300, i = 2, and arrival 100 after the start, t = 500. If t <= 0,
                // nothing is drawn.
                int t=colorTable.sliceLength()*i-tree.arrivalTime(s)+tree.startingTime();
                if (t>0){
                    double r1= speed*t/pixelLengthX;
                    double r2= speed*t/pixelLengthY;
                    g.setColor(colorTable.sliceColor(i-1));
                    g.fill(new Ellipse2D.Double(s.position().toOSM(zoom).x()-(new PointOSM(zoom,x*256,y*256).roundedX())-r1, 
                                                (s.position().toOSM(zoom).roundedY())-(new PointOSM(zoom,x*256,y*256).y())-r2,
                                                r1*2, r2*2 ));
                }
            }
        }
        return new Tile(x,y,zoom,image);
       
    }
    
}
