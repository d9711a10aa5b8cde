/*
 * Wraps a list of article entries on top of HouseBaseResponse, with no count or paging field
 * beside it. Each DataBean mixes ints, a long, strings and a list of image strings, all behind
 * get/set pairs with no checks.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表
 */
public class NewListResultModel extends HouseBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * An int here, while NewInfoPostModel.docId is a String, so passing this value there needs
         * a conversion to String.
         */
        private int docId;
        private String docTitle;
        private String docAuthor;
        /**
         * Holds HTML text exactly as given; nothing here strips or escapes it.
         */
        private String docHtmlCon;
        private long docPubTime;
        private int hitsCount;
        /**
         * May be null or empty, so check for null before reading its size or elements.
         */
        private List<String> imgArr;
        /**
         * type, style and isTops are raw int codes with no meaning defined in this class, and each
         * is 0 when never set.
         */
        private int type;
        private int style;
        private int isTops;
        private String qid;
        private String topicId;
        /**
         * isPraise and zans are Strings, unlike the int counters above, so reading them as a
         * boolean or a number needs parsing and must handle null.
         */
        private String isPraise;
        private String zans;

        public int getDocId() {
            return docId;
        }

        public void setDocId(int docId) {
            this.docId = docId;
        }

        public String getDocTitle() {
            return docTitle;
        }

        public void setDocTitle(String docTitle) {
            this.docTitle = docTitle;
        }

        public String getDocAuthor() {
            return docAuthor;
        }

        public void setDocAuthor(String docAuthor) {
            this.docAuthor = docAuthor;
        }

        public String getDocHtmlCon() {
            return docHtmlCon;
        }

        public void setDocHtmlCon(String docHtmlCon) {
            this.docHtmlCon = docHtmlCon;
        }

        public long getDocPubTime() {
            return docPubTime;
        }

        public void setDocPubTime(long docPubTime) {
            this.docPubTime = docPubTime;
        }

        public int getHitsCount() {
            return hitsCount;
        }

        public void setHitsCount(int hitsCount) {
            this.hitsCount = hitsCount;
        }

        public List<String> getImgArr() {
            return imgArr;
        }

        public void setImgArr(List<String> imgArr) {
            this.imgArr = imgArr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getIsTops() {
            return isTops;
        }

        public void setIsTops(int isTops) {
            this.isTops = isTops;
        }

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public String getZans() {
            return zans;
        }

        public void setZans(String zans) {
            this.zans = zans;
        }
    }
}
