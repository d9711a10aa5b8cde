package com.gallebex.house.model;

/**
 * uid may hold several ids. The sample separates them with a full-width comma, as in 64，12.
 */
public class AskQuestionPostBean {
    /**
     * uid : 64，12
     * questionTitle : 标题
     * questionContent : 内容
     * topic : 话题、分割字符
     */

    public String uid;
    public String questionTitle;
    public String questionContent;
    public String topic;
    public String louPanId;
    public String askUserId;
    public String ucId;
}
