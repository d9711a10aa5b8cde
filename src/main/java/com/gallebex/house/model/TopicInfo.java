/*
 * Serializable pair of a topic id and name, both public Strings.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 帖子所属话题
 */
public class TopicInfo implements Serializable {

    public String id;
    public String name;
}
