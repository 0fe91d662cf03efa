package ch.epfl.isochrone.tiledmap;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

public class TestOSMTileProvider {

	@Test
	public void testAccurateImage() throws IOException {
		// This test needs network access to the tile server.
		OSMTileProvider tp = new OSMTileProvider("http://b.tile.openstreetmap.org/");
		// It writes the same tile coordinates as the other tests so the images can be compared,
		// and overwrites any earlier file.
		ImageIO.write(tp.tileAt(11, 1061, 724).image(), "png", new File("imageOSM.png"));
	}

}
