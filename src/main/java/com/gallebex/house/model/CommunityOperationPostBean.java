package com.gallebex.house.model;

public class CommunityOperationPostBean {
    /**
     * qid : 52
     * topid : 1111置顶用
     * pid : 111帖子Id
     * tid : 111评论ID
     * puid : 61用户Id
     * typeid : 1禁言2禁止访问3删除4全部禁言
     * page : {"pageSize":1,"current":10}
     */

    public String qid;
    public String topid;
    public String pid;
    public String tid;
    public String puid;
    /**
     * typeid holds an operation code as a string. The codes are 1 to 4 in the sample above.
     */
    public String typeid;
    public Page page;

    public static class Page {
        /**
         * pageSize : 1
         * current : 10
         */

        public String pageSize;
        public String current;
    }
}
