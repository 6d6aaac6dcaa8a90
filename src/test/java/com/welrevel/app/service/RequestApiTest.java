/*
 * Drives the shared request API against StandinServer and checks what the server records. Each
 * request carries the caller's fields followed by nine fixed fields. POST puts them in the body
 * and GET in the query, the token call goes over HTTPS, and an upload arrives as a multipart file.
 * Each test fires one call, polls the main looper until a handler list fills, then reads the last
 * request recorded for that path. tearDown waits until every pool is quiet, so no late callback
 * reaches the next test.
 */
package com.welrevel.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.welrevel.app.Waits;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Request;
import standin.StandinServer;

/** RequestApiImpl through RequestApiProvider against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {

	/**
	 * These names must follow the caller's fields in this exact order, because assertFields
	 * compares the full key order.
	 */
	static final List<String> FIXED = Arrays.asList("uid", "token", "ximei", "xwifimac", "xnettype", "xphonemodel",
			"xchannel", "xversioncode", "xversionname");

	final List<Object> answers = new ArrayList<>();
	/**
	 * Collects each success payload, so a test can wait for the list to be non-empty and then
	 * parse entry 0 as JSON.
	 */
	final BaseResponseHandler handler = new BaseResponseHandler() {
		@Override
		public void onSuccess(Object message) {
			answers.add(message);
		}
	};
	String token;

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
		// A fixed uid lets assertFields expect "42" in every request.
		AppConstants.sUid = "42";
		// the device token comes from token.php on first use
		DeviceInfo info = DeviceInfo.getInstance(RuntimeEnvironment.getApplication());
		// The token is polled rather than read once, because it stays empty until the token answer
		// has been handled on the main looper.
		Waits.until(() -> !info.getToken().isEmpty());
		token = info.getToken();
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	/** The caller's fields first, then the nine fixed ones with the app's values. */
	void assertFields(Map<String, String> fields, String... caller) {
		List<String> keys = new ArrayList<>();
		// caller alternates name and value. For ("code", "a b&c"), keys becomes [code] and FIXED
		// is then appended, giving ten names that must match the received keys in order.
		for (int i = 0; i < caller.length; i += 2) {
			keys.add(caller[i]);
			assertEquals(caller[i + 1], fields.get(caller[i]));
		}
		keys.addAll(FIXED);
		assertEquals(keys, new ArrayList<>(fields.keySet()));
		assertEquals("42", fields.get("uid"));
		assertEquals(token, fields.get("token"));
		assertEquals("standin", fields.get("xchannel"));
		assertEquals("1", fields.get("xversioncode"));
		assertEquals("1.0", fields.get("xversionname"));
	}

	@Test
	public void postSendsFieldsInTheBody() throws Exception {
		// The value holds a space and an ampersand to exercise the encoding of the body.
		RequestApiProvider.getRequestApi().post(new String[] { "code" }, new String[] { "a b&c" },
				"http://api.example/public3.0/install_activates.php", handler);
		Waits.until(() -> !answers.isEmpty());

		Request req = StandinServer.last("/public3.0/install_activates.php");
		assertEquals("POST", req.method);
		// An empty query shows that no field went into the URL of the POST.
		assertTrue(req.query.isEmpty());
		assertFields(req.form, "code", "a b&c");
		assertEquals(1, new JSONObject(answers.get(0).toString()).getInt("status"));
	}

	@Test
	public void getSendsFieldsInTheQuery() throws Exception {
		RequestApiProvider.getRequestApi().get("http://api.example/public3.0/weather.php",
				new String[] { "type", "key" }, new String[] { "notification", "成都" }, handler);
		Waits.until(() -> !answers.isEmpty());

		Request req = StandinServer.last("/public3.0/weather.php");
		assertEquals("GET", req.method);
		assertFields(req.query, "type", "notification", "key", "成都");
		assertTrue(new JSONObject(answers.get(0).toString()).has("currentTemperature"));
	}

	@Test
	public void tokenGoesOverHttpsAndTheFullQueryCarriesTheAppVersion() {
		RequestApiProvider.getRequestApi().requestToken(handler);
		Waits.until(() -> !answers.isEmpty());
		assertTrue(StandinServer.last("/public3.0/token.php").https);
		// The leading and trailing ampersands pin xversioncode as a field in the middle of the
		// built query, with the same value that assertFields expects.
		assertTrue(DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).buildFullQuery().contains("&xversioncode=1&"));
	}

	@Test
	public void failedUploadReachesTheHandler() throws Exception {
		List<Object> failures = new ArrayList<>();
		// The upload to offline.example is expected to fail, so the wait is on failures and
		// answers must stay empty.
		RequestApiProvider.getRequestApi().uploadFile("http://offline.example/public3.0/avatar.php", photo(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(Object message) {
						answers.add(message);
					}

					@Override
					public void onFail(Object message) {
						failures.add(message);
					}
				});
		Waits.until(() -> !failures.isEmpty());
		assertTrue(answers.isEmpty());
	}

	static String photo() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// The source is a 1200 by 1000 image. The upload test below expects the server to
			// receive a file named temp.jpg rather than this photo.jpg.
			Bitmap.createBitmap(1200, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo.getPath();
	}

	@Test
	public void uploadFileSendsAScaledCopyAsUpfile() throws Exception {
		RequestApiProvider.getRequestApi().uploadFile("http://lockscreen.provider.example/public3.0/avatar.php",
				photo(), handler);
		Waits.until(() -> !answers.isEmpty());

		Request req = StandinServer.last("/public3.0/avatar.php");
		// With no caller arguments, the multipart form must hold the nine fixed fields and nothing
		// else.
		assertFields(req.form);
		assertEquals("temp.jpg", req.file("upfile").filename);
		assertEquals("image/pjpeg", req.file("upfile").contentType);
		JSONObject answer = new JSONObject(answers.get(0).toString());
		// The returned avatar URL carries the requested host and uid 42.
		assertEquals("http://lockscreen.provider.example/public3.0/avatar/42.jpg", answer.getString("avatar"));
	}

	@Test
	public void jsonHandlerPassesOnlyStatusOneToOnSuccess() {
		List<String> got = new ArrayList<>();
		JsonResponseHandler json = new JsonResponseHandler() {
			@Override
			public void onSuccess(String message) {
				got.add("ok:" + message);
			}

			@Override
			public void onFail(Object message) {
				got.add("fail:" + message);
			}
		};
		// Calling the Object overload directly feeds raw bodies without any network. Status "1"
		// passes its message to onSuccess, another status passes its message to onFail, and a body
		// that is not JSON reaches onFail with a fixed text.
		json.onSuccess((Object) "{\"status\":\"1\",\"message\":\"done\"}");
		json.onSuccess((Object) "{\"status\":\"-2\",\"message\":\"封号\"}");
		json.onSuccess((Object) "<html>502</html>");
		assertEquals(Arrays.asList("ok:done", "fail:封号", "fail:网络连接失败，请检查网络后重试！"), got);
	}
}
