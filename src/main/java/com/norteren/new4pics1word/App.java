/*
 * Sends the game's HTTP requests through one shared asynchronous client and puts the server
 * address in front of every relative url. Replies reach the caller only through the response
 * handler it passes in.
 */
package com.norteren.new4pics1word;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The game server's client. Every request goes to the server's address followed by the url it is
 * given.
 */
public class App {
    /** The game server's address: the stand-in server in stubs/ on this machine unless set. */
    static final String BASE_URL = System.getProperty("game.server", "http://localhost:8765/api");

    /**
     * One client serves both get and post. A url of "/x" is requested as BASE_URL followed by
     * "/x", and no slash is added in between.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(BASE_URL + url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(BASE_URL + url, params, responseHandler);
    }
}
