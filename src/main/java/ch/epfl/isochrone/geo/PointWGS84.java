package ch.epfl.isochrone.geo;

public final class PointWGS84 {

	private final double longitude;

	private final double latitude;

	/**
	 * Equatorial radius in metres, used as the sphere radius for distanceTo.
	 */
	private final int EARTH_RADIUS = 6378137;

	/**
	 * Constructeur public d'un point selon le système de coordonnées WGS84
	 * 
	 * @param longitude
	 *            la longitude de ce point
	 * @param latitude
	 *            la latitude de ce point
	 * @throws IllegalArgumentException
	 *             si l'une de ces valeurs n'est pas correcte
	 */

	public PointWGS84(double longitude, double latitude) {
		// Both angles are in radians, and the bounds themselves are accepted.
		if (longitude < -Math.PI || longitude > Math.PI) {
			throw new IllegalArgumentException(
					"La longitude doit être comprise entre -PI et PI");
		}
		if (latitude < -(Math.PI / 2) || latitude > Math.PI / 2) {
			throw new IllegalArgumentException(
					"La latitude doit être comprise entre -PI/2 et PI/2");
		}
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Renvoie la latitude du point
	 * 
	 * @return la latitude du point
	 */
	public double latitude() {
		return latitude;
	}

	/**
	 * Renvoie la longitude du point
	 * 
	 * @return la longitude du point
	 */
	public double longitude() {
		return longitude;
	}

	/**
	 * Calcule la distance entre le PointWGS84 et un autre point.
	 * 
	 * @param that
	 *            est le point dont on veut connaître la distance avec celui-ci.
	 * @return la distance entre ces deux points.
	 */

	public double distanceTo(PointWGS84 that) {
		// Haversine formula: the result is in the units of EARTH_RADIUS (metres), and angles are
		// in radians.
		return 2 * EARTH_RADIUS
				* Math.asin(Math.sqrt(ch.epfl.isochrone.math.Math
						.haversin(latitude - that.latitude)
						+ Math.cos(latitude)
						* Math.cos(that.latitude)
						* ch.epfl.isochrone.math.Math.haversin(longitude
								- that.longitude)));
	}

	/**
	 * Renvoie le point au format OSM correspondant à ce PointWGS84 pour un
	 * zoom donné.
	 * 
	 * @param zoom
	 *            le zoom du point OSM
	 * @return le point au format OSM
	 * @throws IllegalArgumentException
	 *             si le zoom est un nombre négatif
	 */

	public PointOSM toOSM(int zoom) {

		if (zoom < 0) {
			throw new IllegalArgumentException("Le zoom doit être positif");
		}

		// Mercator projection onto a square of s = 2^(zoom + 8) pixels. Example: longitude 0,
		// latitude 0 at zoom 0 gives (128, 128). Near latitude ±PI/2, y leaves [0, s] and the
		// PointOSM constructor throws.
		double s = Math.pow(2.0, zoom + 8);
		double x = s * (longitude + Math.PI) / (2 * Math.PI);
		double y = s
				* (Math.PI - ch.epfl.isochrone.math.Math
						.asinh(Math.tan(latitude)))
				/ (2 * Math.PI);
		return new PointOSM(zoom, x, y);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('(');
		sb.append(Math.toDegrees(longitude));
		sb.append(',');
		sb.append(Math.toDegrees(latitude));
		sb.append(')');
		return sb.toString();
	}

}
