/*
 * Mutable holder for a request's method, form fields, URL and the OkHttp Call running it.
 */
package com.privevan.app.stylhunt.manager.http;

import com.squareup.okhttp.Call;

import java.util.Map;

public class HTTPRequestData {

    public HTTPEngine.RequestMethod method;
    public Map<String,String> postData;
    public String url;
    public Call  call;
}
