package ch.epfl.isochrone.tiledmap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Représente une table de couleur utilisée pour les cartes isochrones.
 * 
 * Elle est définie par le temps de chaque tranche de couleur et par la liste de couleur.
 * 
 * La dernière couleur de la liste sert de fond et ne compte pas comme une tranche.
 */
public final class ColorTable {

	private final int length ;
	private final List<Color> colorList ;
	
	/**
	 * @param sliceLength
	 * 			durée de chaque tranche de couleur en secondes
	 * @param colorList
	 * 			liste de couleur utilisée pour les stations en dessous du temps donné
	 * 
	 * @pre !colorList.isEmpty(). Sinon l'exception est levée.
	 * 
	 */
	public ColorTable(int sliceLength, List<Color> colorList){
		// sliceLength is not checked. Only the list must be non-empty.
		this.length = sliceLength ;
		if(colorList.isEmpty()){
			throw new IllegalArgumentException();
		}
		// A copy, so later changes to the caller's list do not alter the table.
		this.colorList = new ArrayList<Color>(colorList);
	}
	
	/**
	 * donne la durée en secondes de chaque tranche
	 * 
	 * @return la durée en secondes de chaque tranche
	 */
	public int sliceLength(){
		return length ;
	}
	
	/**
	 * donne le nombre de tranches dans la table de couleur
	 * 
	 * @return le nombre de tranches dans la table de couleur
	 */
	public int numberOfSlice(){
		// The last color is the background, so e.g. 4 colors give 3 slices.
		return colorList.size()-1 ;
		//Voir un peu avant dans l'introduction
	}
	
	/**
	 * donne la couleur associée à la tranche passée en paramètre
	 * @param tranche
	 * 			le numéro de la tranche de couleur
	 * 
	 * @return la couleur de la tranche passée en paramètre
	 * 
	 * @pre 0 <= tranche < colorList.size(). Sinon l'exception est levée.
	 */
	public Color sliceColor(int tranche){
		// The index size()-1, the background color, is accepted here even though it is not counted
		// as a slice.
		if(tranche < 0 || tranche >= colorList.size())
			throw new IllegalArgumentException();
		return colorList.get(tranche);
	}
}
