/*
 * Request body that carries two string ids, tid and id, as public fields.
 */
package com.gallebex.house.model;

public class SectionPostBean {
    public String tid;
    public String id;
}
