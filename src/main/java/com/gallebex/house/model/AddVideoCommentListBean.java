/*
 * Carries only an isRefresh flag, which is false unless it is set.
 */
package com.gallebex.house.model;

public class AddVideoCommentListBean {
    public boolean isRefresh;
}
