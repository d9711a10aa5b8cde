package com.gallebex.house.model;

public class CommunityTitlesPostBean {
    /**
     * qid : 51
     * typeId : 地图hashcode值(获取小区信息必填)
     * orderBy : 时间倒序：I最新  热度：T
     * keyword :
     * topicId : 处室
     * page : {"pageSize":10,"current":1}
     * lat:隐藏参数（纬度）
     * lng:隐藏参数（经度）
     * isGood：1加精且置顶
     */

    public String qid;
    /**
     * typeId starts as the string 0 rather than null. Every other field here starts null.
     */
    public String typeId = "0";
    public String orderBy;
    public String keyword;
    public String topicId;
    public Page page;
    public String lat;
    public String lng;
    public String uuid;//orderBy=P 时带上此参数
    public String noqz;//是否拉取去环信群的帖子
    public String isPerson;
    public String isGood;

    public static class Page {
        /**
         * pageSize : 10
         * current : 1
         */

        public String pageSize;
        public String current;
    }
}
