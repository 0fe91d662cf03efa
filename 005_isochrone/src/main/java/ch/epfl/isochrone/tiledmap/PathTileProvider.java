/*
 * Draws one transparent 256×256 tile showing a route, with each pair of consecutive stops joined
 * by a thick blue line overlaid by a thin white one. The last stop is then joined to the arrival
 * point by a thick white line with a thin black core, and its name is written beside it. Every
 * position is projected to OSM pixels at the tile's zoom and shifted by the tile's top-left corner
 * into tile-local pixels.
 */
package ch.epfl.isochrone.tiledmap;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.geo.PointWGS84;
import ch.epfl.isochrone.timetable.Stop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Fournisseur de tuiles dessinant un chemin
 *
 */
public class PathTileProvider implements TileProvider {
	
	private final List<Stop> path;
	private final PointWGS84 arrival;
	private final int time;
	
	/**
	 * Construit un PathTileProvider à partir d'un chemin, d'une position d'arrivée et de l'heure d'arrivée
	 * @param path la liste de nœuds
	 * @param arrival le point d'arrivé
	 * @param time heure d'arrivé
	 */
	public PathTileProvider(List<Stop> path, PointWGS84 arrival, int time){
		// Copied so that later changes to the caller's list do not alter what is drawn.
		this.path = new ArrayList<>(path);
		this.arrival = arrival;
		this.time = time;
	}

	/**
	 * Retourne une tuile pour une position donnée (x,y)
	 */
	@Override
	public Tile tileAt(int zoom, int x, int y) {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < image.getWidth(); i++) {
			for (int j = 0; j < image.getWidth(); j++) {
				// Zero in ARGB is fully transparent, so only the drawn route covers the underlying
				// map.
				image.setRGB(i, j, 0);
			}
		}
		Graphics2D g = image.createGraphics();
		Stroke s1 = new BasicStroke(1);
		Stroke s2 = new BasicStroke(4);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Tile indices times 256 give the tile's top-left pixel: for example, tile (3, 5) starts
		// at pixel (768, 1280).
		int cornerX = new PointOSM(zoom, x * 256, y * 256).roundedX();
		int cornerY = new PointOSM(zoom, x * 256, y * 256).roundedY();
		
		/*
		 * Tracer les chemins
		 */
		for (int i = 0; i < this.path.size() - 1; i++) {
			/*
			 * Tracé bleu.
			 */
			g.setStroke(s2);
			g.setColor(Color.BLUE);
			
			// Subtracting the corner gives tile-local coordinates; segments falling outside the
			// tile are clipped by Graphics2D.
			g.drawLine(path.get(i).position().toOSM(zoom).roundedX() - cornerX, path.get(i).position().toOSM(zoom).roundedY() - cornerY, path.get(i + 1).position().toOSM(zoom).roundedX() - cornerX, path.get(i + 1).position().toOSM(zoom).roundedY() - cornerY);

			/*
			 * Tracé blanc.
			 */
			g.setStroke(s1);
			g.setColor(Color.WHITE);
			
			// Drawn after the blue line so the white core sits on top, with blue edges showing
			// around it.
			g.drawLine(path.get(i).position().toOSM(zoom).roundedX() - cornerX, path.get(i).position().toOSM(zoom).roundedY() - cornerY, path.get(i + 1).position().toOSM(zoom).roundedX() - cornerX, path.get(i + 1).position().toOSM(zoom).roundedY() - cornerY);
		}
		/*
		 * Tracé de la dernière section
		 */
		g.setStroke(s2);
		g.setColor(Color.WHITE);

		// Needs a non-empty path; with no stops, path.get(-1) throws IndexOutOfBoundsException.
		g.drawLine(path.get(path.size() - 1).position().toOSM(zoom).roundedX() - cornerX, path.get(path.size() - 1).position().toOSM(zoom).roundedY() - cornerY, arrival.toOSM(zoom).roundedX() - cornerX, arrival.toOSM(zoom).roundedY() - cornerY);
		g.setStroke(s1);
		g.setColor(Color.BLACK);

		g.drawLine(path.get(path.size() - 1).position().toOSM(zoom).roundedX() - cornerX, path.get(path.size() - 1).position().toOSM(zoom).roundedY() - cornerY, arrival.toOSM(zoom).roundedX() - cornerX, arrival.toOSM(zoom).roundedY() - cornerY);
		g.setFont(new Font("Helvetica", Font.BOLD, 16));
		g.setColor(Color.BLACK);
		
		// The stop's position is the text baseline's left end, so the name appears just above and
		// to the right of it.
		g.drawString(path.get(path.size() - 1).name(), path.get(path.size() - 1).position().toOSM(zoom).roundedX() - cornerX, path.get(path.size() - 1).position().toOSM(zoom).roundedY() - cornerY);
		
		return new Tile(x, y, zoom, image);
	}


}
