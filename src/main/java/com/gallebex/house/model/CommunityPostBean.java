/*
 * Request carrying only a tid string.
 */
package com.gallebex.house.model;

public class CommunityPostBean {

    /**
     * tid : 1234
     */

    public String tid;
}
