package ch.epfl.isochrone.tiledmap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class ColorTable {

	private final int length;

	private final List<Color> colorList;

	public ColorTable(int length, List<Color> colorList) {
		this.length = length;
		if (colorList.isEmpty()) {
			throw new IllegalArgumentException(
					"La liste des couleurs ne doit pas être vide !");
		}
		// The list is copied, so later changes to the caller's list leave the table unchanged.
		this.colorList = new ArrayList<Color>(colorList);
	}

	/**
	 * Renvoie la longueur de la tranche.
	 * 
	 * @return la longueur de la tranche.
	 */
	public int sliceLength() {

		return length;
	}

	/**
	 * Renvoie le nombre de tranches.
	 * 
	 * @return le nombre de tranches.
	 */
	public int numberOfSlice() {

		// Colours bound the slices, so n colours give n - 1 slices.
		return colorList.size() - 1;

	}

	/**
	 * Renvoie la couleur de la tranche
	 * 
	 * @param tranche
	 *            l'index de la tranche
	 * @return la couleur de la tranche
	 */
	public Color sliceColor(int tranche) {
		if (tranche < 0 || tranche >= colorList.size()) {
			throw new IllegalArgumentException("Cette tranche n'existe pas");
		}
		return colorList.get(tranche);
	}
}
