package ch.epfl.isochrone.gui;

import ch.epfl.isochrone.tiledmap.TileProvider;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Représente le composant graphique qui se charge de représenter visuellement la carte. 
 * Il possède un niveau de zoom et une liste de fournisseurs de tuiles qui lui permettent d'afficher la carte qui
 * lui a été demandée avec le bon niveau de précision.
 */
public final class TiledMapComponent extends JComponent{
	private static final long serialVersionUID = 1L;
	
	private int zoom;
	private List<TileProvider> providerList;
	
	/**
	 * 
	 * @param zoom
	 * 			niveau de zoom
	 * 
	 * @pre 10 <= zoom <= 19
	 */
	public TiledMapComponent(int zoom){
		// The zoom range 10 to 19 is checked here and in setZoom, so every zoom the component
		// holds stays in it.
		if(zoom < 10 || zoom > 19)
			throw new IllegalArgumentException();
		this.zoom = zoom;
		// Layers are drawn in list order, so a provider added later is painted over the earlier
		// ones.
		this.providerList = new LinkedList<TileProvider>();	
	}
	
	/**
	 * donne le niveau de zoom actuel
	 * 
	 * @return le niveau de zoom actuel
	 */
	public int zoom(){
		return zoom ;
	}
	
	/**
	 * définit le niveau de zoom
	 * 
	 * @param zoom
	 * 			le nouveau niveau de zoom
	 * 
	 * @pre 10 <= zoom <= 19
	 */
	public void setZoom(int zoom){
		// An out-of-range zoom throws before any change, so the current zoom and the display stay
		// as they were.
		if(zoom < 10 || zoom > 19)
			throw new IllegalArgumentException();
		this.zoom = zoom ;
		repaint();
	}
	
	/**
	 * ajoute un fournisseur de tuiles à la liste des fournisseurs
	 * 
	 * @param tp
	 * 			le fournisseur de tuiles à ajouter
	 */
	public void addTileProvider(TileProvider tp){
		providerList.add(tp);
		repaint();
	}
	
	/**
	 * remplace le ième fournisseur de tuiles par le fournisseur spécifié
	 * 
	 * @param i 
	 * 			position du fournisseur à remplacer
	 * @param tp
	 * 			nouveau fournisseur
	 */
	public void replaceTileProvider(int i , TileProvider tp){
		// Unlike removeTileProvider, an invalid index is not ignored here: List.set throws
		// IndexOutOfBoundsException.
		providerList.set(i, tp);
		repaint();
	}
	
	/**
	 * retire un fournisseur tiré via son position
	 * 
	 * @param i 
	 * 			position du fournisseur à supprimer
	 * 
	 * @pre 0 <= i < providerList.size()
	 */
	public void removeTileProvider(int i){
		// An out-of-range index is silently ignored and causes no repaint.
		if(i >= 0 && i < providerList.size()){
			providerList.remove(i);
			repaint();
		} //sinon rien
	}
	
	
	@Override
	public Dimension getPreferredSize() {
		// The whole map at this zoom is 2^zoom tiles of 256 pixels per side, e.g. zoom 10 gives
		// 2^18 = 262144 pixels.
		return new Dimension((int)Math.pow(2, zoom + 8), (int)Math.pow(2, zoom + 8));
	}
	
	@Override
	public void paintComponent(Graphics g){
		Graphics2D g2 =(Graphics2D)g ;
		
		Rectangle rect = getVisibleRect();
		
		// On dessine toutes les tuiles qui recouvrent la zone visible, couche par couche
		for (int i = 0; i < rect.width / 256 + 2; i++) {
			// Two extra tiles per axis cover the partial tile where the visible area starts and
			// the one where it ends. E.g. x = 100, width = 600 gives 4 columns from tile 0,
			// covering pixels 0 to 1024.
			for (int j = 0; j < rect.height / 256 + 2; j++) {
				for (int k = 0; k < providerList.size(); k++) {
					// rect.x - rect.x%256 aligns the drawing on the tile grid, so each tile lands
					// at its own pixel origin (tile index times 256).
					g2.drawImage(providerList.get(k).tileAt(zoom,rect.x / 256+ i,rect.y / 256+ j).image(), null, rect.x+i*256 - rect.x%256, rect.y+j*256 -rect.y%256);
				}
				
			}
		}
	}
}
