// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsConstants: the parameter names
// the app puts in its event bundles.
package com.facebook.appevents;

/**
 * Event parameter names.
 */
public class AppEventsConstants {

    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_DESCRIPTION = "fb_description";
}
