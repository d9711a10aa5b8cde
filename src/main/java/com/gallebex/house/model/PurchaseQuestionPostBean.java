/*
 * Public-field question-list request with a keyword, a person flag, an order and a nested Page.
 */
package com.gallebex.house.model;

public class PurchaseQuestionPostBean {

    public String keyword;
    public String isPerson;
    public String orderBy;
    /**
     * This Page refers to the nested class below, whose fields are strings, not to the
     * package-level Page with int fields.
     */
    public Page page;

    public static class Page {

        public String current;
        public String pageSize;
    }
}
