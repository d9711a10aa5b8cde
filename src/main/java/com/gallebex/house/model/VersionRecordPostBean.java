/*
 * Request body pairing an int version number with a platform string.
 */
package com.gallebex.house.model;

public class VersionRecordPostBean {

    public int version;
    public String platform;

}
