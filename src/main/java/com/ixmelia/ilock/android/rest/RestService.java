/*
 * Static entry point for REST traffic to a lock system. It holds shared state: the application
 * context, the local and remote base URLs, the WebSocket paths and the bearer token. Each request
 * resolves its URL and OkHttp client from whether Wi-Fi is available, using the local base when it
 * is and the cloud address otherwise, adds the token header and is enqueued asynchronously.
 * convertToCallBack adapts OkHttp callbacks to AsyncHttpResponseHandler and retries failed calls
 * using a per-URL counter kept in SharedPreferences. appContext must be set, for example by
 * initForBackroundTask, and the URLs configured before requests go out.
 */
package com.ixmelia.ilock.android.rest;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.fragment.util.AsyncHttpResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.rest.dto.Token;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RestService {

    public static String BASE_URL = "https://192.168.1.112/deathstar/rest/v1/";
    public static String BACKUP_URL = "";
    public static String REMOTE_URL = "";
    public static String IP = "https://192.168.1.112";
    /**
     * Set by setToken; while it is null, getHeaders sends no Authorization header.
     */
    public static String token;
    public static boolean isLogged;
    public static String role = "USER";

    /**
     * Must be set before any request: choosing the URL and client passes it to WifiReceiver, and
     * failure handling reads preferences through it.
     */
    public static Context appContext;

    public static String WSremote = "";

    private static final String TAG = RestService.class.getName();


    /**
     * For cloud address A and device D, WSremote is a ws address on port 80 with path
     * /ws/client2/D, REMOTE_URL is https on port 443 with path /rest/D/, and BACKUP_URL appends
     * backup/list to REMOTE_URL.
     */
    public static void setRemoteUrl(String cloudAddress, String deviceId) {
        WSremote = "ws://" + cloudAddress + ":80/ws/client2/" + deviceId;
        REMOTE_URL = "https://" + cloudAddress + ":443/rest/" + deviceId + "/";
        BACKUP_URL = REMOTE_URL + "backup/list";
    }

    /**
     * ip must include its scheme, because BASE_URL is built by plain concatenation and getWSPath
     * swaps https for ws inside IP.
     */
    public static void setIp(String ip) {
        BASE_URL = ip + "/deathstar/rest/v1/";
        IP = ip;
    }


    /**
     * newToken must not be null; isLogged becomes true and role is replaced even when the new role
     * is null.
     */
    public static void setToken(Token newToken, String name) {
        Log.v(TAG, "Authorization token for " + name + " has been changed!");
        token = newToken.getToken();
        isLogged = true;
        role = newToken.getRole();
    }

    /**
     * The local and remote clients differ only in timeout, 60 versus 75 seconds for both connect
     * and read, and both use OkHttp's default pool.
     */
    public static final OkHttpClient client = OkClient.getClient(60, TimeUnit.SECONDS);
    public static final OkHttpClient clientRemote = OkClient.getClient(75, TimeUnit.SECONDS);
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Checks Wi-Fi again on every call, so a URL resolved on Wi-Fi can still be sent with the
     * remote client if connectivity changes in between.
     */
    public static OkHttpClient getClient() {
        if (WifiReceiver.isWifiAvailable(appContext)) {
            Log.v("getClient","LOCAL");
            return client;
        }
        Log.v("getClient","REMOTE");
        return clientRemote;

    }

    public static String getAbsoluteUrl(String relativeUrl) {
        if (WifiReceiver.isWifiAvailable(appContext)) {
            return BASE_URL + relativeUrl;
        }
        return REMOTE_URL + relativeUrl;
    }

    public static void get(String url, final AsyncHttpResponseHandler responseHandler) {
        final Request.Builder reqBuilder = getBuilderWithToken(url).get();
        reqBuilder.addHeader("Connection", "close");
        Request request = reqBuilder.build();
        getClient().newCall(request).enqueue(convertToCallBack(responseHandler));

        Log.v("DEBUG", getClient().toString());

    }

    /**
     * Same as get but with a client chosen by the caller; the URL is still resolved by
     * getAbsoluteUrl from the current Wi-Fi state.
     */
    public static void get(String url, final AsyncHttpResponseHandler responseHandler, OkHttpClient client) {
        final Request.Builder reqBuilder = getBuilderWithToken(url).get();
        reqBuilder.addHeader("Connection", "close");
        Request request = reqBuilder.build();
        client.newCall(request).enqueue(convertToCallBack(responseHandler));
        Log.v("DEBUG", client.toString());
    }


    /**
     * Resolves url to an absolute address and adds the Authorization header from getHeaders when a
     * token exists.
     */
    private static Request.Builder getBuilderWithToken(String url) {
        Header[] headers = getHeaders();
        Request.Builder reqBuilder = new Request.Builder().url(RestService.getAbsoluteUrl(url));
        for (Header header : headers) {
            reqBuilder = reqBuilder.addHeader(header.name, header.value);
        }
        reqBuilder.addHeader("Connection", "close");
        return reqBuilder;
    }

    /**
     * Wraps responseHandler in an OkHttp Callback; each retry builds a fresh wrapper around the
     * same handler, so the handler sees only the final outcome.
     */
    @NonNull
    private static Callback convertToCallBack(final AsyncHttpResponseHandler responseHandler) {
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // The counter key includes the full URL, so concurrent failing calls to the same
                // URL share one counter.
                String REQUEST_COUNTER = "ilock_request_counter_" + call.request().url();

                int retries = 5;

                Context applicationContext = RestService.appContext.getApplicationContext();
                SharedPreferences preferences =
                        applicationContext.getSharedPreferences("HTTP_REQUEST_ILOCK", Context.MODE_PRIVATE);

                // Trace: the first failure stores 1, and failures 1 to 5 each schedule a retry;
                // the sixth stores 6, which exceeds retries, so the key is cleared and failure is
                // reported, giving at most six attempts.
                if (preferences.contains(REQUEST_COUNTER)) {
                    int retryCount = preferences.getInt(REQUEST_COUNTER, retries);
                    preferences.edit().putInt(REQUEST_COUNTER, retryCount + 1).commit();

                } else {
                    preferences.edit().putInt(REQUEST_COUNTER, 1).commit();
                }

                int current = preferences.getInt(REQUEST_COUNTER, retries);


                if (current <= retries) {
                    // A one-shot Timer thread waits 3000 ms, cancels itself so the thread ends,
                    // and re-sends the original request; the URL stays as first resolved, while
                    // the client is chosen again from the current Wi-Fi state.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Callback callBack = convertToCallBack(responseHandler);
                            Request req = call.request();
                            RestService.getClient().newCall(req).enqueue(callBack);
                        }
                    }, 3000);
                } else {
                    preferences.edit().remove(REQUEST_COUNTER).commit();
                    // Status 606 marks exhausted retries; headers and body are passed empty.
                    responseHandler.onFailure(606, new Header[0], new byte[0], new RuntimeException());
                }
                Log.d("RestService", "błąd przy próbie połączenie http", e);
                e.printStackTrace();
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                String REQUEST_COUNTER = "ilock_request_counter_" + call.request().url();

                // Any HTTP response, even an error status, clears this URL's retry counter, so
                // later failures count again from one; the clearing is skipped when appContext is
                // null.
                if (appContext != null) {
                    appContext.getSharedPreferences("HTTP_REQUEST_ILOCK", Context.MODE_PRIVATE).edit().remove(REQUEST_COUNTER).commit();
                }
                List<Header> headersList = new LinkedList<>();
                Set<Map.Entry<String, List<String>>> headers = response.headers().toMultimap().entrySet();
                for (Map.Entry<String, List<String>> header : headers) {
                    // Only the first value of each header name is kept.
                    Header h = new Header(header.getKey(), header.getValue().get(0));
                    headersList.add(h);
                }
                Header[] resultHeaders = headersList.toArray(new Header[headersList.size()]);
                // Reads the whole body into memory, which also closes it, before either handler
                // call receives it.
                byte[] body = response.body().bytes();
                // Non-2xx statuses reach onFailure with the real status code and body and are
                // never retried; the progress indicator is stopped in both branches.
                if (response.isSuccessful()) {
                    responseHandler.onSuccess(response.code(), resultHeaders, body);
                    Util.stopProgress(appContext);
                } else {
                    Log.i("Test", new String(body));
                    responseHandler.onFailure(response.code(), resultHeaders, body, new RuntimeException());
                    Util.stopProgress(appContext);
                }

            }

        };
    }


    /**
     * On Wi-Fi the path comes from IP: replace turns every https in the string into ws, so an
     * https IP gives a ws address on port 80; otherwise the cloud path from setRemoteUrl is used,
     * which stays empty until that method has been called.
     */
    public static String getWSPath() {
        if (WifiReceiver.isWifiAvailable(appContext)) {
            return IP.replace("https", "ws") + ":80/deathstar/ws/application";
        } else {
            return WSremote;
        }
    }

    /**
     * Uses the headers from getBuilderWithToken and the same retrying callback as get.
     */
    public static void delete(String url, AsyncHttpResponseHandler responseHandler) {
        Request.Builder reqBuilder = getBuilderWithToken(url).delete();
        Callback callback = convertToCallBack(responseHandler);
        getClient().newCall(reqBuilder.build()).enqueue(callback);
    }

    /**
     * Posts an empty JSON body with the usual Wi-Fi-dependent client, so its timeouts are 60 or 75
     * seconds.
     */
    public static void postLongTimeout(String url, final AsyncHttpResponseHandler responseHandler) {
        Header[] headers = getHeaders();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = requestBuilder.url(getAbsoluteUrl(url));
        requestBuilder = requestBuilder.post(RequestBody.create(JSON, ""));
        for (Header header : headers) {
            requestBuilder = requestBuilder.addHeader(header.name, header.value);
        }
        requestBuilder.addHeader("Connection", "close");
        Request request = requestBuilder.build();
        getClient().newCall(request).enqueue(convertToCallBack(responseHandler));
    }

    /**
     * This overload and postGeoTimeout behave exactly like the three-argument post.
     */
    public static <E> void postLongTimeout(String url, E o, final AsyncHttpResponseHandler responseHandler) {
        post(url, o, responseHandler, getClient());
    }

    public static <E> void postGeoTimeout(String url, E o, final AsyncHttpResponseHandler responseHandler) {
        post(url, o, responseHandler, getClient());
    }

    public static <E> void post(String url, E o, final AsyncHttpResponseHandler responseHandler) {
        post(url, o, responseHandler, getClient());
    }

    /**
     * Serialises o to JSON bytes with Util.mapper and sends them as the body, with the same token
     * and Connection headers as the other requests.
     */
    public static <E> void post(String url, E o, final AsyncHttpResponseHandler responseHandler, OkHttpClient client) {

        try {
            Header[] headers = getHeaders();
            byte[] b = Util.mapper.writeValueAsBytes(o);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder = requestBuilder.url(getAbsoluteUrl(url));
            requestBuilder = requestBuilder.post(RequestBody.create(JSON, b));
            for (Header header : headers) {
                requestBuilder = requestBuilder.addHeader(header.name, header.value);
            }
            requestBuilder.addHeader("Connection", "close");
            // Called before enqueue, so the handler already has the relative url and body when any
            // callback runs.
            responseHandler.setRequestData(url, b);
            client.newCall(requestBuilder.build()).enqueue(convertToCallBack(responseHandler));
        } catch (JsonProcessingException e) {

        }
    }

    /**
     * Fetches relay descriptions, stores them through DB.insertRelays and broadcasts
     * ilock_new_relay; a body that cannot be parsed and any failure are ignored.
     */
    public static void updateRelaysDescription(final Application context) {
        RestService.get("relay/getRelaysDescription", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Option<List<RelayDescription>> relays = Util.toList(body, RelayDescription.class);
                if (relays.isPresent()) {
                    DB.getInstance(context).insertRelays(relays.getValue());
                    context.sendBroadcast(new Intent("ilock_new_relay"));
                }

            }

            @Override
            public void setRequestData(String url, byte[] requestBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] responseBody, byte[] body, Throwable e) {

            }
        });

    }

    /**
     * Fetches system info, records its name in ConstData.SYSTEM_NAME and persists ConstDB, then
     * writes the unit through insertReader.
     */
    public static void updateSystemName(final Application context) {
        RestService.get("info/systemInfo", new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] responseBody, byte[] body) {
                Option<SystemEntity> system = Util.toObject(body, SystemEntity.class);
                if (system.isPresent()) {
                    SystemEntity systemInfo = system.getValue();
                    DB db = DB.getInstance(context);
                    ConstData.SYSTEM_NAME = systemInfo.getName();
                    ConstDB.getInstance(context).save();
                    // Only the name is taken: the stored unit keeps its address, Wi-Fi and login.
                    Option<SystemEntity> stored = db.getSystem(systemInfo.getDeviceId());
                    if (stored.isPresent()) {
                        stored.getValue().setName(systemInfo.getName());
                        systemInfo = stored.getValue();
                    }
                    // When no stored unit matches the device id, the parsed entity itself is
                    // inserted, with any fields absent from the response left at their defaults.
                    db.insertReader(systemInfo);
                }
            }

            @Override
            public void setRequestData(String url, byte[] requestBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] responseBody, byte[] body, Throwable e) {

            }
        });

    }

    /**
     * Posts a client_credentials form to auth/token, with the password sent as its lowercase hex
     * SHA-256 digest; this method does not call setToken.
     */
    public static void login(String userLogin, String userPassword, AsyncHttpResponseHandler handler) {

        FormBody form = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", userLogin)
                .add("client_secret", Hashing.sha256().hashString(userPassword, StandardCharsets.UTF_8).toString())
                .build();
        RestService.post(form, handler, getClient());
    }

    public static void login(String userLogin, String userPassword, AsyncHttpResponseHandler handler, OkHttpClient client) {
        FormBody form = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", userLogin)
                .add("client_secret", Hashing.sha256().hashString(userPassword, StandardCharsets.UTF_8).toString())
                .build();
        RestService.post(form, handler, client);
    }

    /**
     * Identical to login with the Wi-Fi-dependent client.
     */
    public static void loginGeo(String userLogin, String userPassword, AsyncHttpResponseHandler handler) {
        login(userLogin, userPassword, handler, getClient());
    }

    /**
     * The form goes to auth/token without an Authorization header, and setRequestData is not
     * called, unlike in the JSON post.
     */
    public static void post(FormBody form, AsyncHttpResponseHandler handler, OkHttpClient client) {
        Callback callback = convertToCallBack(handler);
        client.newCall(new Request.Builder().header("Connection", "close").url(RestService.getAbsoluteUrl("auth/token")).post(form).build()).enqueue(callback);
    }

    /**
     * Returns an empty array without a token, or a single Bearer Authorization header when one is
     * set.
     */
    @NonNull
    private static Header[] getHeaders() {
        Header[] headers = new Header[token != null ? 1 : 0];
        if (token != null) headers[0] = new Header("Authorization", "Bearer " + token);
        return headers;
    }

    /**
     * Sets appContext, then looks up the system by systemName and, if it is found, configures the
     * remote URLs and local IP from it; otherwise the URLs keep their previous values.
     */
    public static void initForBackroundTask(Context appContext, String systemName) {
        RestService.appContext = appContext;
        Option<SystemEntity> system = DB.getInstance(RestService.appContext).getSystem(systemName);
        if (system.isPresent()) {
            RestService.setRemoteUrl(system.getValue().getCloudAddress(), system.getValue().getDeviceId());
            RestService.setIp(system.getValue().getIp());
        }
    }

}
