/*
 * Wraps one DataBean of public fields on top of HouseBaseResponse: title, author, image list,
 * avatar, content, URL, a long publish time, an int hit count and a collection flag.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情
 */
public class NewInfoResultModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String docTitle;
        public String docAuthor;
        public List<String> imgArr;
        public String avatar;
        public String docContent;
        public String docPubUrl;
        public long docPubTime;
        public int hitsCount;
        /**
         * Defaults to false when not set.
         */
        public boolean isCollection;
    }
}
