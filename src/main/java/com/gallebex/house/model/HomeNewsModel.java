/*
 * Public-field result with an int totalsize and a list of static ResponseBean records, both
 * Serializable with no declared serialVersionUID, so field changes alter the derived ID.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeNewsModel extends HouseBaseResponse implements Serializable {


    public int totalsize;
    public List<ResponseBean> response;

    public static class ResponseBean implements Serializable{

        public int otherNewsId;
        public int typeIds;
        public String title;
        public String imagePath;
        public int louPanId;
        /**
         * loupan, regionCode and oldLouPanId must hold Serializable values at write time, or
         * serialization throws NotSerializableException.
         */
        public Object loupan;
        public String username;
        public String avator;
        public String time;
        public int tuiJian;
        public Object regionCode;
        public String userName;
        public Object oldLouPanId;
        public String url;
        public int hourNewsTuiJian;
    }
}
