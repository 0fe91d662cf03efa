package ch.epfl.isochrone.tiledmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Représente un fournisseur de tuiles fourni par le sytème de tuiles <em>OpenStreetMap</em>.
 * On accède aux tuiles en construisant l'adresse de la tuile qu'on cherche à partir de l'adresse de base.
 */
public class OSMTileProvider implements TileProvider {
	
	private String base;
	
	private Tile errorTile ;
	
	/**
	 * Le constructeur avec l'adresse de base en chaîne de charactères en argument.
	 * 
	 * @param base
	 * 				adresse du fournisseur sous la forme d'une chaîne de charactères
	 * @throws IOException
	 * 				l'image de la tuile d'erreur ne peut pas être lue
	 */
	public OSMTileProvider(String base) throws IOException{
		this.base = base ;
		// The error tile is read once from the classpath. If it cannot be read, the constructor
		// fails with IOException. It is built with zoom 0 and coordinates 0, 0, not those of the
		// tile it replaces.
		errorTile = new Tile(0, 0, 0, ImageIO.read(getClass().getResource("/images/error-tile.png")));
	}
	
	/**
	 * Le constructeur avec l'adresse de base en <code>URL</code> en argument.
	 * 
	 * @param base
	 * 				adresse du fournisseur sous la forme <code>URL</code>
	 * @throws IOException
	 * 				l'image de la tuile d'erreur ne peut pas être lue
	 */
	public OSMTileProvider(URL base) throws IOException{
		this(base.toString());	
	}

	@Override
	public Tile tileAt(int zoom, int x, int y) {
		URL adresse ;
		try {
			// Tile address in the base/zoom/x/y.png form. E.g. zoom 12, x 2138, y 1447 gives
			// base/12/2138/1447.png.
			adresse = new URL(base+"/"+zoom+"/"+x+"/"+y+".png");
			BufferedImage image = ImageIO.read(adresse);
			return new Tile(x, y, zoom, image);
		} catch (MalformedURLException e) {
			// Any malformed address or read error yields the shared error tile rather than an
			// exception.
			return errorTile ;
		} catch (IOException e) {
			return errorTile ;
		}	
	}
}
