/*
 * Draws a square tiled map whose side, 2^(zoom+8) pixels, grows with a zoom kept within 10 to 19.
 * Each provider's tile is drawn in the order added, so later providers paint over earlier ones;
 * every setter triggers a repaint.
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



	/** CONSTRUCTEUR sans parametre initial (on rajoutera par la suite avec addTileProvider)
	 *
	 * */
	public TiledMapComponent(int zoom){
		if((zoom < 10)||(zoom > 19))
			throw new IllegalArgumentException();
		this.zoom = zoom;
		providerList = new LinkedList<TileProvider>();
	}


	public int zoom(){
		return this.zoom;
	}

	public void setZoom(int zoom){
		if((zoom < 10)||(zoom > 19))
			throw new IllegalArgumentException();
		this.zoom = zoom;
		repaint();
	}
	public void addTileProvider(TileProvider tp){
		providerList.add(tp);
		repaint();
	}
	public void replaceTileProvider(int index, TileProvider tp){
		providerList.set(index, tp);
		repaint();
	}
	@Override
	public Dimension getPreferredSize(){
		// 2^zoom tiles of 256 pixels per side; zoom 11 gives 524288.
		return new Dimension((int)Math.pow(2,zoom+8),(int) Math.pow(2,zoom+8));
	}
	@Override
	public void paintComponent(Graphics g){
		final Graphics2D g2d = (Graphics2D) g;
		Rectangle rect = getVisibleRect();

		// Columns and rows of visible tiles, with two extra to cover partial tiles at both edges;
		// rect.x 300 and width 512 draw columns 1 to 4, the first at x 256.
		for(int i =0; i<(rect.width/256)+2 ;i++){
			for(int j =0; j<(rect.height/256)+2; j++){
				for(int k =0; k<providerList.size(); k++){
					g2d.drawImage(providerList.get(k).tileAt(zoom, ((rect.x/256)+i), (rect.y/256)+j).image(), null, rect.x+i*256-(rect.x%256), rect.y+j*256-(rect.y%256));
				}
			}
		}
	}

}
