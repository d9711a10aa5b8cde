/*
 * Four public String fields, null until set; pageIndex and pageSize are text too.
 */
package com.gallebex.house.model;

public class HomeHomeJson {
    public String tags;
    public String orderby;
    public String pageIndex;
    public String pageSize;

}
