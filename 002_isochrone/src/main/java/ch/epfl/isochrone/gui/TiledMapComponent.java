/*
 * A Swing component that draws a square map at a zoom between 10 and 19 by stacking 256-pixel
 * tiles from an ordered list of tile providers. Its preferred size is the whole map at that zoom,
 * so inside a scroll pane only the visible rectangle is painted. Changing the zoom, adding a
 * provider or replacing one each calls repaint. Later providers in the list paint over earlier
 * ones.
 */
package ch.epfl.isochrone.gui;

import ch.epfl.isochrone.tiledmap.TileProvider;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;

public final class TiledMapComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	private int zoom;
	private List<TileProvider> providerList;
	public JViewport view;

	public TiledMapComponent(int zoom) {
		// The inclusive range 10 to 19 is checked here and again in setZoom, so every instance
		// keeps a zoom in that range.
		if (zoom < 10 || zoom > 19) {
			throw new IllegalArgumentException(
					"Le zoom de la TiledMapComponent doit être compris entre 10 et 19");
		}
		this.zoom = zoom;
		providerList = new LinkedList<TileProvider>();
	}

	public int zoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		if (zoom < 10 || zoom > 19) {
			throw new IllegalArgumentException(
					"Le zoom de la TiledMapComponent doit être compris entre 10 et 19");
		}
		this.zoom = zoom;
		repaint();
	}

	public void addTileProvider(TileProvider tp) {
		providerList.add(tp);
		repaint();
	}

	public void replaceTileProvider(int index, TileProvider tp) {
		// The index must point to an existing provider; otherwise List.set throws
		// IndexOutOfBoundsException and nothing is repainted.
		providerList.set(index, tp);
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// The side is 2^(zoom+8) pixels, e.g. 524288 at zoom 11; even zoom 19 gives 2^27, which
		// fits in an int.
		return new Dimension((int) Math.pow(2, zoom + 8),
				(int) Math.pow(2, zoom + 8));
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Rectangle rect = this.getVisibleRect();
		// dessine les tuiles de 256 pixels couvrant la zone visible, une
		// couche par fournisseur
		for (int i = 0; i < rect.width / 256 + 2; i++) {
			// The +2 covers partial tiles at both edges: width 600 starting at x=100 spans pixels
			// 100 to 699, i.e. columns 0 to 2, and 600/256+2 gives 4 columns.
			for (int j = 0; j < rect.height / 256 + 2; j++) {
				for (int k = 0; k < providerList.size(); k++) {
					// The draw position equals (rect.x/256 + i) * 256, the tile's own origin; e.g.
					// rect.x=300 puts column 1 at pixel 256.
					g2d.drawImage(
							providerList.get(k)
									.tileAt(zoom, rect.x / 256 + i,
											rect.y / 256 + j).image(), null,
							rect.x + i * 256 - (rect.x % 256), rect.y + j * 256
									- (rect.y % 256));
				}

			}
		}
	}

}
