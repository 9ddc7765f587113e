package com.LormeTor.BurnMoney;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.Network.Network;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HttpMethodHelper {

	/**
	 * A blocking GET of a URL relative to Network's base URL; null on any failure. It waits for
	 * Volley's answer on the main thread, so it runs only in the background, as in doInBackground.
	 */
	public static JSONObject getJSONFromUrl(String url) {
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		try {
			// The application created the instance with its context, so none is passed here.
			Network.getInstance(null).request(url, Network.GET, Network.JSON_OBJECT, null, null, future, future);
			return future.get();
		} catch (Exception e) {
			Log.e("HttpMethodHelper", "GET " + url + " failed", e);
			return null;
		}
	}

	/**
	 * Downloads the URL it is given to a file of the same name in the external cache folder and
	 * returns that file's Uri, or null on failure.
	 */
	public class DownloadVideo extends AsyncTask<String, Void, Uri> {

		private final Context context;

		public DownloadVideo(Context context) {
			this.context = context;
		}

		@Override
		protected Uri doInBackground(String... urls) {
			try {
				File file = new File(context.getExternalCacheDir(), Uri.parse(urls[0]).getLastPathSegment());
				try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; )
						out.write(buffer, 0, n);
				}
				return Uri.fromFile(file);
			} catch (Exception e) {
				Log.e("HttpMethodHelper", "download of " + urls[0] + " failed", e);
				return null;
			}
		}
	}
}
