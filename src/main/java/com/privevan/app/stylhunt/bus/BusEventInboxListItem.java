/*
 * Wraps a single head id in one object so it can be passed around as one value.
 */
package com.privevan.app.stylhunt.bus;

public class BusEventInboxListItem {
    private Integer headId;

    /**
     * The int argument is autoboxed into the Integer field, so this constructor never stores null;
     * only setHeadId can.
     */
    public BusEventInboxListItem(int headid) {
        this.headId = headid;
    }

    public Integer getHeadId() { return headId; }

    public void setHeadId(Integer headid) {
        headId = headid;
    }
}
