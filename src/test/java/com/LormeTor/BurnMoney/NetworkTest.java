/*
 * Tests of Network against the shared stub backend, to which an echo page is added that reports
 * the method, body and X-Test header it received. Requests of each kind are sent, answers are
 * collected in arrays by the listeners, and waitUntil runs the main looper until all have arrived.
 * The noError listener fails the test if any request that should succeed reports an error.
 */
package com.LormeTor.BurnMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.Network.Network;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class NetworkTest extends AppTest {
	Network network;
	Response.ErrorListener noError = error -> fail(error.toString());

	/** A test-only page that answers with the method, body and X-Test header it got, as a JSON array (under "echo" in an object at echo/object). */
	@Before
	public void addEcho() {
		network = Network.getInstance(app);
		// The backend server is static and outlives a test, and HttpServer's createContext throws
		// IllegalArgumentException for a path it already has, so every test after the first lands
		// in the catch.
		try {
			backend.createContext("/echo", exchange -> {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String echo = new JSONArray(Arrays.asList(exchange.getRequestMethod(), body, exchange.getRequestHeaders().getFirst("X-Test"))).toString();
				byte[] reply = (exchange.getRequestURI().getPath().endsWith("/object") ? "{\"echo\":" + echo + "}" : echo).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			});
		} catch (IllegalArgumentException alreadyAdded) {
		}
	}

	@Test
	public void eachKindOfRequestReachesTheBaseUrlWithItsParamsAndHeaders() throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("a", "1");
		HashMap<String, String> headers = new HashMap<>();
		headers.put("X-Test", "h");
		Object[] replies = new Object[4];
		// The four calls cover both request overloads, with and without headers, and the string,
		// JSON array and JSON object reply kinds.
		network.request("Feed?pagenumber=2", Network.GET, Network.JSON_OBJECT, null, null, reply -> replies[0] = reply, noError);
		network.request("echo", Network.GET, Network.JSON_ARRAY, null, null, headers, reply -> replies[1] = reply, noError);
		network.request("echo", Network.POST, Network.STRING, "tag", params, headers, reply -> replies[2] = reply, noError);
		network.request("echo/object", Network.POST, Network.JSON_OBJECT, null, params, headers, reply -> replies[3] = reply, noError);
		waitUntil(() -> replies[0] != null && replies[1] != null && replies[2] != null && replies[3] != null);
		assertEquals("106", ((JSONObject) replies[0]).getJSONArray("Results").getJSONObject(0).getString("UserId"));
		// A GET carries no body, so the echo's middle entry is empty.
		assertEquals("[\"GET\",\"\",\"h\"]", replies[1].toString());
		// A string POST sends its params form-encoded, each pair followed by "&", so one param
		// gives "a=1&".
		assertEquals("[\"POST\",\"a=1&\",\"h\"]", replies[2]);
		// A JSON object POST sends its params as a JSON body instead.
		assertEquals("{\"a\":\"1\"}", ((JSONObject) replies[3]).getJSONArray("echo").getString(1));
	}

	@Test
	public void aFailedRequestCallsTheErrorListenerAndGetJsonGivesNull() throws Exception {
		Object[] error = new Object[1];
		network.request("media/missing.png", Network.GET, Network.STRING, null, null, reply -> fail(), e -> error[0] = e);
		// getJSONFromUrl blocks until its answer is delivered on the main thread, so it runs on
		// another thread while waitUntil idles the main looper.
		CompletableFuture<JSONObject> json = CompletableFuture.supplyAsync(() -> HttpMethodHelper.getJSONFromUrl("media/missing.png"));
		waitUntil(() -> error[0] != null && json.isDone());
		assertNull(json.get());
	}

	@Test
	public void cancelledRequestsAreNotAnswered() throws Exception {
		Object[] replies = new Object[1];
		network.request("Feed?pagenumber=1", Network.GET, Network.JSON_OBJECT, "cancelled", null, reply -> fail("cancelled"), noError);
		network.cancelPendingRequests("cancelled");
		// An untagged request answered shows the queue still works after the cancel.
		network.request("Feed?pagenumber=1", Network.GET, Network.JSON_OBJECT, null, null, reply -> replies[0] = reply, noError);
		waitUntil(() -> replies[0] != null);
		// The pause and settle give a late answer to the cancelled request time to arrive and hit
		// fail.
		Thread.sleep(300);
		waitUntil(() -> true);
	}

	@Test
	public void isConnectedFollowsTheActiveNetwork() {
		assertTrue(network.isConnected());
		// With no active network info, isConnected turns false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(network.isConnected());
	}
}
