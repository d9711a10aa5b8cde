package com.gallebex.house.model;

public class AuthUserPostBean {
    /**
     * qid : 52
     * uid : 64，12
     * status : 审核状态（0:待审核,1:成功,2:失败）
     * floor : 0   //0：首次申请  1：二次申请
     * realName : 张三
     * phone : 手机号
     * card : 身份证
     * room : 202
     */

    public String qid;
    public String uid;
    /**
     * status and floor hold numeric codes as strings. For example, status 2 means failed and floor
     * 1 means a second application.
     */
    public String status;
    public String floor;
    public String realName;
    public String phone;
    public String card;
    public String room;
}
