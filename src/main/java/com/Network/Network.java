/*
 * Wraps one shared Volley request queue for the app. getInstance builds a single instance whose
 * base URL is picked once from the debug_mode resource flag. request then dispatches on the
 * jsonType code to one of three builders, each of which prefixes that base URL, attaches the
 * caller's headers and params, tags the request and enqueues it. The queue and image loader are
 * created lazily on first use and shared by every request. isConnected is a separate check and is
 * not consulted before sending.
 */
package com.Network;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.LormeTor.BurnMoney.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Network {

    /**
     * Response-type codes passed as jsonType to request; any other value falls to the default
     * branch and nothing is sent.
     */
    public static final int STRING = 2;
    public static final int JSON_ARRAY = 1;
    public static final int JSON_OBJECT = 0;

    /**
     * Method codes handed straight to the Volley request constructors; the values match Volley's
     * Request.Method numbering for GET, POST, PUT and DELETE.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    /**
     * Tag given to requests enqueued with a null or empty tag, so cancelPendingRequests(TAG)
     * cancels all of those together.
     */
    public static final String TAG = "default_tag";
    private static Network sInstance;

    private String mMainUrl;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private Context mAppContext;
    private Resources mRes;


    private Network(Context context) {
        Log.d(getClass().getSimpleName(), "created Network instance");
        // Assigned here so getInstance can return the new object without keeping the constructor's
        // result.
        sInstance = this;

        mAppContext = context.getApplicationContext();
        mRes = context.getApplicationContext().getResources();
        // Chosen once for the instance's lifetime; each url passed to request is appended as a
        // plain string, so a path "users" becomes base + "users" with no separator added.
        mMainUrl = (mRes.getBoolean(R.bool.debug_mode)) ? mRes.getString(R.string.staging_url) : mRes.getString(R.string.production_url);

    }


    /**
     * Only the first caller's context is used, as its application context; later contexts are ignored.
     */
    public static synchronized Network getInstance(Context context) {
        if (sInstance == null)
            new Network(context);
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(mAppContext);

        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect of creating mRequestQueue, since the loader below reads the
        // field directly.
        getRequestQueue();
        if (mImageLoader == null)
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    LruBitmapCache.getInstance());

        return this.mImageLoader;
    }

    public LruBitmapCache getLruBitmapCache() {
        return LruBitmapCache.getInstance();
    }

    /*
    * Adding a request to queue
    * */
    private <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag == null || TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /*
    * Cancel all requests in queue with the given tag
    * */
    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request was ever queued, instead of creating a queue just to cancel
        // on it.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(tag);
    }

    /*
    * Send API Request
    * can call without header params.
    * */
    public void request(String url, int method, int jsonType, String TAG, HashMap params, Response.Listener responseListener, Response.ErrorListener errorListener) {
        request(url, method, jsonType, TAG, params, null, responseListener, errorListener);
    }

    /*
    * Send API Request
    * with header params.
    * */
    public void request(String url, int method, int jsonType, String TAG, HashMap params, HashMap headers, Response.Listener responseListener, Response.ErrorListener errorListener) {
        switch (jsonType) {
            case Network.JSON_OBJECT:
                requestJsonObject(url, method, TAG, params, headers, responseListener, errorListener);
                break;
            case Network.JSON_ARRAY:
                // The array builder takes no method, and Volley's three-argument JsonArrayRequest
                // sends a GET, so JSON_ARRAY requests are GETs whatever method is passed.
                requestJsonArray(url, TAG, params, headers, responseListener, errorListener);
                break;
            case Network.STRING:
                requestString(url, method, TAG, params, headers, responseListener, errorListener);
                break;
            default:
                break;
        }
    }

    private void requestJsonObject(String url, int method, String TAG, HashMap params, HashMap headers, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // Non-null params are serialized as the JSON request body; with null params the request
        // has no body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, mMainUrl + url, (params == null) ? null : new JSONObject(params), responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Caller headers replace Volley's defaults entirely rather than being merged with
                // them.
                return (headers == null) ? super.getHeaders() : headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return (params == null) ? super.getParams() : params;
            }
        };

        addToRequestQueue(jsonObjectRequest, TAG);
    }

    private void requestJsonArray(String url, String TAG, HashMap params, HashMap headers, Response.Listener responseListener, Response.ErrorListener errorListener) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(mMainUrl + url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return (headers == null) ? super.getHeaders() : headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return (params == null) ? super.getParams() : params;
            }
        };

        addToRequestQueue(jsonArrayRequest, TAG);
    }

    private void requestString(String url, int method, String TAG, HashMap params, HashMap headers, Response.Listener responseListener, Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(method, mMainUrl + url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return (headers == null) ? super.getHeaders() : headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For StringRequest, Volley form-encodes these params into the body of POST and
                // PUT requests.
                return (params == null) ? super.getParams() : params;
            }
        };

        addToRequestQueue(stringRequest, TAG);
    }

    public boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return (activeNetwork != null && activeNetwork.isConnected());
    }
}
