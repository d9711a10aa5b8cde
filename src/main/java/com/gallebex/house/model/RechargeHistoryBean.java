package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 充值记录
 */
public class RechargeHistoryBean implements Serializable {

    public String type;
    public String amount;
    public String order_no;
    public String num;
    public String create_time;
    public int status;
}
