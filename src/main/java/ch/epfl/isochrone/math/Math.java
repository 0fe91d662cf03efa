package ch.epfl.isochrone.math;

public final class Math {

	private Math() {
	}

	/**
	 * Renvoie l'asinus hyperbolicus
	 * 
	 * @param x
	 *            la valeur à passer en argument
	 * @return la valeur de l'asinus hyperbolicus de x
	 */
	public static double asinh(double x) {
		return java.lang.Math.log(x + java.lang.Math.sqrt(1 + x * x));
	}

	/**
	 * Renvoie la partie entière par défaut du quotient.
	 * 
	 * @param n
	 *            le numérateur
	 * @param d
	 *            le dénominateur
	 * @throws IllegalArgumentException
	 *             si le dénominateur est nul
	 * @return Q la partie entière du quotient
	 */
	public static int divF(int n, int d) {

		if (d == 0) {
			throw new IllegalArgumentException("Division par 0 !");
		}
		// Floor division: divF(-7, 2) has Qt = -3, Rt = -1. The signs differ, so i = 1 and the
		// result is -4.
		int Qt = n / d;
		int Rt = n % d;
		int i = ((java.lang.Math.signum(Rt) == -java.lang.Math.signum(d)) ? 1
				: 0);
		return Qt - i;
	}

	/**
	 * Renvoie le haversinus appliqué à un double
	 */
	public static double haversin(double x) {
		return java.lang.Math.pow(java.lang.Math.sin(x / 2), 2);
	}

	public static int modF(int n, int d) {
		// The remainder takes the sign of d: modF(-7, 2) = -1 + 2 = 1. A d of 0 throws
		// ArithmeticException from %.
		int Rt = n % d;
		int i = ((java.lang.Math.signum(Rt) == -java.lang.Math.signum(d)) ? 1
				: 0);
		return Rt + (i * d);
	}
}
