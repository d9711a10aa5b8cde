/*
 * Groups a nested page of current and pageSize with four string filters in public fields.
 */
package com.gallebex.house.model;

public class LiveListJson {
    public Page page;
    public String userId;
    public String typeId;
    public String keyword;
    public String status;

    public static class Page {
        public int current;
        public int pageSize;
    }
}
