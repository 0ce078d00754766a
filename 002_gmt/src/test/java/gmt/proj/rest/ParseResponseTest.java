package gmt.proj.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.proj.gw_filter.rest.vo.RequestVO;
import gmt.proj.gw_filter.rest.vo.RestInfoVO;

import java.net.InetSocketAddress;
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
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes()));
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
		assertEquals(List.of("/gmt/Open " + String.format(query, ""), "/gmt/Exec " + String.format(query, "[\"mmsi\",3,\"440123456\"]")), seen);
		assertEquals(List.of("[[\"row\",1]]", "[[\"row\",1]]"), rows);

		JSONObject made = (JSONObject) ((List<?>) ((JSONObject) new JSONParser().parse(pr.makeResponse(2, 13, true))).get("result")).get(0);
		JSONObject header = (JSONObject) made.get("Header");
		assertEquals(2L, header.get("MsgGroup"));
		assertEquals(13L, header.get("MsgID"));
		assertTrue(((String) header.get("SendDT")).matches("\\d{14}"));
		assertEquals(true, ((JSONObject) made.get("Data")).get("Success"));
	}

	@Test
	void parseJsonGivesNullForAMalformedOrShortBody() {
		assertNull(pr.parseJSON("{\"result\":[{\"GMT\":"));
		assertNull(pr.parseJSON("{\"result\":[{\"GMT\":[{},{}]}]}"));
		assertNull(pr.parseJSON("{\"other\":[]}"));
	}
}
