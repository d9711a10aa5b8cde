/*
 * Holds a room id string and a nested page with current and pageSize.
 */
package com.gallebex.house.model;

public class LiveRoomRecordPostBean {
    public String roomId;
    public Page page;

    public static class Page {
        public int current;
        public int pageSize;
    }
}
