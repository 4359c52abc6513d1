/*
 * Callback for request results, each tagged with an integer id and message text.
 */
package com.privevan.app.stylhunt.manager.http;

public interface HTTPRequestListener {
    void onMessageReceived(int id, String message);
    void onMessageError(int id, String message);
}
