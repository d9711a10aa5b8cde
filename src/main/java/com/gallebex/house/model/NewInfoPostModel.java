/*
 * A serializable holder for one public String docId, with no accessors or checks.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 资讯详情请求
 */
public class NewInfoPostModel implements Serializable {

    public String docId;
}
