/*
 * Top-level paging pair; pageSize and current are ints that start at 0.
 */
package com.gallebex.house.model;

public class Page {

        public int pageSize;
        public int current;
    }
