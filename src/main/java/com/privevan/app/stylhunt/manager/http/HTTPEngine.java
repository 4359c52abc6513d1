/*
 * Two paths send form-encoded POSTs. loadPostUrl queues the call on OkHttp's dispatcher, while the
 * pool methods run each call in turn on a single worker thread, with either the normal client or
 * uploadClient. Every path ends in handleResponse, which reads the body, checks the status and
 * parses the body with Gson into the given BaseDao subclass. It then passes the result to
 * deliverResponse or deliverFailure, which post the listener call to the main looper.
 */
package com.privevan.app.stylhunt.manager.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton that posts form-encoded requests, parses the JSON answer with Gson and
 * calls the listener on the main thread. Each method returns its Call at once; a cancelled call
 * delivers nothing.
 */
public class HTTPEngine {

    public enum RequestMethod {
        GET, POST
    }

    private static HTTPEngine instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Same as client but with timeouts long enough for a Base64 photo.
     */
    private final OkHttpClient uploadClient = client.clone();
    /**
     * A single worker runs tasks in the order they are submitted, so a slow upload also holds back
     * every pool request queued after it.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();
    /**
     * Gson instances can be shared across threads, so OkHttp's dispatcher threads and the pool
     * thread all use this one.
     */
    private final Gson gson = new Gson();

    public static HTTPEngine getInstance() {
        if (instance == null) {
            instance = new HTTPEngine();
        }
        return instance;
    }

    /**
     * The timeouts are changed only on the clone, so client keeps OkHttp's defaults.
     */
    private HTTPEngine() {
        uploadClient.setConnectTimeout(60, TimeUnit.SECONDS);
        uploadClient.setWriteTimeout(60, TimeUnit.SECONDS);
        uploadClient.setReadTimeout(60, TimeUnit.SECONDS);
    }

    /**
     * Runs on OkHttp's own dispatcher.
     */
    public <T extends BaseDao> Call loadPostUrl(String url, Map<String, String> postData,
                                                final HTTPEngineListener<T> listener, final Class<T> clazz) {
        // The same Call object is returned and captured by the callbacks, so cancelling it through
        // the returned reference stops delivery.
        final Call call = client.newCall(buildPostRequest(url, postData));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // No response exists here, so data is null and the reason is the exception's text.
                deliverFailure(call, listener, null, e.toString(), new HTTPEngineException(e.toString(), e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleResponse(call, response, listener, clazz);
            }
        });
        return call;
    }

    /**
     * Runs the call on this engine's own thread, one at a time, so calls reach the server in the
     * order they are made (a swipe's save before the next batch).
     */
    public <T extends BaseDao> Call loadPostUrlwithTreadPool(String url, Map<String, String> postData,
                                                             HTTPEngineListener<T> listener, Class<T> clazz) {
        return executeInPool(client, url, postData, listener, clazz);
    }

    /**
     * As loadPostUrlwithTreadPool, with the long timeouts of uploadClient.
     */
    public <T extends BaseDao> Call loadPostUrlwithTreadPoolUpload(String url, Map<String, String> postData,
                                                                   HTTPEngineListener<T> listener, Class<T> clazz) {
        return executeInPool(uploadClient, url, postData, listener, clazz);
    }

    private <T extends BaseDao> Call executeInPool(OkHttpClient httpClient, String url, Map<String, String> postData,
                                                   final HTTPEngineListener<T> listener, final Class<T> clazz) {
        // The request is built at once on the caller's thread, so postData must not be null, and
        // changing the map after this call does not alter the request.
        final Call call = httpClient.newCall(buildPostRequest(url, postData));
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // Blocks the pool thread until the answer arrives. An I/O error, including one
                    // caused by cancelling, goes to deliverFailure, which drops it if the call was
                    // cancelled.
                    response = call.execute();
                } catch (IOException e) {
                    deliverFailure(call, listener, null, e.toString(), new HTTPEngineException(e.toString(), e));
                    return;
                }
                handleResponse(call, response, listener, clazz);
            }
        });
        return call;
    }

    /**
     * Null values are left out: FormEncodingBuilder does not take them.
     */
    private Request buildPostRequest(String url, Map<String, String> postData) {
        FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        // Example: user_id="5" and token=null send only user_id=5.
        for (Map.Entry<String, String> entry : postData.entrySet()) {
            if (entry.getValue() != null) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(formBuilder.build()).build();
    }

    /**
     * A 2xx answer that parses goes to onResponse whatever its success flag says; a read error,
     * another status or a body that does not parse goes to onFailure.
     */
    private <T extends BaseDao> void handleResponse(Call call, Response response,
                                                    HTTPEngineListener<T> listener, Class<T> clazz) {
        String body;
        try {
            // The body is read for every status, so a JSON error body sent with a non-2xx status
            // can still be parsed.
            body = response.body().string();
        } catch (IOException e) {
            deliverFailure(call, listener, null, e.toString(), new HTTPEngineException(e.toString(), e));
            return;
        }
        String reason = null;
        if (!response.isSuccessful()) {
            // Example: a 500 answer gives "HTTP 500 Internal Server Error".
            reason = "HTTP " + response.code() + " " + response.message();
        }
        T data = null;
        RuntimeException parseError = null;
        try {
            // Gson throws a RuntimeException for a body that does not fit clazz, and the error is
            // kept so it can become the exception's cause.
            data = gson.fromJson(body, clazz);
        } catch (RuntimeException e) {
            parseError = e;
        }
        if (reason == null && data == null) {
            // Example: a 200 answer whose body is an HTML page fails to parse, so the reason
            // becomes "Unparsable response: <html>..." and parseError holds the Gson error.
            reason = "Unparsable response: " + body;
        }
        if (reason != null) {
            // On a non-2xx status, data is whatever the error body parsed into, and the cause is
            // parseError, which is null when that body parsed.
            deliverFailure(call, listener, data, reason, new HTTPEngineException(reason, parseError));
        } else {
            deliverResponse(call, listener, data, body);
        }
    }

    private <T extends BaseDao> void deliverResponse(final Call call, final HTTPEngineListener<T> listener,
                                                     final T data, final String body) {
        // The first check avoids posting at all; the second, on the main thread, catches a cancel
        // that happens after the post but before the runnable runs.
        if (call.isCanceled()) return;
        // The listener runs on the main thread, so it may touch views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    listener.onResponse(data, body);
                }
            }
        });
    }

    private <T extends BaseDao> void deliverFailure(final Call call, final HTTPEngineListener<T> listener,
                                                    final T data, final String reason,
                                                    final HTTPEngineException e) {
        if (call.isCanceled()) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    listener.onFailure(data, reason, e);
                }
            }
        });
    }
}
