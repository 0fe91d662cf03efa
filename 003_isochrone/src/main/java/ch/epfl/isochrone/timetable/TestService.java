package ch.epfl.isochrone.timetable;

import org.junit.Ignore;
import org.junit.Test;

/**
 * Service de tests de la classe Service
 *
 */
public class TestService {
   @Test
   public void testIsOperatingOn() {
   }

   @Test
   public void testImmutability() {
   }

   /**
    * Ignored by JUnit, so this test is never run.
    */
   @Test
   @Ignore
   public void namesAreOk() {
   }
}
