package ch.epfl.isochrone.tiledmap;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.geo.PointWGS84;
import ch.epfl.isochrone.timetable.SecondsPastMidnight;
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
 * Représentation d'un fournisseur de carte montrant le plus cours chemin d'un point de départ à un point d'arrivée. Il est représenté par une autre couleur.
 * 
 * On marque le chemin donné en entrée dans la liste <code>path</code> et tout les arrêts entre parcourus sur le chemin.
 * Le dernier arrêt est relié au point d'arrivée par un trait d'une couleur particulière, et ces deux points sont accompagnés de textes.
 */
public class PathTileProvider implements TileProvider {

	private final List<Stop> path ;
	private final PointWGS84 arrival;
	private int arrivalTime ;
	private int travelTime ;

	/**
	 * Le constructeur nécessite d'avoir le chemin disponible, le point d'arrivée 
	 * afin de le marquer après le dernier arrêt, et les deux temps à afficher.
	 * 
	 * @param path
	 * 			chemin à afficher
	 * @param arrival
	 * 			point d'arriver réel
	 * @param arrivalTime
	 * 			le temps affiché comme heure d'arrivée
	 * @param travelTime
	 * 			le temps affiché comme temps de trajet
	 * 
	 * @pre <code>path</code> contient au moins un élément.
	 * 
	 */
	public PathTileProvider(List<Stop> path, PointWGS84 arrival, int arrivalTime, int travelTime){
		// A copy, so later changes to the caller's list do not change the drawn path.
		this.path = new ArrayList<Stop>(path) ;
		this.arrival = arrival ;
		this.arrivalTime = arrivalTime;
		this.travelTime = travelTime;
	}
	@Override
	public Tile tileAt(int zoom, int x, int y) {
		/*
		 * On dessine le chemin via un ficelle blanche par dessus une ficelle plus épaisse bleue.
		 * Chaque segment est dessiné épais puis fin, au lieu de dessiner d'abord tous les traits épais puis tous les traits fins.
		 */
		
		/*
		 *  On crée un buffer suffisant pour contenir la tuile
		 *  et on colorie le fond en transparent.
		 */
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		for(int i = 0; i < image.getWidth(); ++i){
			for(int j = 0; j < image.getWidth(); ++j){
				// An ARGB value of 0 is fully transparent, so only the path shows when this tile
				// is laid over other layers.
				image.setRGB(i, j, 0);
			}
		}
		
		// On crée les traits permettant de paramètrer les lignes
		Graphics2D g =  image.createGraphics();
		Stroke thinStroke = new BasicStroke(1);
		Stroke thickStroke = new BasicStroke(4);
	
		// On lisse les rendus
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
		// On récupère les coordonnées du coin en haut à gauche
		int cornerX = new PointOSM(zoom,x*256,y*256).roundedX();
		int cornerY = new PointOSM(zoom,x*256,y*256).roundedY();
	
		// Stops only up to size()-2 start a segment, so i+1 is always valid. A single stop draws
		// no segment.
		for(int i = 0; i < path.size()-1; ++i){
				
			// On dessine d'abord le trait épais
			g.setStroke(thickStroke);
			
			// on change la couleur en bleu
			g.setColor(Color.BLUE);
				
			// On dessine le trait bleu
			g.drawLine(path.get(i).position().toOSM(zoom).roundedX()-cornerX, path.get(i).position().toOSM(zoom).roundedY()-cornerY, path.get(i+1).position().toOSM(zoom).roundedX()-cornerX, path.get(i+1).position().toOSM(zoom).roundedY()-cornerY);
			
			// On dessine ensuite le trait fin
			g.setStroke(thinStroke);
			
			// on change de couleur
			g.setColor(Color.WHITE);
				
			// On dessine le trait en blanc
			g.drawLine(path.get(i).position().toOSM(zoom).roundedX()-cornerX, path.get(i).position().toOSM(zoom).roundedY()-cornerY, path.get(i+1).position().toOSM(zoom).roundedX()-cornerX, path.get(i+1).position().toOSM(zoom).roundedY()-cornerY);
		}
			
		/*
		 * On relie le dernier arrêt au point d'arrivée
		 * par un trait épais blanc surmonté d'un trait fin noir.
		 */
		g.setStroke(thickStroke);
		// The link to the arrival point is white under black, so it stands apart from the blue and
		// white stop segments.
		g.setColor(Color.WHITE);
		// On dessine le trait épais en blanc.
		g.drawLine(path.get(path.size()-1).position().toOSM(zoom).roundedX()-cornerX, path.get(path.size()-1).position().toOSM(zoom).roundedY()-cornerY, arrival.toOSM(zoom).roundedX()-cornerX, arrival.toOSM(zoom).roundedY()-cornerY);
		g.setStroke(thinStroke);
		g.setColor(Color.BLACK);
		// On dessine le trait fin en noir.
		g.drawLine(path.get(path.size()-1).position().toOSM(zoom).roundedX()-cornerX, path.get(path.size()-1).position().toOSM(zoom).roundedY()-cornerY, arrival.toOSM(zoom).roundedX()-cornerX, arrival.toOSM(zoom).roundedY()-cornerY);
		
		// On dessine les textes
		
		/*
		 * Le point de rédaction est dans le cas de Java
		 * le coin en bas à gauche du texte.
		 * De plus la police doit être de la taille convenable et en gras afin d'être bien visible.
		 */
		
		g.setFont(new Font("Helvetica", Font.BOLD, 16));
		// Text is placed by its bottom-left corner, so each label sits just above and to the right
		// of its point.
		g.setColor(Color.BLACK);
		// Le nom du dernier arrêt
		g.drawString(path.get(path.size()-1).name(), path.get(path.size()-1).position().toOSM(zoom).roundedX()-cornerX, path.get(path.size()-1).position().toOSM(zoom).roundedY()-cornerY);
		// L'heure d'arrivée.
		g.drawString("H. d'arrivée : "+SecondsPastMidnight.toString(arrivalTime), arrival.toOSM(zoom).roundedX()-cornerX, arrival.toOSM(zoom).roundedY()-cornerY);
		// Se laisser un espace de 20 pixels entre les deux.
		// Le temps de trajet.
		g.drawString("Temps de trajet : "+SecondsPastMidnight.toString(travelTime), arrival.toOSM(zoom).roundedX()-cornerX, arrival.toOSM(zoom).roundedY()-cornerY + 20);

		return new Tile(x, y, zoom, image);
	}

}
