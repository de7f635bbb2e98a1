/*
 * Stand-in for the filter server of the parental control (not to be had here). It answers what
 * com.mg.pc.server's RegisterTask, ValidateTask, ValidateUserTask and BrowseTask send (FFI-*
 * headers), serves the block page (/block), a customer page (/customer) and the page that
 * ExtraLicensesURL names (/licenses), and is the sign-in service: known accounts get in on the
 * devices that they have registered. Accounts (password, device limit, active or not, user
 * type), devices registered before and blocked hosts with their reason come from
 * stubs/data/filter-data.txt (or the file given to main / the system property filter.data).
 * Listens on 127.0.0.1:8181.
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FilterServer implements HttpHandler {

	public static final int PORT = 8181;

	private static HttpServer server;

	static class Account {
		String password;
		int deviceLimit;
		boolean active;
		String userType;
		/** device id (FFI-MacID) -> token of its registration */
		Map<String, String> devices = new LinkedHashMap<String, String>();
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> blockedHosts = new HashMap<String, String>();
	/** token -> login of the account that the registration belongs to */
	private final Map<String, String> tokens = new HashMap<String, String>();

	FilterServer(String dataFile) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(dataFile), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+", 6);
				if (parts[0].equals("account") && parts.length == 6) {
					Account account = new Account();
					account.password = parts[2];
					account.deviceLimit = Integer.parseInt(parts[3]);
					account.active = parts[4].equals("active");
					account.userType = parts[5];
					accounts.put(parts[1].toLowerCase(), account);
				} else if (parts[0].equals("device") && parts.length == 3) {
					String token = UUID.randomUUID().toString().replace("-", "");
					accounts.get(parts[1].toLowerCase()).devices.put(parts[2], token);
					tokens.put(token, parts[1].toLowerCase());
				} else if (parts[0].equals("block") && parts.length >= 3) {
					blockedHosts.put(parts[1].toLowerCase(),
							line.trim().split("\\s+", 3)[2]);
				}
			}
		} finally {
			reader.close();
		}
	}

	/** Starts the server with fresh state read from the data file. */
	public static synchronized void start() throws IOException {
		start(System.getProperty("filter.data", "stubs/data/filter-data.txt"));
	}

	public static synchronized void start(String dataFile) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new FilterServer(dataFile));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length > 0)
			start(args[0]);
		else
			start();
		System.out.println("Filter server stand-in on http://127.0.0.1:" + PORT);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Headers in = exchange.getRequestHeaders();
			if (path.startsWith("/block")) {
				Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
				sendPage(exchange, "Page blocked", "<p>The page " + escape(query.get("url"))
						+ " is blocked by parental control.</p><p>Reason: "
						+ escape(query.get("reason")) + "</p>");
			} else if (path.startsWith("/customer")) {
				sendPage(exchange, "Customer service", "<p>Parental control customer service."
						+ " Sign in with the e-mail and password of your account.</p>");
			} else if (path.startsWith("/licenses")) {
				sendPage(exchange, "Extra licenses", "<p>Places for more devices on an account are"
						+ " sold by customer service.</p>");
			} else if (in.containsKey("FFI-UrlToFilter")) {
				browse(exchange, in);
			} else if (in.containsKey("FFI-Validate")) {
				validate(exchange, in);
			} else if (in.containsKey("FFI-Validate-User")) {
				validateUser(exchange, in);
			} else if (in.containsKey("FFI-LoginUserName")) {
				register(exchange, in);
			} else {
				answer(exchange, 403, "FFI-Client", "Deny");
			}
		} finally {
			exchange.close();
		}
	}

	/** RegisterTask: a known, active account with a free device place gets a token of its own. */
	private synchronized void register(HttpExchange exchange, Headers in) throws IOException {
		String login = value(in, "FFI-LoginUserName").toLowerCase();
		String device = value(in, "FFI-MacID");
		Account account = accounts.get(login);
		if (account == null || !account.password.equals(value(in, "FFI-Password"))) {
			answer(exchange, 200, "FFI-Client", "Deny", "FFI-Register", "Invalid-Login");
		} else if (!account.active) {
			answer(exchange, 200, "FFI-Client", "Deny", "FFI-Register", "In-Active");
		} else if (!account.devices.containsKey(device)
				&& account.devices.size() >= account.deviceLimit) {
			answer(exchange, 200, "FFI-Client", "Allow", "FFI-Register", "MaxInstall-Reached");
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			String oldToken = account.devices.put(device, token);
			if (oldToken != null)
				tokens.remove(oldToken);
			tokens.put(token, login);
			answer(exchange, 200, "FFI-Client", "Allow", "FFI-Register", token,
					"FFI-UserType", account.userType);
		}
	}

	/** ValidateTask: the token must be this device's registration and the password its account's. */
	private synchronized void validate(HttpExchange exchange, Headers in) throws IOException {
		String token = value(in, "FFI-Validate");
		Account account = registeredAccount(token, value(in, "FFI-MacID"));
		if (account != null && account.password.equals(value(in, "FFI-Password")))
			answer(exchange, 200, "FFI-Client", "Allow");
		else
			answer(exchange, 403, "FFI-Client", "Deny");
	}

	/**
	 * ValidateUserTask: the sign-in; a known, active account with its password gets in on a device
	 * that it has registered.
	 */
	private synchronized void validateUser(HttpExchange exchange, Headers in) throws IOException {
		Account account = accounts.get(value(in, "FFI-LoginUserName").toLowerCase());
		if (account != null && account.active
				&& account.password.equals(value(in, "FFI-Password"))
				&& account.devices.containsKey(value(in, "FFI-MacID")))
			answer(exchange, 200, "FFI-Client", "Allow");
		else
			answer(exchange, 200, "FFI-Client", "Deny");
	}

	/** BrowseTask: a registered device learns whether the host of the url is blocked, and why. */
	private synchronized void browse(HttpExchange exchange, Headers in) throws IOException {
		if (registeredAccount(value(in, "FFI-Authenticate"), value(in, "FFI-AuthenticateUser")) == null) {
			answer(exchange, 403, "FFI-Control", "Deny");
			return;
		}
		String host = URI.create(value(in, "FFI-UrlToFilter")).getHost();
		String reason = null;
		while (host != null && reason == null) {
			reason = blockedHosts.get(host.toLowerCase());
			int dot = host.indexOf('.');
			host = dot < 0 ? null : host.substring(dot + 1);
		}
		if (reason == null)
			answer(exchange, 200, "FFI-Control", "Allow");
		else
			answer(exchange, 200, "FFI-Control", "Block", "FFI-Reason", reason);
	}

	private Account registeredAccount(String token, String device) {
		String login = tokens.get(token);
		if (login == null)
			return null;
		Account account = accounts.get(login);
		return token.equals(account.devices.get(device)) && account.active ? account : null;
	}

	private static String value(Headers in, String name) {
		String value = in.getFirst(name);
		return value == null ? "" : value;
	}

	private static void answer(HttpExchange exchange, int status, String... headers)
			throws IOException {
		for (int i = 0; i + 1 < headers.length; i += 2)
			exchange.getResponseHeaders().set(headers[i], headers[i + 1]);
		exchange.sendResponseHeaders(status, -1);
	}

	private static void sendPage(HttpExchange exchange, String title, String body)
			throws IOException {
		byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, page.length);
		OutputStream out = exchange.getResponseBody();
		out.write(page);
		out.close();
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					values.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static String escape(String text) {
		if (text == null)
			return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
