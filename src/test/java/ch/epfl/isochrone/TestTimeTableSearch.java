/*
 * Runs the command-line search through its main method and checks what it prints by capturing
 * standard output. An unknown stop name is expected to end in an IllegalArgumentException.
 */
package ch.epfl.isochrone;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

public class TestTimeTableSearch {

    @Test
    public void printsSortedArrivalsAndRoutesFromFlon() throws Exception {
        // Lines come in alphabetical order of stop name, each arrival followed by its route from
        // the start, and the start itself arrives at the query time, 06:08:00. The final empty
        // string makes the joined text end with a newline.
        String expected = String.join("\n",
                "Arrivée à Bassenges : 06:32:20",
                "via : [Lausanne-Flon, Malley, Bourdonnette, UNIL-Sorge, EPFL, Bassenges]",
                "Arrivée à Bourdonnette : 06:26:20",
                "via : [Lausanne-Flon, Malley, Bourdonnette]",
                "Arrivée à EPFL : 06:31:00",
                "via : [Lausanne-Flon, Malley, Bourdonnette, UNIL-Sorge, EPFL]",
                "Arrivée à Lausanne-Flon : 06:08:00",
                "via : [Lausanne-Flon]",
                "Arrivée à Lausanne-Gare : 06:14:20",
                "via : [Lausanne-Flon, Lausanne-Gare]",
                "Arrivée à Malley : 06:24:00",
                "via : [Lausanne-Flon, Malley]",
                "Arrivée à Ouchy : 06:18:40",
                "via : [Lausanne-Flon, Lausanne-Gare, Ouchy]",
                "Arrivée à Renens-Gare : 06:36:40",
                "via : [Lausanne-Flon, Malley, Bourdonnette, UNIL-Sorge, EPFL, Bassenges, Renens-Gare]",
                "Arrivée à Riponne-M. Béjart : 06:11:40",
                "via : [Lausanne-Flon, Riponne-M. Béjart]",
                "Arrivée à UNIL-Sorge : 06:29:40",
                "via : [Lausanne-Flon, Malley, Bourdonnette, UNIL-Sorge]", "");
        // Platform line separators are turned into \n so the comparison holds on any system.
        Assert.assertEquals(expected, search("Lausanne-Flon", "2013-10-01", "06:08:00").replace(System.lineSeparator(), "\n"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownStopIsRejected() throws Exception {
        search("Nulle-part", "2013-10-01", "06:08:00");
    }

    private static String search(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is encoded as UTF-8 here and decoded as UTF-8 below, so accented text round-trips
        // unchanged.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TimeTableSearch.main(args);
        } finally {
            // Restoring in finally keeps System.out intact even when main throws, as in
            // unknownStopIsRejected.
            System.setOut(out);
        }
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }
}
