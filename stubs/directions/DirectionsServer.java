// Stand-in for Mapbox's Directions server, which these machines can't reach. On 127.0.0.1 it
// answers GET /directions/v5/mapbox/driving/{lng,lat;lng,lat} with a straight-line route between
// the two points. Start it on port 0 and point the mapbox.url setting at url().
package directions;

import com.google.gson.Gson;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class DirectionsServer {
    private static final String RUTA = "/directions/v5/mapbox/driving/";
    private static final double RADIO_TIERRA_METROS = 6371000;
    /** Average speed of the straight-line route: 40 km/h. */
    private static final double METROS_POR_SEGUNDO = 40 / 3.6;
    private final HttpServer servidor;

    public DirectionsServer(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext(RUTA, new HttpHandler() {
            @Override
            public void handle(HttpExchange intercambio) throws IOException {
                responder(intercambio);
            }
        });
        servidor.start();
    }

    public String url() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    public void stop() {
        servidor.stop(0);
    }

    private void responder(HttpExchange intercambio) throws IOException {
        // Unlike the real service, no access token or other query parameter is checked, and a path
        // without two comma-separated points throws here instead of getting an error status.
        String[] puntos = intercambio.getRequestURI().getPath().substring(RUTA.length()).split(";");
        Point origen = punto(puntos[0]);
        Point destino = punto(puntos[1]);
        double metros = distancia(origen, destino);
        // Waypoints are always empty, where the real service lists the snapped input points.
        String json = "{\"code\":\"Ok\",\"uuid\":\"" + UUID.randomUUID() + "\",\"waypoints\":[],\"routes\":[{"
                + "\"distance\":" + metros + ",\"duration\":" + metros / METROS_POR_SEGUNDO
                + ",\"geometry\":" + new Gson().toJson(PolylineUtils.encode(Arrays.asList(origen, destino), 6)) + "}]}";
        byte[] cuerpo = json.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json");
        intercambio.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static Point punto(String lngLat) {
        String[] partes = lngLat.split(",");
        return Point.fromLngLat(Double.parseDouble(partes[0]), Double.parseDouble(partes[1]));
    }

    /** Great-circle distance by the haversine formula, in metres. */
    private static double distancia(Point a, Point b) {
        double dLat = Math.toRadians(b.latitude() - a.latitude());
        double dLng = Math.toRadians(b.longitude() - a.longitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude()))
                * Math.cos(Math.toRadians(b.latitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * RADIO_TIERRA_METROS * Math.asin(Math.sqrt(h));
    }
}
