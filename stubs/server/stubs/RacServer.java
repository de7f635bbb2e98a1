/*
 * Stand-in for the remote apps control (RAC) server that the app's RemoteAppsControl talks to
 * (string rac_service_wsdl = http://127.0.0.1:8182/rac). It keeps each device's apps with their
 * state (status 0 locked / 1 allowed, half-hour time slots, daily limit in ms) from what the app
 * sends, hands them back with its own time as "millis_sep_zone", deletes them and keeps the
 * reports of running blocked apps. The browsing time left of each login comes from
 * stubs/data/rac-browse.txt ("login minutes" a line). It is also the trial server: its trial
 * answer always says that the trial is over (0 days left).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

public final class RacServer {

    public static final int PORT = 8182;
    private static final String DATA = "stubs/data/rac-browse.txt";
    private static HttpServer server;
    /** device id -> package name -> {title, status, time slots, time limit} */
    private static final Map<String, Map<String, String[]>> devices = new LinkedHashMap<>();
    /** device id -> package names reported as running while blocked */
    private static final Map<String, List<String>> reports = new LinkedHashMap<>();

    private RacServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/rac", RacServer::handle);
        server.start();
    }

    /** Stops the server and forgets every device. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        devices.clear();
        reports.clear();
    }

    /** What the parent sets on the server for one app of a device. */
    public static synchronized void setApp(String deviceId, String packageName, int status, String timeSlots, long timeLimit) {
        device(deviceId).put(packageName, new String[] {packageName, String.valueOf(status), timeSlots, String.valueOf(timeLimit)});
    }

    /** The apps the server holds for a device, package name -> "status timeSlots timeLimit". */
    public static synchronized Map<String, String> apps(String deviceId) {
        Map<String, String> copy = new LinkedHashMap<>();
        if (devices.containsKey(deviceId)) {
            for (Map.Entry<String, String[]> e : devices.get(deviceId).entrySet()) {
                copy.put(e.getKey(), e.getValue()[1] + " " + e.getValue()[2] + " " + e.getValue()[3]);
            }
        }
        return copy;
    }

    public static synchronized boolean knows(String deviceId) {
        return devices.containsKey(deviceId);
    }

    public static synchronized List<String> reports(String deviceId) {
        return new ArrayList<>(reports.getOrDefault(deviceId, new ArrayList<>()));
    }

    private static Map<String, String[]> device(String deviceId) {
        return devices.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(in);
            Element operation = firstElement(request.getElementsByTagName("soap:Body").item(0));
            synchronized (RacServer.class) {
                answer = answer(operation);
            }
        } catch (Exception e) {
            code = 500;
            answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(Element operation) throws IOException {
        String name = operation.getTagName();
        String deviceId = text(operation, "DeviceId");
        StringBuilder result = new StringBuilder();
        switch (name) {
            case "SaveAppsStatus":
                save(deviceId, operation);
                break;
            case "GetAppsStatus":
                result.append("<ServerTime>").append(System.currentTimeMillis()).append("_sep_")
                        .append(TimeZone.getDefault().getID()).append("</ServerTime>");
                for (String[] app : devices.getOrDefault(deviceId, new LinkedHashMap<>()).values()) {
                    result.append("<App><PackageName>").append(escape(app[0])).append("</PackageName><Status>").append(app[1])
                            .append("</Status><TimeSlots>").append(app[2]).append("</TimeSlots><TimeLimit>").append(app[3])
                            .append("</TimeLimit></App>");
                }
                break;
            case "DeleteAllApps":
                devices.remove(deviceId);
                break;
            case "ReportRunningBlockedApps":
                List<String> list = reports.computeIfAbsent(deviceId, k -> new ArrayList<>());
                NodeList apps = operation.getElementsByTagName("App");
                for (int i = 0; i < apps.getLength(); i++) {
                    list.add(text((Element) apps.item(i), "PackageName"));
                }
                break;
            case "GetBrowsingTime":
                result.append("<BrowseTime>").append(browseTime(text(operation, "LoginId"))).append("</BrowseTime>");
                break;
            case "GetTrialStatus":
                result.append("<DaysLeft>0</DaysLeft>");
                break;
            default:
                throw new IOException("Unknown operation " + name);
        }
        return "<" + name + "Response>" + result + "</" + name + "Response>";
    }

    /**
     * Removed apps are dropped; new apps (IsNewApps) keep the state held here; other apps take the
     * state sent.
     */
    private static void save(String deviceId, Element operation) {
        Map<String, String[]> held = device(deviceId);
        boolean deleted = Boolean.parseBoolean(text(operation, "IsDeleted"));
        boolean keep = Boolean.parseBoolean(text(operation, "IsNewApps"));
        NodeList apps = operation.getElementsByTagName("App");
        for (int i = 0; i < apps.getLength(); i++) {
            Element app = (Element) apps.item(i);
            String packageName = text(app, "PackageName");
            if (deleted) {
                held.remove(packageName);
            } else if (!keep || !held.containsKey(packageName)) {
                held.put(packageName, new String[] {packageName, text(app, "Status"), text(app, "TimeSlots"), text(app, "TimeLimit")});
            }
        }
    }

    /** Minutes of browsing left for the login, -1 when the data file sets no limit. */
    private static String browseTime(String loginId) throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !line.startsWith("#") && fields[0].equals(loginId)) {
                return String.valueOf(Long.parseLong(fields[1]));
            }
        }
        return "-1";
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("RAC server stand-in on http://127.0.0.1:" + PORT + "/rac");
    }
}
