package ch.epfl.isochrone.timetable;

import org.junit.Ignore;
import org.junit.Test;

/**
 * test de la classe TimeTable
 *
 */
public class TestTimeTable {


   @Test
   public void testServicesForDate() {

   }

   /**
    * Ignored by JUnit, so this test is never run.
    */
   @Test
   @Ignore
   public void namesAreOk() {

   }

}
