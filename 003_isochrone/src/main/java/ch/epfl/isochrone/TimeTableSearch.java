/*
 * Reads a stop name, a date and a time from the command line, then loads a timetable and builds a
 * graph from the services running on that date. It computes the fastest-path tree from the named
 * stop at that time. The tree is drawn as an isochrone tile with a nine-color table, and an online
 * map tile and a wrapped isochrone tile are also written, all as PNG files for the same tile
 * coordinates.
 */
package ch.epfl.isochrone;

import ch.epfl.isochrone.tiledmap.ColorTable;
import ch.epfl.isochrone.tiledmap.IsochroneTileProvider;
import ch.epfl.isochrone.tiledmap.OSMTileProvider;
import ch.epfl.isochrone.tiledmap.Tile;
import ch.epfl.isochrone.tiledmap.TransparentTileProvider;
import ch.epfl.isochrone.timetable.Date;
import ch.epfl.isochrone.timetable.FastestPathTree;
import ch.epfl.isochrone.timetable.Graph;
import ch.epfl.isochrone.timetable.SecondsPastMidnight;
import ch.epfl.isochrone.timetable.Stop;
import ch.epfl.isochrone.timetable.TimeTable;
import ch.epfl.isochrone.timetable.TimeTableReader;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class TimeTableSearch {

    public static void main(String[] args) throws IOException {
        // args[0] must equal a stop name exactly; args[1] is split on dashes and args[2] on
        // colons.
        String nomArret = args[0];
        Stop departure = null;

        String[] champs1 = args[1].split("-");
        String[] champs2 = args[2].split(":");

        // The three date fields reach Date in reverse of their order in the argument.
        Date date = new Date(Integer.parseInt(champs1[2]),Integer.parseInt(champs1[1]),Integer.parseInt(champs1[0]));
        int heure = SecondsPastMidnight.fromHMS(Integer.parseInt(champs2[0]), Integer.parseInt(champs2[1]), Integer.parseInt(champs2[2]));

        TimeTableReader ttr = new TimeTableReader("/time-table/");
        TimeTable tt = ttr.readTimeTable();

        // The loop never stops early, so the last stop with that name wins; if none matches,
        // departure stays null.
        for(Stop s : tt.stops()) {
            if(s.name().equals(nomArret)) {
            	departure= s;
            }
        }

        // Only services active on the parsed date feed the graph.
        Graph g = ttr.readGraphForServices(tt.stops(), tt.servicesForDate(date), 300, 1.25);

        FastestPathTree f = g.fastestPaths(departure, heure);
        
        // The colors run from red through yellow, green and blue to black.
        List<Color> liste = new ArrayList<Color>();
        liste.add(new Color(255, 0, 0));
        liste.add(new Color(255, 122, 0));
        liste.add(new Color(255, 255, 0));
        liste.add(new Color(122, 255, 0));
        liste.add(new Color(0, 255, 0));
        liste.add(new Color(0, 122, 122));
        liste.add(new Color(0, 0, 255));
        liste.add(new Color(0, 0, 122));
        liste.add(new Color(0, 0, 0));

        ColorTable ct = new ColorTable(300, liste);
        Tile t = new IsochroneTileProvider(f, ct, 1.25).tileAt(11, 1061, 724);
        ImageIO.write(t.image(), "png", new File("image.png"));
        
        Tile t3 = new OSMTileProvider("http://a.tile.openstreetmap.org/").tileAt(11, 1061, 724);
        ImageIO.write(t3.image(), "png", new File("imgae3.png"));
        
        // Wraps a fresh isochrone provider over the same tree and color table, with factor 0.5.
        TransparentTileProvider t2 = new TransparentTileProvider(0.5, new IsochroneTileProvider(f, ct, 1.25));
        t = t2.tileAt(11, 1061, 724);
        ImageIO.write(t.image(), "png", new File("image2.png"));


    }

}
