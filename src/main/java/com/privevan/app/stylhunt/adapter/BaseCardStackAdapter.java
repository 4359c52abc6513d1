/*
 * Adds nothing to BaseAdapter; subclasses implement all its abstract methods.
 */
package com.privevan.app.stylhunt.adapter;

import android.widget.BaseAdapter;

public abstract class BaseCardStackAdapter extends BaseAdapter {
}
