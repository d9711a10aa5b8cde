/*
 * Describes a response that carries a total count and a list of ResponseBean entries, each with
 * public user, tag and counter fields. Both classes implement Serializable, so the whole graph can
 * be passed along as one object.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HouseAskModel extends HouseBaseResponse implements Serializable {

    public int totalsize;
    public List<ResponseBean> response;


    public static class ResponseBean implements Serializable {

        public int ucid;
        public int uid;
        public String userName;
        public String avatarUrl;
        public String tags;
        public int isgood;
        public int askCounselorId;
        public int serverCount;
        public int supportCount;
        public int replayCount;
        public String info;
        public Object hitsCount;
        public List<String> goodAt;
    }
}
