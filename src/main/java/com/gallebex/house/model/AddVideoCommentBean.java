/*
 * Carries a single int position, which is 0 until it is set.
 */
package com.gallebex.house.model;

public class AddVideoCommentBean {
    public int position;
}
