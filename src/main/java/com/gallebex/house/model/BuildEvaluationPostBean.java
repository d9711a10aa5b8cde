/*
 * Evaluation query keyed by region code and LouPan id, paged.
 */
package com.gallebex.house.model;

public class BuildEvaluationPostBean {
    public String regionCode;
    public String louPanId;
    public Page page;


    public static class Page {
        public String current;
        public String pageSize;
    }
}
