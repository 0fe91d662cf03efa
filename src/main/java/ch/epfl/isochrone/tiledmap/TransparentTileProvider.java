package ch.epfl.isochrone.tiledmap;

import static ch.epfl.isochrone.math.Math.divF;
import static ch.epfl.isochrone.math.Math.modF;

import java.awt.image.BufferedImage;

/**
 * Décrit un fournisseur de tuiles transformant les tuiles rendues par son fournisseur en rendre avec une transparence.
 */
public class TransparentTileProvider extends FilteringTileProvider{

	private final double opacity ;
	
	/**
	 * Le constructeur avec pour arguments la transparence et le fond <code>provider</code>. 
	 * On n'utilise qu'une valeur pour la définir sur l'entièreté du fond
	 * et donc on ne se sert pas de la transparence de chaque pixel séparément.
	 * 
	 * @param opacity
	 * 			degrés de transparence comprise entre 0 et 1
	 * @param provider
	 * 			fond à transformer
	 * 
	 * @pre [opacity est bien compris en 0 et 1].
	 * 
	 */
	public TransparentTileProvider(double opacity, TileProvider provider){
		// opacity is not checked. Values outside 0 to 1 make argb produce an alpha outside 0 to
		// 255.
		this.opacity = opacity ;
		this.provider = provider;
	}
	
	@Override
	public Tile tileAt(int zoom, int x, int y) {
		// On crée une nouvelle image de la taille de l'image de base
		BufferedImage imageBase = provider.tileAt(zoom, x, y).image();
		// TYPE_INT_ARGB so the new image can hold the alpha that transformARGB sets.
		BufferedImage image = new BufferedImage(imageBase.getWidth(), imageBase.getHeight(), BufferedImage.TYPE_INT_ARGB);
		
		// On transforme chaque pixel
		for(int i = 0; i < imageBase.getWidth(); ++i){
			for(int j = 0; j < imageBase.getHeight(); ++j){
				image.setRGB(i, j, transformARGB(imageBase.getRGB(i, j)));
			}
		}
		
		// On renvoie la nouvelle tuile
		return new Tile(x, y, zoom, image);
	}
	
	/**
	 * Donne la transformation appropriée à la couleur.
	 * 
	 * @param ARGB
	 * 			couleur à transformer
	 * @return la transformation de <code>ARGB</code>
	 * 
	 * @post [la transparence est définie par l'opacité <code>opacity</code> et ce pour chaque pixel]
	 * @post [les composantes r, g et b restent les mêmes]
	 */
	@Override
	public int transformARGB(int ARGB){
		// The source pixel's alpha is dropped. Every pixel gets the same alpha, taken from
		// opacity.
		return argb(opacity, r(ARGB), g(ARGB), b(ARGB));
	}
	
	/**
	 * Donne le valeur de la transparence alpha
	 * 
	 * @param argb
	 * 			la valeur argb du pixel
	 * @return la transparence alpha
	 * 
	 * @post [0 <= alpha <= 1]
	 */
	public double a(int argb){
		// Bits 24 to 31 scaled to 0 to 1. E.g. for 0x80FF4000, alpha is 128/255.
		return  modF(divF(argb, (int)Math.pow(2, 24)), (int)Math.pow(2, 8)) / 255. ;
	}
	
	/**
	 * Donne le valeur de la couleur rouge
	 * 
	 * @param argb
	 * 			la valeur argb du pixel
	 * @return la couleur rouge [0,1]
	 * 
	 * @post [0 <= red <= 1]
	 */
	public double r(int argb){
		// Bits 16 to 23 scaled to 0 to 1. E.g. for 0x00FF8000, red is 255/255 = 1.0.
		return modF(divF(argb, (int)Math.pow(2, 16)), (int)Math.pow(2, 8)) / 255. ;
	}
	
	/**
	 * Donne le valeur de la couleur verte
	 * 
	 * @param argb
	 * 			la valeur argb du pixel
	 * @return la couleur verte
	 * 
	 * @post [0 <= green <= 1]
	 */
	public double g(int argb){
		return modF(divF(argb, (int)Math.pow(2, 8)), (int)Math.pow(2, 8)) / 255. ;
	}
	
	/**
	 * Donne le valeur de la couleur bleu de l'information brute du pixel.
	 * 
	 * @param argb
	 * 			la valeur argb du pixel
	 * @return la couleur bleu
	 * 
	 * @post [0 <= blue <= 1]
	 */
	public double b(int argb){
		return modF(divF(argb, (int)Math.pow(2, 0)), (int)Math.pow(2, 8)) / 255. ;
	}
	
	/**
	 * Donne la couleur en format argb composée des quatres paramètres
	 * 
	 * @param a
	 * 			transparence alpha
	 * @param r
	 * 			couleur rouge
	 * @param g
	 * 			couleur verte
	 * @param b
	 * 			couleur bleu
	 * 
	 * @return formé des quatres paramètres
	 * 
	 * @pre [0 <= a, r, g et b <= 1]
	 * 
	 */
	public int argb(double a, double r, double g, double b){
		// Each value is scaled to 0 to 255, truncated, then shifted into place. E.g. a = 0.5 gives
		// alpha 127. With a = 1, 255·2^24 wraps in int arithmetic to 0xFF000000, the intended bit
		// pattern.
		return (int)Math.pow(2, 24)*(int) (a * 255) + (int)Math.pow(2, 16) * (int) (r * 255) + (int)Math.pow(2, 8) * (int) (g * 255) + (int) ( b * 255) ;
	}
	
}
