// Stand-in for the publisher's servers: one small HTTP server on 127.0.0.1 (a free port).
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvinor.fbdownloader.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves, from the folder stubs/publisher:
 * POST /Services/VideoApps.asmx/GetWallpaperCategoriesByPackageName_1_0 with PackageName: the
 * entries of categories.xml whose PackageID is that package;
 * POST /Registeration.asmx/AddRegisteration with regId: records the id in registrations;
 * GET /files/NAME: the file files/NAME.
 */
public class PublisherServer {
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private final File folder;
    private final HttpServer server;

    public PublisherServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Services/VideoApps.asmx/GetWallpaperCategoriesByPackageName_1_0", exchange -> {
            String packageName = form(exchange).get("PackageName");
            reply(exchange, 200, "text/xml", categoriesOf(packageName));
        });
        server.createContext("/Registeration.asmx/AddRegisteration", exchange -> {
            registrations.add(form(exchange).get("regId"));
            reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, "files/" + new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
    }

    /** The stub's folder in this project: stubs/publisher. */
    public PublisherServer() throws IOException {
        this(new File("stubs/publisher"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's service, image and notification addresses at this server. */
    public PublisherServer pointAppAtIt() {
        Global.ServiceUrl = url() + "/Services/VideoApps.asmx";
        Global.CategoryImageUrl = url() + "/files/";
        Global.WallpaperImageUrl = url() + "/files/";
        Global.SERVER_URL = url() + "/Registeration.asmx/AddRegisteration";
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private byte[] categoriesOf(String packageName) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(folder, "categories.xml"));
            for (String tag : new String[] {"WallpaperCategory", "AppPromotion"}) {
                NodeList entries = doc.getElementsByTagName(tag);
                for (int i = entries.getLength() - 1; i >= 0; i--) {
                    Element entry = (Element) entries.item(i);
                    String owner = entry.getElementsByTagName("PackageID").item(0).getTextContent();
                    if (!owner.equals(packageName)) {
                        entry.getParentNode().removeChild(entry);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
