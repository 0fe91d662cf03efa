/*
 * Checks the package's own Math.asinh and Math.haversin against java.lang.Math, known values and
 * symmetries, on random inputs within a shared tolerance.
 */
package ch.epfl.isochrone.math;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class TestMathTrig {
	private static final double DELTA = 1e-7;	
	
	@Test
	public void testASinH(){
		Random neko = new Random();
		for(int i = 0; i <100; ++i){
			// nextDouble is in [0, 1), so x falls in [-10, 10).
			double x = (neko.nextDouble()-0.5)*20;
			Assert.assertEquals(x, Math.asinh(java.lang.Math.sinh(x)), DELTA);
			// Round trips in both directions, so asinh must invert sinh on both sides.
			Assert.assertEquals(x, java.lang.Math.sinh(Math.asinh(x)) , DELTA);
		}
	}

	@Test
	public void testHaversin(){
		//valeurs connues
		Assert.assertEquals(0.0, Math.haversin(0), DELTA);
		// Equals sin²(1), since haversin(x) is sin²(x/2).
		Assert.assertEquals(0.708073418274, Math.haversin(2), DELTA);
		Assert.assertEquals(1.0, Math.haversin(java.lang.Math.PI), DELTA);
		
		Random neko = new Random();
		
		//invariant pour le signe
		for(int i = 0; i <100; ++i){
			double x = (neko.nextDouble()-0.5)*20;
			Assert.assertEquals(Math.haversin(x), Math.haversin(-x), DELTA);
		}
		
		//invariant pour un multiple de 2 pi
		for(int i = 0; i <100; ++i){
			double x = (neko.nextDouble()-0.5)*20;
			// k lies in [-10, 10].
			int k = neko.nextInt(21) - 10;
			Assert.assertEquals(Math.haversin(x), Math.haversin(x +  k * 2 * java.lang.Math.PI), DELTA);
		}
	
	}
	
	
	
}
