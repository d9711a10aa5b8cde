/*
 * Serializable city list response: a total count plus site entries with an id, a name and a code.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class CityModel extends HouseBaseResponse implements Serializable {

    /**
     * response : [{"siteId":1,"name":"厦门","code":"350200"}]
     * totalsize : 0
     */

    public int totalsize;
    public List<ResponseBean> response;

    /**
     * Also serializable, so a whole CityModel can be passed along intact.
     */
    public static class ResponseBean implements Serializable {
        /**
         * siteId : 1
         * name : 厦门
         * code : 350200
         */

        public int siteId;
        public String name;
        /**
         * The code is kept as a string, for example "350200".
         */
        public String code;
    }
}
