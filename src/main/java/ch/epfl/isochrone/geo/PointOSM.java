package ch.epfl.isochrone.geo;

public final class PointOSM {

	private final int zoom;

	private final double x;

	private final double y;

	/**
	 * Constructeur public
	 * 
	 * @param zoom
	 *            le zoom de ce point
	 * @param x
	 *            l'abscisse de ce point
	 * @param y
	 *            l'ordonnée de ce point
	 * @throws IllegalArgumentException
	 *             si une de ces valeurs n'est pas conforme
	 */

	public PointOSM(int zoom, double x, double y) {
		// Valid coordinates lie in [0, maxXY(zoom)] on both axes; the zoom is checked first
		// because maxXY also rejects a negative zoom.
		if (zoom < 0) {
			throw new IllegalArgumentException("Zoom negatif !");
		}
		if (x < 0) {
			throw new IllegalArgumentException("x negatif !");
		}
		if (y < 0) {
			throw new IllegalArgumentException("y negatif !");
		}
		if (x > maxXY(zoom)) {
			throw new IllegalArgumentException("x est trop grand");
		}
		if (y > maxXY(zoom)) {
			throw new IllegalArgumentException("y est trop grand");
		}
		this.zoom = zoom;
		this.x = x;
		this.y = y;
	}

	/**
	 * Renvoie le maximum de l'abscisse et l'ordonnée d'un point pour zoom
	 * donné.
	 * 
	 * @param zoom
	 *            est le zoom auquel on veut obtenir le maximum
	 * @throws IllegalArgumentException
	 *             si le zoom est un nombre négatif
	 * @return la valeur maximale de l'ordonnée et de l'abscisse de cette carte
	 *         à ce zoom
	 */
	public static int maxXY(int zoom) {
		// The map is 2^(zoom + 8) pixels wide, since each tile is 256 = 2^8 pixels; zoom 0 gives
		// 256 and zoom 11 gives 524288. From zoom 23 on, the double exceeds the int range and the
		// cast clamps it to Integer.MAX_VALUE.
		if (zoom < 0) {
			throw new IllegalArgumentException("Le zoom doit être positif");
		}
		return (int) Math.pow(2.0, zoom + 8);
	}

	/**
	 * Renvoie le zoom associé à ce point
	 * 
	 * @return le zoom associé à ce point
	 */
	public int zoom() {
		return zoom;
	}

	/**
	 * Renvoie l'abscisse de ce point
	 * 
	 * @return l'abscisse de ce point
	 */
	public double x() {
		return x;
	}

	/**
	 * Renvoie l'ordonnée de ce point
	 * 
	 * @return l'ordonné de ce point
	 */
	public double y() {
		return y;
	}

	/**
	 * Renvoie l'abscisse de ce point arrondie à l'entier le plus proche
	 * 
	 * @return l'abscisse de ce point arrondie à l'entier le plus proche
	 */
	public int roundedX() {
		return (int) Math.round(x);
	}

	/**
	 * Renvoie l'ordonnée de ce point arrondie à l'entier le plus proche
	 * 
	 * @return l'ordonnée de ce point arrondie à l'entier le plus proche
	 */
	public int roundedY() {
		return (int) Math.round(y);
	}

	/**
	 * Renvoie le point à un nouveau zoom.
	 * 
	 * @param newZoom
	 *            c'est le nouveau zoom auquel placer le point.
	 * @throws IllegalArgumentException
	 *             si le zoom est un nombre négatif
	 * @return le point à un nouveau zoom.
	 */

	public PointOSM atZoom(int newZoom) {
		if (newZoom < 0) {
			throw new IllegalArgumentException(
					"Le nouveau zoom doit être positif");
		}
		// Each zoom step doubles or halves the coordinates. From zoom 11 to 12, f = 2 and (100,
		// 50) becomes (200, 100); from 12 to 11, f = 0.5.
		double f = Math.pow(2.0, newZoom - zoom);
		return new PointOSM(newZoom, x * f, y * f);
	}

	/**
	 * Renvoie le point correspondant du format PointWGS84
	 * 
	 * @return le point correspondant du format PointWGS84
	 */
	public PointWGS84 toWGS84() {
		// Inverse of PointWGS84.toOSM. Example: at zoom 0, s = 256, so x = 128, y = 128 gives
		// longitude 0 and latitude 0.
		double s = Math.pow(2.0, zoom + 8);
		double longitude = 2 * Math.PI * x / s - Math.PI;
		double latitude = Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / s));
		return new PointWGS84(longitude, latitude);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('(');
		sb.append(zoom);
		sb.append(',');
		sb.append(x);
		sb.append(',');
		sb.append(y);
		sb.append(')');
		return sb.toString();
	}

}
