/*
 * Checks OSMTileProvider against tile images stored as test resources. A readable tile must match
 * the stored PNG pixel for pixel. A tile that can't be read, whether absent from the folder or
 * under an address with an unknown scheme, must equal the stored error tile.
 */
package ch.epfl.isochrone.tiledmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.Test;

public class TestOSMTileProvider {

	@Test
	public void testAccurateImage() throws IOException {
		// The base address is a folder of test tiles on this machine (a file: address), never the
		// public tile server.
		OSMTileProvider tp = new OSMTileProvider(getClass().getResource("/tiles/"));
		BufferedImage expected = ImageIO.read(getClass().getResource("/tiles/11/1061/724.png"));
		BufferedImage image = tp.tileAt(11, 1061, 724).image();
		assertSamePixels(expected, image);
		ImageIO.write(image, "png", new File("target/imageOSM.png"));
	}

	@Test
	public void testErrorTileWhenUnreadable() throws IOException {
		OSMTileProvider tp = new OSMTileProvider(getClass().getResource("/tiles/"));
		BufferedImage error = ImageIO.read(getClass().getResource("/images/error-tile.png"));
		// The test expects no readable image at column 1062 under the tile folder.
		assertSamePixels(error, tp.tileAt(11, 1062, 724).image());
		assertSamePixels(error, new OSMTileProvider("nowhere:").tileAt(11, 1061, 724).image());
	}

	/**
	 * Sizes are compared first, so the pixel loop never asks the actual image for a coordinate it
	 * lacks; getRGB would throw there instead of failing cleanly.
	 */
	static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
		Assert.assertEquals(expected.getWidth(), actual.getWidth());
		Assert.assertEquals(expected.getHeight(), actual.getHeight());
		for (int i = 0; i < expected.getWidth(); ++i)
			for (int j = 0; j < expected.getHeight(); ++j)
				Assert.assertEquals(expected.getRGB(i, j), actual.getRGB(i, j));
	}

}
