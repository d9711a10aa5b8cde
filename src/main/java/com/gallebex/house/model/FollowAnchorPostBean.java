/*
 * Holds a Page of int current and pageSize. Page is a non-static inner class, so creating one
 * needs an enclosing instance, as in outer.new Page().
 */
package com.gallebex.house.model;

public class FollowAnchorPostBean {
    public Page page;

    public class Page{
        public int current;
        public int pageSize;
    }
}
