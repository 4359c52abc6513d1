/*
 * Declares an empty utility class with no members.
 */
package com.privevan.app.stylhunt.utils;

public class UserUtil {
}
