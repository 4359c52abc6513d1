/*
 * Holds a list position and an optional main-type string in one object, so an item's index and
 * type can be passed along together.
 */
package com.privevan.app.stylhunt.bus;

public class BusEventCateListItem {

    private int position;
    private String mainType;
    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }


    /**
     * Leaves mainType null, so callers that read getMainType after this constructor must handle
     * null.
     */
    public BusEventCateListItem(int position) {
        this.position = position;
    }
    public BusEventCateListItem(int position, String mainType) {
        this.position = position;
        this.mainType = mainType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
