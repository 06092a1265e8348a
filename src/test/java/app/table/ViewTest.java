package app.table;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import app.reflect.Node;

public class ViewTest {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000, ORANGE = Color.ORANGE.getRGB();

    GraphCanvas canvas = new GraphCanvas();

    Node node(double x, double y, double w, double h) {
        Node n = canvas.getGraph().createNode();
        canvas.getGraph().getRealizer(n).setFrame(x, y, w, h);
        return n;
    }

    BufferedImage paint(int times) {
        canvas.setSize(400, 300);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        for (int i = 0; i < times; i++)
            canvas.paint(g);
        g.dispose();
        return image;
    }

    @Test
    public void viewRealizerHeadAndEditor() {
        ViewRealizer v = new ViewRealizer();
        assertNull(v.getRealizer());
        Realizer r1 = new Realizer();
        v.add(r1);
        v.add("x");
        assertSame(r1, v.getRealizer());
        assertEquals(Arrays.asList(r1, "x"), new ViewRealizer(v.createEditor()));
    }

    @Test
    public void canvasPaintsMeasuresAndHitTestsNodes() {
        Node n1 = node(100, 100, 20, 20);
        node(300, 200, 10, 10);
        assertEquals(new Rectangle(100, 100, 210, 110), ((PanelView) canvas.getGraph()).getBounds());
        assertSame(n1, canvas.getNodeAt(105, 105));
        assertSame(n1, canvas.getNodeAt(120, 120));
        assertNull(canvas.getNodeAt(0, 0));

        BufferedImage image = paint(1);
        assertEquals(ORANGE, image.getRGB(110, 110));
        assertEquals(BLACK, image.getRGB(100, 110));
        assertEquals(ORANGE, image.getRGB(305, 205));
        assertEquals(WHITE, image.getRGB(200, 150));

        canvas.setZoom(0.25);
        image = paint(1);
        assertEquals(ORANGE, image.getRGB(25, 27));
        assertEquals(ORANGE, image.getRGB(27, 27));
    }

    @Test
    public void magnifierShowsTheGraphMagnifiedOnEverySecondPaint() {
        node(100, 100, 20, 20);
        MagnifierViewMode mode = new MagnifierViewMode(canvas);
        mode.moveTo(110, 110);
        MagnifierView lens = MagnifierViewMode.getMagnifier(mode);
        assertEquals(new Rectangle(10, 10, 200, 200), lens.computeFrame().getBounds());

        BufferedImage image = paint(1);
        assertEquals(WHITE, image.getRGB(95, 95));
        assertEquals(WHITE, image.getRGB(110, 10));

        image = paint(1);
        assertEquals(ORANGE, image.getRGB(95, 95));
        assertEquals(ORANGE, image.getRGB(125, 125));
        assertEquals(WHITE, image.getRGB(95, 135));
        assertEquals(WHITE, image.getRGB(60, 160));
        assertEquals(BLACK, image.getRGB(110, 10));

        canvas.putClientProperty("MagnifierViewMode.noDoubleBuffering", Boolean.TRUE);
        image = paint(2);
        assertEquals(WHITE, image.getRGB(95, 95));
        assertEquals(ORANGE, image.getRGB(95, 135));
        assertEquals(BLACK, image.getRGB(110, 10));

        lens.setScale(1);
        image = paint(2);
        assertEquals(WHITE, image.getRGB(95, 95));
        assertEquals(ORANGE, image.getRGB(110, 110));
        assertEquals(BLACK, image.getRGB(110, 10));

        canvas.setZoom(2);
        assertEquals(new Rectangle(60, 60, 100, 100), lens.computeFrame().getBounds());
    }

    @Test
    public void containerDetachesOnlyItsOwnChild() {
        GraphContainer c = new GraphContainer();
        ViewGraph g = new ViewGraph();
        c.add(g);
        assertSame(c, g.getOwner());
        c.remove(g);
        assertNull(g.getOwner());

        GraphOwner o2 = new GraphOwner() {
        };
        c.add(g);
        g.setOwner(o2);
        c.remove(g);
        assertSame(o2, g.getOwner());
    }

    @Test
    public void modelLabelTakesItsOwnersPosition() {
        FontRenderContext frc = new FontRenderContext(null, true, true);
        Realizer owner = new Realizer();
        owner.setFrame(50, 60, 30, 20);
        ModelLabel label = new ModelLabel("Hi", owner, 3);
        label.setOffset(5, 5);
        label.adjust(frc);
        assertEquals(50, label.offsetX, 0);
        assertEquals(60, label.offsetY, 0);
        assertEquals(12.4, label.width, 0.5);
        assertEquals(14.0, label.height, 0.5);
        assertFalse(label.autoFit);
        assertTrue(label.contains(51, 61));
        assertTrue(label.contains(50, 60));
        assertFalse(label.contains(5, 5));

        ModelLabel[] kept = {new ModelLabel("Hi", owner, 0), new ModelLabel("Hi", null, 3)};
        for (ModelLabel l : kept) {
            l.setOffset(5, 5);
            l.adjust(frc);
            assertEquals(5, l.offsetX, 0);
            assertEquals(5, l.offsetY, 0);
        }
        ModelLabel onlyX = new ModelLabel("Hi", owner, 1);
        onlyX.setOffset(5, 5);
        onlyX.adjust(frc);
        assertEquals(50, onlyX.offsetX, 0);
        assertEquals(5, onlyX.offsetY, 0);
    }
}
