/*
 * Callback pair for one HTTP request: the parsed result with its raw text, or a failure.
 */
package com.privevan.app.stylhunt.manager.http;

import com.privevan.app.stylhunt.dao.BaseDao;

public interface HTTPEngineListener<T extends BaseDao> {

    void onResponse(T data, String rawResponseString);

    void onFailure(T data, String rawReasonString, HTTPEngineException e);
}
