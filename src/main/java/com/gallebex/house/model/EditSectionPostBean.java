/*
 * Holds eight public string fields, all null until assigned, with no behaviour of its own.
 */
package com.gallebex.house.model;

public class EditSectionPostBean {
    public String banner;

    public String bgcolor;
    public String icon;
    public String id;
    public String isForum;
    public String title;
    public String typeid;
    public String detail;
}
