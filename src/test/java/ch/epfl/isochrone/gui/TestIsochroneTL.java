/*
 * Launches the isochrone window through its main method, as a user would, and drives it only on
 * the Swing event thread. Components are found by type, then the tests change the stop, date and
 * time and dispatch drag and wheel events. They check the result by reading back painted pixels:
 * the colour at a stop is matched against the colour table blended half-transparently over the one
 * test tile. Each test gets a fresh window, which is disposed afterwards.
 */
package ch.epfl.isochrone.gui;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.timetable.Stop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Teste la fenêtre lancée par son <code>main</code>, comme un utilisateur la lance, avec les tuiles de
 * fond lues dans un dossier de tuiles de test de cette machine. Il faut un écran (xvfb-run).
 */
public class TestIsochroneTL {

    /** Les couleurs de la table de la fenêtre, de la plus proche à la plus éloignée. */
    private static final Color[] COLORS = { new Color(255, 0, 0), new Color(255, 122, 0),
            new Color(255, 255, 0), new Color(122, 255, 0), new Color(0, 255, 0), new Color(0, 122, 122),
            new Color(0, 0, 255), new Color(0, 0, 122), new Color(0, 0, 0) };
    /**
     * Loaded once and used as the background under every checked stop, so each stop tested must
     * fall inside this tile or getRGB throws.
     */
    private static BufferedImage testTile;
    private JFrame frame;

    @BeforeClass
    public static void pointTilesAtThisMachine() throws Exception {
        // Set once, before startWindow creates any window.
        System.setProperty("osm.tile.url", TestIsochroneTL.class.getResource("/tiles/").toString());
        // Zoom 11, column 1061, row 724, the same offsets that colorIndexAt subtracts to reach
        // tile pixels.
        testTile = ImageIO.read(TestIsochroneTL.class.getResource("/tiles/11/1061/724.png"));
    }

    @Before
    public void startWindow() throws Exception {
        IsochroneTL.main(new String[0]);
        // main may return before the window shows, so the frame is looked up on the event thread
        // every 50 ms for up to 200 tries, about 10 s.
        for (int i = 0; i < 200 && frame == null; ++i) {
            Thread.sleep(50);
            frame = onEdt(() -> {
                for (Frame f : Frame.getFrames())
                    if (f.isShowing() && f.getTitle().equals("Isochrone TL"))
                        return (JFrame) f;
                return null;
            });
        }
        Assert.assertNotNull(frame);
    }

    @After
    public void closeWindow() throws Exception {
        // Once disposed, the frame is no longer showing, so the isShowing check in the next test's
        // startWindow skips it.
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    public void startShowsFlonAtTheFirstDateOnZoom11() throws Exception {
        JComboBox<?> combo = find(JComboBox.class);
        onEdt(() -> {
            // Each name must compare strictly below the next, so the list is sorted and holds no
            // duplicate name.
            for (int i = 1; i < combo.getItemCount(); ++i)
                Assert.assertTrue(combo.getItemAt(i - 1).toString().compareTo(combo.getItemAt(i).toString()) < 0);
            Assert.assertEquals("Lausanne-Flon", combo.getSelectedItem().toString());
            // GregorianCalendar months count from 0, hence Calendar.OCTOBER; the spinner should
            // start at 1 October 2013, 06:08.
            Assert.assertEquals(new GregorianCalendar(2013, Calendar.OCTOBER, 1, 6, 8).getTime(),
                    find(JSpinner.class).getValue());
            Assert.assertEquals(11, map().zoom());
            return null;
        });
        // Index 0 is the first table colour, expected at the starting stop.
        Assert.assertEquals(0, colorIndexAt("Lausanne-Flon"));
    }

    @Test
    public void choosingAnotherStopRedrawsAroundIt() throws Exception {
        onEdt(() -> { find(JComboBox.class).setSelectedItem(stop("EPFL")); return null; });
        Assert.assertEquals(0, colorIndexAt("EPFL"));
        Assert.assertNotEquals(0, colorIndexAt("Lausanne-Flon"));
    }

    @Test
    public void changingDateOrTimeRecomputes() throws Exception {
        // From Flon, Bourdonnette is expected to show index 3 at 06:08 and index 1 at 06:19. On a
        // date without service it shows 8, the last colour.
        Assert.assertEquals(3, colorIndexAt("Bourdonnette"));
        setSpinner(new GregorianCalendar(2013, Calendar.OCTOBER, 1, 6, 19));
        Assert.assertEquals(1, colorIndexAt("Bourdonnette"));
        // Pas de service le 16 décembre 2013.
        setSpinner(new GregorianCalendar(2013, Calendar.DECEMBER, 16, 6, 19));
        Assert.assertEquals(8, colorIndexAt("Bourdonnette"));
        // 00:20 le 2 octobre compte comme 24:20 le 1er, où un métro part de Flon à 24:20; le 2 octobre
        // à 00:20, aucun ne circule.
        setSpinner(new GregorianCalendar(2013, Calendar.OCTOBER, 2, 0, 20));
        Assert.assertEquals(1, colorIndexAt("Bourdonnette"));
    }

    @Test
    public void draggingMovesTheView() throws Exception {
        onEdt(() -> {
            JViewport view = find(JViewport.class);
            Point before = view.getViewPosition();
            Component pane = view.getParent();
            // The press at (200, 150) and the drag to (150, 130) move the pointer by (-50, -20),
            // so the view is expected to move the opposite way, by (+50, +20).
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0,
                    MouseEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false, MouseEvent.BUTTON1));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, 0,
                    MouseEvent.BUTTON1_DOWN_MASK, 150, 130, 1, false, MouseEvent.BUTTON1));
            Assert.assertEquals(new Point(before.x + 50, before.y + 20), view.getViewPosition());
            return null;
        });
    }

    @Test
    public void wheelZoomsBetween10And19() throws Exception {
        // Starting from zoom 11, one notch with rotation -1 gives 12. Ten more notches stop at 19,
        // and twelve notches outward stop at 10.
        wheel(-1, 1);
        Assert.assertEquals(12, (int) onEdt(() -> map().zoom()));
        wheel(-1, 10);
        Assert.assertEquals(19, (int) onEdt(() -> map().zoom()));
        wheel(1, 12);
        Assert.assertEquals(10, (int) onEdt(() -> map().zoom()));
    }

    @Test
    public void mapRejectsZoomOutside10To19() {
        // Assert.fail throws an AssertionError, which this catch does not intercept, so a setZoom
        // that does not throw fails the test; a rejected zoom must leave 10 in place.
        TiledMapComponent map = new TiledMapComponent(10);
        for (int zoom : new int[] { 9, 20 }) {
            try {
                map.setZoom(zoom);
                Assert.fail();
            } catch (IllegalArgumentException e) {
                Assert.assertEquals(10, map.zoom());
            }
        }
    }

    private void wheel(int rotation, int times) throws Exception {
        for (int i = 0; i < times; ++i) {
            onEdt(() -> {
                Component pane = find(JViewport.class).getParent();
                // Each event carries scroll amount 3 and the given rotation, and is dispatched to
                // the viewport's parent, as in draggingMovesTheView.
                pane.dispatchEvent(new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 100, 0,
                        false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
                return null;
            });
        }
    }

    private void setSpinner(Calendar time) throws Exception {
        onEdt(() -> { find(JSpinner.class).setValue(time.getTime()); return null; });
    }

    /**
     * Peint la carte et renvoie l'indice de la couleur de la table qui, posée à demi transparente sur
     * la tuile de test, donne le pixel de l'arrêt.
     */
    private int colorIndexAt(String stopName) throws Exception {
        return onEdt(() -> {
            JViewport view = find(JViewport.class);
            // The viewport paints into an image of its own size, so map pixels must be shifted by
            // the view position to land in it.
            BufferedImage shot = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            view.paint(shot.getGraphics());
            PointOSM p = stop(stopName).position().toOSM(11);
            Color pixel = new Color(shot.getRGB(p.roundedX() - view.getViewPosition().x,
                    p.roundedY() - view.getViewPosition().y));
            // Subtracting 1061 × 256 and 724 × 256 turns map pixels at zoom 11 into pixels of the
            // test tile.
            Color under = new Color(testTile.getRGB(p.roundedX() - 1061 * 256, p.roundedY() - 724 * 256));
            int best = -1;
            double bestDistance = Double.MAX_VALUE;
            for (int i = 0; i < COLORS.length; ++i) {
                // Distance is the sum of absolute channel differences from each table colour
                // blended over the background. The strict comparison below keeps the lower index
                // on a tie.
                double distance = Math.abs(blend(COLORS[i].getRed(), under.getRed()) - pixel.getRed())
                        + Math.abs(blend(COLORS[i].getGreen(), under.getGreen()) - pixel.getGreen())
                        + Math.abs(blend(COLORS[i].getBlue(), under.getBlue()) - pixel.getBlue());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
            // Requires a close match, so a pixel far from every blended colour fails instead of
            // returning the nearest index.
            Assert.assertTrue(bestDistance < 6);
            return best;
        });
    }

    private static double blend(int over, int under) {
        // Weights 127 and 128 out of 255 mix the two almost evenly: red 255 over black gives 255 ×
        // 127 / 255 = 127.
        return (over * 127 + under * 128) / 255.0;
    }

    private Stop stop(String name) {
        JComboBox<?> combo = find(JComboBox.class);
        for (int i = 0; i < combo.getItemCount(); ++i)
            if (combo.getItemAt(i).toString().equals(name))
                return (Stop) combo.getItemAt(i);
        // Fails the test when no listed stop has that name.
        throw new AssertionError(name);
    }

    private TiledMapComponent map() {
        return (TiledMapComponent) find(JViewport.class).getView();
    }

    private <T> T find(Class<T> type) {
        T found = find(frame.getContentPane(), type);
        Assert.assertNotNull(found);
        return found;
    }

    /**
     * Depth-first search that returns the first component of the type, checking a component before
     * its children.
     */
    private static <T> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        // Exceptions are caught on the event thread and rethrown on the caller, so an assertion
        // failing inside a task fails the test with its own error rather than one wrapped by
        // invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Throwable t) {
                error.set(t);
            }
        });
        if (error.get() instanceof Exception)
            throw (Exception) error.get();
        if (error.get() != null)
            throw (Error) error.get();
        return result.get();
    }
}
