/*
 * Serializable anchor profile; anchorId is an int, while the nickname, avatar and every count are
 * strings.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class AnchorModel implements Serializable {
    public String avatar;
    public int anchorId;
    public String fansNum;
    public String followNum;
    public String hotNum;
    public String nickName;
    public String praiseNum;
}
