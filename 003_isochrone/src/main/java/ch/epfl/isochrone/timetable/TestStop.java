package ch.epfl.isochrone.timetable;

import org.junit.Ignore;
import org.junit.Test;

/**
 *           test de la classe Stop
 *
 */
public class TestStop {
   /**
    * Ignored by JUnit, so this test is never run.
    */
   @Test
   @Ignore
   public void namesAreOk() {
      // rien
   }
}
