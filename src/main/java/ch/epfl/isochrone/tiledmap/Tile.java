package ch.epfl.isochrone.tiledmap;

import java.awt.image.BufferedImage;

/**
 * Décrit une tuile, c'est-à-dire une portion d'une carte.
 */
public final class Tile {

	private int 	x;
	private int 	y;
	public int 	zoom;
	private BufferedImage 	image		;
	
	/**
	 * @param x
	 * 			position x de la tuile
	 * @param y
	 * 			position y de la tuile
	 * @param zoom
	 * 			niveau de zoom
	 * @param image
	 * 			image
	 */
	public Tile(int x, int y, int zoom, BufferedImage image){
		this.x=x ;
		this.y=y;
		this.zoom=zoom ;
		this.image=image ;
	}
	
	/**
	 * Donne la valeur associée au hash de cette tuile.
	 * 
	 * @return la valeur associée au hash de cette tuile
	 */
	@Override
	public int hashCode(){
		// Consistent with equals, which compares the same three fields. Distinct tiles may share a
		// hash, e.g. (1,2,3) and (3,2,1) both give 6.
		return x+y+zoom ;
	}
	
	/**
	 * Doit donner si l'object <code>that</code> est une tuile qui équivaut exactement à ce.
	 * 
	 * @return si <code>that</code> est une tuile qui équivaut exactement à ce
	 */
	@Override
	public boolean equals(Object that){
		// The image is ignored: two tiles at the same x, y and zoom are equal whatever they show.
		if(that != null && that.getClass() == this.getClass() && ((Tile)that).x==x && ((Tile)that).y==y && ((Tile)that).zoom==zoom){
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Donne l'image qui lui correspond dans le format BufferedImage.
	 * 
	 * @return l'image qui lui correspond dans le format BufferedImage
	 */
	public BufferedImage image(){
		return image ;
	}
}
