/*
 * Public-field request of string ids, a count, a status and a nested Page.
 */
package com.gallebex.house.model;

public class RequestJson {

    public String userId;
    public String streamId;
    public String roomId;
    public String num;
    public String anchorId;
    public String status;
    public Page page;

    /**
     * Non-static inner class with string fields; code outside RequestJson creates it through an
     * existing instance.
     */
    public class Page {

        public String pageSize;
        public String current;
    }
}
