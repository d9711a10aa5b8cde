/*
 * Holds one housing Q&A entry: the question text, its author and time, a praise count and praise
 * state, and a list of reply records.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购房问答详情
 */
public class AnswerModel implements Serializable {

    public String questionContent;
    public String userName;
    public String addTime;
    public int praiseNum;
    /**
     * The praise state is a String, not a boolean.
     */
    public String isPraise;
    public List<ReplyInfoBean> replyInfo;

    public static class ReplyInfoBean implements Serializable {

        public String replyContent;
        public String replyTime;
        public String userName;
        public String avatar;
        public String ucId;
    }
}
