/*
 * Pairs a keyword string with an isSend flag that is false until set.
 */
package com.gallebex.house.model;

public class AddLivingCommentBean {
    public String keyWord;
    public boolean isSend;
}
