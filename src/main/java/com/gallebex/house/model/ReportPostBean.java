/*
 * Public-field report body of four strings, each null until assigned.
 */
package com.gallebex.house.model;

public class ReportPostBean {

    public String reportType;
    public String typesId;
    public String reportDes;
    public String relateId;
}
