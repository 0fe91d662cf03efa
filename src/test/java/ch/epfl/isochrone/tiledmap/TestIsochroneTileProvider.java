/*
 * Reads the timetable resources, takes the stop named in the code as the departure, builds the
 * graph for one day's services and computes fastest paths from a morning start time. It then
 * renders one isochrone tile at zoom 11 with a nine-colour table and checks two of its pixels.
 */
package ch.epfl.isochrone.tiledmap;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.timetable.Date;
import ch.epfl.isochrone.timetable.FastestPathTree;
import ch.epfl.isochrone.timetable.Graph;
import ch.epfl.isochrone.timetable.SecondsPastMidnight;
import ch.epfl.isochrone.timetable.Service;
import ch.epfl.isochrone.timetable.Stop;
import ch.epfl.isochrone.timetable.TimeTable;
import ch.epfl.isochrone.timetable.TimeTableReader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.Test;

public class TestIsochroneTileProvider {

	@Test
	public void testAccurateImage() throws IOException {
		TimeTableReader timeTableReader = new TimeTableReader("/time-table/");
		TimeTable timeTable = timeTableReader.readTimeTable();
		// If no stop has that name, departure stays null; if several do, the loop keeps the last
		// one.
		Stop departure = null;
		for (Stop s : timeTable.stops()) {
			if (s.name().equals("Lausanne-Flon")) {
				departure = s;
			}
		}
		Set<Service> services = timeTable.servicesForDate(new Date(1,
				Date.Month.OCTOBER, 2013));
		// The same 1.25 is later given to IsochroneTileProvider, so the graph and the tile are
		// built with one value.
		Graph graph = timeTableReader.readGraphForServices(timeTable.stops(),
				services, 300, 1.25);
		FastestPathTree tree = graph.fastestPaths(departure,
				SecondsPastMidnight.fromHMS(6, 8, 0));

		List<Color> colorList = new ArrayList<Color>();
		colorList.add(new Color(255, 0, 0));
		colorList.add(new Color(255, 122, 0));
		colorList.add(new Color(255, 255, 0));
		colorList.add(new Color(122, 255, 0));
		colorList.add(new Color(0, 255, 0));
		colorList.add(new Color(0, 122, 122));
		colorList.add(new Color(0, 0, 255));
		colorList.add(new Color(0, 0, 122));
		colorList.add(new Color(0, 0, 0));
		// Nine colours with slices of 300 make numberOfSlice return 8, and sliceColor accepts
		// indices 0 to 8 only.
		ColorTable colorTable = new ColorTable(300,colorList);

		IsochroneTileProvider tp = new IsochroneTileProvider(tree, colorTable,
				1.25);
		// The tile is also written under target/, replacing any earlier file, for visual checking.
		BufferedImage image = tp.tileAt(11, 1061, 724).image();
		ImageIO.write(image, "png", new File(
				"target/imageIso.png"));
		// Lausanne-Flon lies in this tile: its surroundings take the first colour, and the
		// top-left corner, kilometres away from every stop, the last one.
		PointOSM p = departure.position().toOSM(11);
		// Tile column 1061 begins at OSM x = 1061*256 = 271616, so subtracting it turns the stop's
		// position into a pixel inside the tile; for a stop at x = 271700 the column checked is 84
		// + 3 = 87, a few pixels right of and above the stop.
		Assert.assertEquals(colorList.get(0).getRGB(),
				image.getRGB(p.roundedX() - 1061 * 256 + 3, p.roundedY() - 724 * 256 - 3));
		Assert.assertEquals(colorList.get(8).getRGB(), image.getRGB(0, 0));
	}

}
