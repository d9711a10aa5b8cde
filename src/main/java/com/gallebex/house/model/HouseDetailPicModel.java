/*
 * Groups a property's media by category: ResponseBean holds a count and a list of PicBean for each
 * category, plus a video list and count, and the outer model adds a total size. Counts and lists
 * are set through separate setters, and nothing here derives one from the other, so a count can
 * differ from its list's size; code that sizes a view should pick one source. Each list is null
 * and each count 0 until its setter runs.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HouseDetailPicModel extends HouseBaseResponse {

    /**
     * Null until set; every list is reached through it, so check it for null first.
     */
    private ResponseBean response;
    /**
     * totalsize is stored beside response and is not computed from it.
     */
    private int totalsize;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    /**
     * Holds ten categories, nine of pictures and one of video, each as a list paired with an int
     * count.
     */
    public static class ResponseBean {

        /**
         * Counts are plain ints, so a missing value reads as 0, the same as an empty category.
         */
        private int houseTypePicCount;
        private int templetPicCount;
        private int scenePicCount;
        private int adPicCount;
        private int trafficPicCount;
        private int resultPicCount;
        private int decoratePicCount;
        private int nearPicCount;
        private int posterPicCount;
        private List<PicBean> decoratePic;
        private List<PicBean> adPic;
        private List<PicBean> nearPic;
        private List<PicBean> posterPic;
        private List<PicBean> resultPic;
        private List<PicBean> houseTypePic;
        private List<PicBean> templetPic;
        private List<PicBean> scenePic;
        private List<PicBean> trafficPic;
        /**
         * video uses the same PicBean element type as the picture lists, so one display path can
         * accept either.
         */
        private List<PicBean> video;
        private int videoCount;


        /**
         * Each list getter returns the stored list itself, so changes made through it show in this
         * bean.
         */
        public List<PicBean> getVideo() {
            return video;
        }

        public void setVideo(List<PicBean> video) {
            this.video = video;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }


        public List<PicBean> getHouseTypePic() {
            return houseTypePic;
        }

        /**
         * Replaces the list but leaves houseTypePicCount unchanged; call setHouseTypePicCount too
         * if both must agree.
         */
        public void setHouseTypePic(List<PicBean> houseTypePic) {
            this.houseTypePic = houseTypePic;
        }

        public int getHouseTypePicCount() {
            return houseTypePicCount;
        }

        public void setHouseTypePicCount(int houseTypePicCount) {
            this.houseTypePicCount = houseTypePicCount;
        }

        public List<PicBean> getTempletPic() {
            return templetPic;
        }

        public void setTempletPic(List<PicBean> templetPic) {
            this.templetPic = templetPic;
        }

        public int getTempletPicCount() {
            return templetPicCount;
        }

        public void setTempletPicCount(int templetPicCount) {
            this.templetPicCount = templetPicCount;
        }

        public List<PicBean> getScenePic() {
            return scenePic;
        }

        public void setScenePic(List<PicBean> scenePic) {
            this.scenePic = scenePic;
        }

        public int getScenePicCount() {
            return scenePicCount;
        }

        public void setScenePicCount(int scenePicCount) {
            this.scenePicCount = scenePicCount;
        }

        public List<PicBean> getAdPic() {
            return adPic;
        }

        public void setAdPic(List<PicBean> adPic) {
            this.adPic = adPic;
        }

        public int getAdPicCount() {
            return adPicCount;
        }

        public void setAdPicCount(int adPicCount) {
            this.adPicCount = adPicCount;
        }

        public List<PicBean> getTrafficPic() {
            return trafficPic;
        }

        public void setTrafficPic(List<PicBean> trafficPic) {
            this.trafficPic = trafficPic;
        }

        public int getTrafficPicCount() {
            return trafficPicCount;
        }

        public void setTrafficPicCount(int trafficPicCount) {
            this.trafficPicCount = trafficPicCount;
        }

        public List<PicBean> getResultPic() {
            return resultPic;
        }

        public void setResultPic(List<PicBean> resultPic) {
            this.resultPic = resultPic;
        }

        public int getResultPicCount() {
            return resultPicCount;
        }

        public void setResultPicCount(int resultPicCount) {
            this.resultPicCount = resultPicCount;
        }

        public List<PicBean> getDecoratePic() {
            return decoratePic;
        }

        public void setDecoratePic(List<PicBean> decoratePic) {
            this.decoratePic = decoratePic;
        }

        public int getDecoratePicCount() {
            return decoratePicCount;
        }

        public void setDecoratePicCount(int decoratePicCount) {
            this.decoratePicCount = decoratePicCount;
        }

        public List<PicBean> getNearPic() {
            return nearPic;
        }

        public void setNearPic(List<PicBean> nearPic) {
            this.nearPic = nearPic;
        }

        public int getNearPicCount() {
            return nearPicCount;
        }

        public void setNearPicCount(int nearPicCount) {
            this.nearPicCount = nearPicCount;
        }

        public List<PicBean> getPosterPic() {
            return posterPic;
        }

        public void setPosterPic(List<PicBean> posterPic) {
            this.posterPic = posterPic;
        }

        public int getPosterPicCount() {
            return posterPicCount;
        }

        public void setPosterPicCount(int posterPicCount) {
            this.posterPicCount = posterPicCount;
        }

    }
}
