package com.privevan.app.stylhunt.manager.http;

/**
 * Failure of one HTTPEngine request: an I/O error, a non-2xx HTTP status or a body that does not
 * parse. The cause is null for an HTTP status.
 */
public class HTTPEngineException extends Exception {

    /**
     * cause may be null, and detailMessage is the reason passed to onFailure.
     */
    public HTTPEngineException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
