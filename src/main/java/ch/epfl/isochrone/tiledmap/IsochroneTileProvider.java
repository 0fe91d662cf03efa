package ch.epfl.isochrone.tiledmap;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.timetable.FastestPathTree;
import ch.epfl.isochrone.timetable.Stop;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/**
 * Décrit un fournisseur de carte isochrone, c'est à dire qui colorie les stations selon le temps nécessaire pour y arriver depuis le lieu de départ. Cela sera représenté par des cercles recubrant l'arrêt de bus avec la couleur dépendant du temps d'accès.
 */
public final class IsochroneTileProvider implements TileProvider {

	private FastestPathTree tree ;
	private ColorTable colorTable ;
	private double speed ;
	
	/**
	 * @param tree
	 * 			l'arbre des temps de parcours du plus court chemin
	 * @param colorTable
	 * 			la table des couleurs qui nous permettra de colorier la tuile
	 * @param speed
	 * 			la vitesse à laquelle on marche pour passer d'un arrêt à l'autre
	 */
	public IsochroneTileProvider(FastestPathTree tree, ColorTable colorTable, double speed){
		this.tree=tree;
		this.colorTable=colorTable;
		this.speed=speed;
	}

	@Override
	public Tile tileAt(int zoom, int x, int y) {
		// On commence par convertir zoom, x et y en mètres par pixel par rapport au coin en haut à gauche de la tuile
		double pixelLengthX = new PointOSM(zoom, x*256, y*256).toWGS84().distanceTo(new PointOSM(zoom, x*256+1, y*256).toWGS84());
		// Pixel sizes are measured only at the tile's top-left corner and used for the whole tile.
		double pixelLengthY = new PointOSM(zoom, x*256, y*256).toWGS84().distanceTo(new PointOSM(zoom, x*256, y*256+1).toWGS84());
		
		// On crée un buffer suffisant pour contenir la tuile
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g =  image.createGraphics();
		
		// On colorie le fond avec la couleur de fond de la table
		g.setColor(colorTable.sliceColor(colorTable.numberOfSlice()));
		// The background takes the last color, the one that does not count as a slice.
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		
		// On lisse des rendus
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// On récupère les coordonnées du coin en haut à gauche
		int cornerX = new PointOSM(zoom,x*256,y*256).roundedX();
		// Pixel position of the tile's top-left corner at this zoom. Subtracting it turns map
		// pixels into image pixels.
		int cornerY = new PointOSM(zoom,x*256,y*256).roundedY();
		
		// Slices go from the outermost (largest time) down to 1, so the smaller circles of faster
		// slices are painted over the larger ones. Reversing the loop would hide the inner colors.
		for(int i = colorTable.numberOfSlice(); i >= 1; --i){

			for(Stop s : tree.stops()){
				// On commence par caluler le temps restant en voulant partir de Stop s et atteindre la couleur de la tranche i
				int t = colorTable.sliceLength()*i - tree.arrivalTime(s) + tree.startingTime();
				
				if(t > 0){// On ne dessine que les cercles dont le rayon n'est pas nulle
					
					// On calcule le rayon de la surface de marche que l'on peut couvrir en multipliant la vitesse par le temps restant, et on le converti en pixels en x et en y
					double r1 = speed*t / pixelLengthX;
					// Radii are in pixels and separate per axis, since a pixel's length in metres
					// may differ in x and y. E.g. speed 1.25 m/s and t = 400 give 500 m.
					double r2 = speed*t / pixelLengthY;
				
				
					// On précise la couleur avec laquelle on va peindre le cercle
					g.setColor(colorTable.sliceColor(i - 1));
					
					// On dessine le cercle
					g.fill(new Ellipse2D.Double(s.position().toOSM(zoom).x() - cornerX - r1, s.position().toOSM(zoom).y() - cornerY - r2, r1*2, r2*2));
				}
			}
		}
		return new Tile(x, y, zoom, image);
	}
}
