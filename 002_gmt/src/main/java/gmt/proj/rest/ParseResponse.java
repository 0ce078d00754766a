/*
 * Sends query requests as JSON over HTTP POST and hands each reply body to a callback.
 * RestRequestOpen and RestRequestExec first check the RestInfoVO. They then build a fixed "GMT"
 * envelope around a query id and parameters, post it to the configured URL with "Open" or "Exec"
 * appended, and on a 2xx status pass the body to RestResponse.Response. Failures after the
 * envelope is built are logged and swallowed, so the callback simply never runs. parseJSON walks a
 * reply body down to one nested array, and makeResponse builds a reply string under a "result"
 * key.
 */
package gmt.proj.rest;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.gw_filter.rest.vo.RequestVO;
import gmt.proj.gw_filter.rest.vo.RestInfoVO;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ParseResponse {
	
	/**
	 * Does nothing when rvo is null or its use flag is not TRUE. Params is always empty here, so
	 * the envelope carries "Params":[]. A null Request throws from String.format, because that
	 * call sits before the try.
	 */
	public void RestRequestOpen(RequestVO Request, RestResponse restResponse, RestInfoVO rvo) {
		if (rvo == null)
			return;
		
		// Boolean.TRUE.equals makes a null flag count as disabled without risking an unboxing
		// NullPointerException.
		if(!Boolean.TRUE.equals(rvo.getIsUse()))
			return;
		
		String Url = "";
		String responseBody = "";
		
		String RequestType = "Open";
		String Params = "";
		
		// The query id is inserted as is. For example, query id Q1 gives
		// {"GMT":[{"User":"","Transaction":"false"},[{"Query":"Q1","ArrayCount":"0","Params":[]}]]}.
		String request = 
				String.format("{\"GMT\":[{\"User\":\"\",\"Transaction\":\"false\"}," + 
						"[{\"Query\":\"%s\",\"ArrayCount\":\"0\",\"Params\":[%s]}]]}",
						Request.getQueryId(), Params);
		
		try {
			// Plain concatenation, so the configured base URL must already end where the suffix
			// belongs; a base ending in "/" yields ".../Open".
			Url = rvo.getUrl() + RequestType;
			HttpPost httpPost = new HttpPost(Url);
			
			// Http Connection and Receive timeout settings
			RequestConfig.Builder builder = RequestConfig.custom();
			// RequestConfig timeouts are in milliseconds: 10 s to connect, then up to 100 s of
			// silence while reading.
			builder.setConnectTimeout(10000);
			builder.setSocketTimeout(100000);
			RequestConfig config = builder.build();
			
			ByteArrayEntity entity = new ByteArrayEntity(request.getBytes(), ContentType.APPLICATION_JSON);
			
			httpPost.setEntity(entity);
			httpPost.setConfig(config);
			
			// A 2xx reply returns its body as a string, or "" when there is no entity. Any other
			// status throws ClientProtocolException, which the generic catch below logs.
			ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
				@Override
	            public String handleResponse(
	                    final HttpResponse response) throws ClientProtocolException, IOException {
	                int status = response.getStatusLine().getStatusCode();
	                if (status >= 200 && status < 300) {
	                    HttpEntity entity = response.getEntity();
	                    String responseStr = "";
	                    if (entity != null) {
	                  	  responseStr = EntityUtils.toString(entity);
	                    }
	                    return responseStr;
	                } else {
	                    throw new ClientProtocolException("Unexpected response status: " + status);
	                }
	            }
	        };
			
	        // try-with-resources closes the client after every call, so each request opens fresh
	        // connections and nothing is pooled across calls.
	        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
	        	responseBody = httpClient.execute(httpPost, responseHandler);
	        }
	        // This call is inside the try, so an exception thrown by the callback itself is also
	        // caught and logged.
	        restResponse.Response(responseBody);
	        
		} catch (HttpHostConnectException connEx) {
			GmtLogManager.getInstance().writeLevelLog("[RestManager] - 서버 통신 불가 Error " + GmtUtils.getStatckTrace(connEx)
			, LogLevelType.LOG_ERROR, "AllLog");
		} catch (Exception e) {
			GmtLogManager.getInstance().writeLevelLog("[RestManager] Error " + GmtUtils.getStatckTrace(e)
			, LogLevelType.LOG_ERROR, "AllLog");
		}
	}
	
	/**
	 * Same flow as RestRequestOpen, but the URL suffix is "Exec". Request.getParams() is placed
	 * verbatim between the brackets, so it must already be comma-separated JSON values: the text
	 * "a","b" becomes "Params":["a","b"].
	 */
	public void RestRequestExec(RequestVO Request, RestResponse restResponse, RestInfoVO rvo) {
		
		if (rvo == null)
			return;
		
		if(!Boolean.TRUE.equals(rvo.getIsUse()))
			return;
		
		String Url = "";
		String responseBody = "";
		
		String RequestType = "Exec";
		String request = 
				String.format("{\"GMT\":[{\"User\":\"\",\"Transaction\":\"false\"}," + 
						"[{\"Query\":\"%s\",\"ArrayCount\":\"0\",\"Params\":[%s]}]]}",
						Request.getQueryId(), Request.getParams());
		
		try {
			Url = rvo.getUrl() + RequestType;
			HttpPost httpPost = new HttpPost(Url);
			
			// Http Connection and Receive timeout settings
			RequestConfig.Builder builder = RequestConfig.custom();
			builder.setConnectTimeout(10000);
			builder.setSocketTimeout(100000);
			RequestConfig config = builder.build();
			
			ByteArrayEntity entity = new ByteArrayEntity(request.getBytes(), ContentType.APPLICATION_JSON);
			
			httpPost.setEntity(entity);
			httpPost.setConfig(config);
			
			ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
				@Override
	            public String handleResponse(
	                    final HttpResponse response) throws ClientProtocolException, IOException {
	                int status = response.getStatusLine().getStatusCode();
	                if (status >= 200 && status < 300) {
	                    HttpEntity entity = response.getEntity();
	                    String responseStr = "";
	                    if (entity != null) {
	                  	  responseStr = EntityUtils.toString(entity);
	                    }
	                    return responseStr;
	                } else {
	                    throw new ClientProtocolException("Unexpected response status: " + status);
	                }
	            }
	        };
			
	        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
	        	responseBody = httpClient.execute(httpPost, responseHandler);
	        }
	        restResponse.Response(responseBody);
			
		} catch (HttpHostConnectException connEx) {
			GmtLogManager.getInstance().writeLevelLog("[RestManager] getShipList - 서버 통신 불가 Error " + GmtUtils.getStatckTrace(connEx)
			, LogLevelType.LOG_ERROR, "AllLog");
		} catch (Exception e) {
			GmtLogManager.getInstance().writeLevelLog("[RestManager] getShipList Error " + GmtUtils.getStatckTrace(e)
			, LogLevelType.LOG_ERROR, "AllLog");
		}
	}
	
	/**
	 * Returns root.result[0].GMT[2]. For example, {"result":[{"GMT":[x,y,[rows]]}]} yields [rows].
	 * Any exception, whether a parse error, a missing key, a wrong type or a list that is too
	 * short, makes it return null instead of throwing. Output from makeResponse has no "GMT" key,
	 * so it also gives null.
	 */
	public JSONArray parseJSON(String responseBody) {
		JSONParser parser = new JSONParser();
		
		try {
			JSONObject json = (JSONObject)parser.parse(responseBody);
			
			JSONArray result = (JSONArray)json.get("result");
			
			JSONObject firstResult = (JSONObject)result.get(0);
			
			JSONArray Data = (JSONArray)firstResult.get("GMT");
			return (JSONArray)Data.get(2);
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Receives the raw reply body; it is called only after a 2xx reply, once per request.
	 */
	public interface RestResponse {
		public void Response(String responseBody);
	}

	/**
	 * makeResponse(3, 7, true) gives {"result":[{"Header":{"SendDT":"<14
	 * digits>","MsgGroup":3,"MsgID":7},"Data":{"Success":true}}]}. json-simple's JSONObject is a
	 * HashMap, so key order in the output is not fixed.
	 */
	public String makeResponse(int MsgGroup, int MsgID, boolean isSuccess) {
		JSONObject header = new JSONObject();

		// Uses the JVM's default time zone and a 24-hour clock, giving exactly 14 digits.
		String sendDT = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		
		header.put("SendDT", sendDT);
		header.put("MsgGroup", MsgGroup);
		header.put("MsgID", MsgID);
		
		JSONObject data = new JSONObject();
		data.put("Success", isSuccess);
		
		JSONObject response = new JSONObject();
		response.put("Header", header);
		response.put("Data", data);
		
		JSONArray array = new JSONArray();
		array.add(response);
		
		JSONObject result = new JSONObject();
		result.put("result", array);
		
		return result.toString();
	}
}
