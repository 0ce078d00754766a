/*
 * Checks ParseResponse against local HTTP endpoints: RestRequestOpen and RestRequestExec POST a
 * GMT query body to the configured URL plus "Open" or "Exec" and pass each response body to the
 * given callback. parseJSON pulls the third element of result[0].GMT, and makeResponse builds a
 * result with a Header and a Data part. The second test uses a raw socket to see the exact request
 * and whether the client closes its connection afterwards.
 */
package gmt.proj.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.proj.gw_filter.rest.vo.RequestVO;
import gmt.proj.gw_filter.rest.vo.RestInfoVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ParseResponseTest {

	private final ParseResponse pr = new ParseResponse();

	@Test
	void openAndExecPostTheQueryAndHandOnTheRows() throws Exception {
		List<String> seen = new ArrayList<String>();
		// Port 0 takes any free port; the URL below is built from the one actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes()));
			// parseJSON should return the third GMT element, [["row",1]], for each call.
			byte[] body = "{\"result\":[{\"GMT\":[{},{},[[\"row\",1]]]}]}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		List<String> rows = new ArrayList<String>();
		try {
			RestInfoVO rvo = new RestInfoVO();
			rvo.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gmt/");
			rvo.setIsUse(true);
			RequestVO req = new RequestVO();
			req.setQueryId("q1");
			req.Param("mmsi", "440123456");
			pr.RestRequestOpen(req, body -> rows.add(pr.parseJSON(body).toJSONString()), rvo);
			pr.RestRequestExec(req, body -> rows.add(pr.parseJSON(body).toJSONString()), rvo);
		} finally {
			server.stop(0);
		}
		String query = "{\"GMT\":[{\"User\":\"\",\"Transaction\":\"false\"},[{\"Query\":\"q1\",\"ArrayCount\":\"0\",\"Params\":[%s]}]]}";
		// Open sends an empty Params array although the request has an mmsi param; only Exec sends
		// it, as ["mmsi",3,"440123456"].
		assertEquals(List.of("/gmt/Open " + String.format(query, ""), "/gmt/Exec " + String.format(query, "[\"mmsi\",3,\"440123456\"]")), seen);
		assertEquals(List.of("[[\"row\",1]]", "[[\"row\",1]]"), rows);

		// json-simple reads whole numbers as Long, hence 2L and 13L below; SendDT must be 14
		// digits.
		JSONObject made = (JSONObject) ((List<?>) ((JSONObject) new JSONParser().parse(pr.makeResponse(2, 13, true))).get("result")).get(0);
		JSONObject header = (JSONObject) made.get("Header");
		assertEquals(2L, header.get("MsgGroup"));
		assertEquals(13L, header.get("MsgID"));
		assertTrue(((String) header.get("SendDT")).matches("\\d{14}"));
		assertEquals(true, ((JSONObject) made.get("Data")).get("Success"));
	}

	@Test
	void openAndExecCloseTheirConnectionAndKeepEachRequestsParams() throws Exception {
		// Backlog 1 on loopback: the two calls are accepted one at a time.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			RestInfoVO rvo = new RestInfoVO();
			rvo.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/gmt/");
			rvo.setIsUse(true);
			RequestVO first = new RequestVO();
			first.Param("mmsi", "440123456");
			RequestVO second = new RequestVO();
			second.Param("slot_no", "1234");
			List<String> bodies = new ArrayList<String>();
			List<Runnable> calls = List.of(() -> pr.RestRequestOpen(first, body -> {}, rvo), () -> pr.RestRequestExec(second, body -> {}, rvo));
			for (Runnable call : calls) {
				// Each call runs on its own thread because this thread plays the server.
				Thread client = new Thread(call);
				client.start();
				try (Socket s = server.accept()) {
					// A stuck client makes reads throw after 3 s instead of hanging the test.
					s.setSoTimeout(3000);
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					int length = 0;
					// Headers end at the blank line; "content-length:" is 15 characters, so
					// substring(15) leaves the number.
					for (String line = in.readLine(); !line.isEmpty(); line = in.readLine())
						if (line.toLowerCase().startsWith("content-length:"))
							length = Integer.parseInt(line.substring(15).trim());
					char[] body = new char[length];
					// Reads chars until length is reached, which equals the byte count only
					// because these bodies are ASCII.
					for (int n = 0; n < length; n += in.read(body, n, length - n));
					bodies.add(new String(body));
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes());
					client.join(3000);
					// -1 once the client thread has finished means it closed the connection.
					assertEquals(-1, in.read());
				}
			}
			// The second request carries only its own slot_no param, nothing left over from the
			// first.
			assertTrue(bodies.get(1).contains("\"Params\":[[\"slot_no\",3,\"1234\"]]"), bodies.get(1));
			// Sending does not clear a request's params.
			assertEquals("[\"mmsi\",3,\"440123456\"]", first.getParams());
		}
	}

	@Test
	void parseJsonGivesNullForAMalformedOrShortBody() {
		// Truncated JSON, a GMT array of only two elements, and a missing result key all give
		// null.
		assertNull(pr.parseJSON("{\"result\":[{\"GMT\":"));
		assertNull(pr.parseJSON("{\"result\":[{\"GMT\":[{},{}]}]}"));
		assertNull(pr.parseJSON("{\"other\":[]}"));
	}
}
