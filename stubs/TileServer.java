// Stand-in for the map tile server (a tile renderer is not rebuilt here): it draws, for each request,
// a plain 256 by 256 tile labelled with its own zoom/x/y, so that the window runs on this machine.
// Start: java stubs/TileServer.java [port]   (8080 by default, listening on 127.0.0.1 only)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class TileServer {

    /**
     * Le chemin d'une tuile, /zoom/x/y.png, aussi avec la barre doublée que donne l'adresse de base
     * suivie de "/".
     */
    private static final Pattern TILE_PATH = Pattern.compile("/+(\\d+)/(\\d+)/(\\d+)\\.png");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TileServer::answer);
        server.start();
        System.out.println("Tile server on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // The raw request target, since a path starting with "//" would be read as an authority.
        String target = exchange.getRequestURI().toString().split("\\?")[0];
        Matcher m = TILE_PATH.matcher(target);
        if (!exchange.getRequestMethod().equals("GET") || !m.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] png = drawTile(m.group(1) + "/" + m.group(2) + "/" + m.group(3));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static byte[] drawTile(String label) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(240, 238, 230));
        g.fillRect(0, 0, 256, 256);
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(0, 0, 255, 255);
        g.setColor(Color.DARK_GRAY);
        g.drawString(label, 128 - g.getFontMetrics().stringWidth(label) / 2, 132);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
