/*
 * Builds the same fastest-path tree as the isochrone test, then wraps an isochrone provider and an
 * OSM provider in TransparentTileProvider with opacity 0.5. Both tiles are written under target
 * for viewing. Only the OSM-based tile is checked, pixel by pixel, against its source PNG.
 */
package ch.epfl.isochrone.tiledmap;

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

public class TestTransparentTileProvider {

	@Test
	public void testAccurateImage() throws IOException {
		TimeTableReader timeTableReader = new TimeTableReader("/time-table/");
		TimeTable timeTable = timeTableReader.readTimeTable();
		Stop departure = null;
		for (Stop s : timeTable.stops()) {
			if (s.name().equals("Lausanne-Flon")) {
				departure = s;
			}
		}
		Set<Service> services = timeTable.servicesForDate(new Date(1,
				Date.Month.OCTOBER, 2013));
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
		ColorTable colorTable = new ColorTable(300,colorList);
		
		// This tile is only written to disk; no assertion checks it.
		TransparentTileProvider tp1 = new TransparentTileProvider(0.5, new IsochroneTileProvider(tree, colorTable,
				1.25));
		ImageIO.write(tp1.tileAt(11, 1061, 724).image(), "png", new File("target/imageIsoTransparent.png"));
		
		// The base address is a folder of test tiles on this machine.
		TransparentTileProvider tp2 = new TransparentTileProvider(0.5, new OSMTileProvider(getClass().getResource("/tiles/")));
		BufferedImage image = tp2.tileAt(11, 1061, 724).image();
		ImageIO.write(image, "png", new File("target/imageOSMTransparent.png"));
		// Every pixel takes the alpha of the opacity, 0.5 * 255 truncated to 127, and keeps its
		// colour.
		BufferedImage source = ImageIO.read(getClass().getResource("/tiles/11/1061/724.png"));
		// The bounds assume 256 by 256 tiles; a smaller image would make getRGB throw.
		for (int i = 0; i < 256; ++i) {
			for (int j = 0; j < 256; ++j) {
				// The unsigned shift yields the alpha byte as 0 to 255; a signed shift would give
				// -1 for alpha 255 (0xFF...).
				Assert.assertEquals(127, image.getRGB(i, j) >>> 24);
				// The mask drops alpha, so only the colour is compared: source 0xFF123456 and
				// result 0x7F123456 both give 0x123456.
				Assert.assertEquals(source.getRGB(i, j) & 0xFFFFFF, image.getRGB(i, j) & 0xFFFFFF);
			}
		}
	}

}
