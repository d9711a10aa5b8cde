/*
 * Public, mutable request fields: four Strings and an inner Page, all null until assigned.
 */
package com.gallebex.house.model;

public class HomeBuyersPostBean {

    public String classId;
    public String louPanId;
    public String isTuiJian;
    public String keyword;
    public Page page;

    public class Page{

        public int current;

        public int pageSize;

    }
}
