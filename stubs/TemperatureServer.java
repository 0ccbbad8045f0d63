/*
 * Stand-in for the home temperature server, which can't be had here. It answers GET /vader/ (the
 * widget asks for /vader/?m=2) with the newest line of a readings file whose lines are
 * "temperature;time", for example "21.5;2026-12-16 10:00". The file is read again at every request,
 * so a line appended to it shows at the widget's next refresh; a file with no line gives an empty
 * answer. Listens on 127.0.0.1:80 (root is needed for that port).
 *
 * Start: java stubs/TemperatureServer.java <readings file>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class TemperatureServer {
    public static void main(String[] args) throws IOException {
        Path readings = Path.of(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/vader/", exchange -> {
            byte[] answer = newestLine(readings).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("temperature server on 127.0.0.1:80, readings from " + readings);
    }

    private static String newestLine(Path readings) throws IOException {
        List<String> lines = Files.readAllLines(readings, StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (!lines.get(i).isBlank()) {
                return lines.get(i) + "\n";
            }
        }
        return "";
    }
}
