/*
 * Wraps a public list of static, Serializable tag items; the outer holder is not Serializable.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

public class HomeNewsTagModel {


    public List<HomeNewsTagItem> homeNewsTagItems;

    public static class HomeNewsTagItem implements Serializable{
        public String tagName;
        public int tagPosition;
    }
}
