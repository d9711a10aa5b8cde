/*
 * Holds a login result: three string values plus two nested holders, one with sdkAppID, userID and
 * userSig and one with Bucket, Region, Appid and SecretId. Every part is a plain getter and setter
 * pair. Each class's toString builds its text from its own fields, and the outer toString pulls in
 * the nested ones.
 */
package com.gallebex.house.model;

public class IMLoginBean {
    private String token;
    private String refresh_token;
    /**
     * expires is text, so any time comparison needs the reader to parse it first.
     */
    private String expires;
    private RoomserviceSignBean roomservice_sign;
    private CosInfoBean cos_info;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public RoomserviceSignBean getRoomservice_sign() {
        return roomservice_sign;
    }

    public void setRoomservice_sign(RoomserviceSignBean roomservice_sign) {
        this.roomservice_sign = roomservice_sign;
    }

    public CosInfoBean getCos_info() {
        return cos_info;
    }

    public void setCos_info(CosInfoBean cos_info) {
        this.cos_info = cos_info;
    }

    /**
     * Static nested, so it can be created on its own without an IMLoginBean.
     */
    public static class RoomserviceSignBean {
        private String sdkAppID;
        private String userID;
        private String userSig;

        public String getSdkAppID() {
            return sdkAppID;
        }

        public void setSdkAppID(String sdkAppID) {
            this.sdkAppID = sdkAppID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null field prints as null between the
            // quotes.
            return "RoomserviceSignBean{" +
                    "sdkAppID='" + sdkAppID + '\'' +
                    ", userID='" + userID + '\'' +
                    ", userSig='" + userSig + '\'' +
                    '}';
        }
    }

    public static class CosInfoBean {
        /**
         * Field names start with a capital letter while setter parameters are lowercase, so
         * assignments such as Bucket = bucket reach the field without this.
         */
        private String Bucket;
        private String Region;
        private String Appid;
        private String SecretId;

        public String getBucket() {
            return Bucket;
        }

        public void setBucket(String bucket) {
            Bucket = bucket;
        }

        public String getRegion() {
            return Region;
        }

        public void setRegion(String region) {
            Region = region;
        }

        public String getAppid() {
            return Appid;
        }

        public void setAppid(String appid) {
            Appid = appid;
        }

        public String getSecretId() {
            return SecretId;
        }

        public void setSecretId(String secretId) {
            SecretId = secretId;
        }

        @Override
        public String toString() {
            return "CosInfoBean{" +
                    "Bucket='" + Bucket + '\'' +
                    ", Region='" + Region + '\'' +
                    ", Appid='" + Appid + '\'' +
                    ", SecretId='" + SecretId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String concatenation calls the nested objects' toString, and a null roomservice_sign or
        // cos_info prints as the word null rather than throwing.
        return "IMLoginBean{" +
                "token='" + token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expires='" + expires + '\'' +
                ", roomservice_sign=" + roomservice_sign +
                ", cos_info=" + cos_info +
                '}';
    }
}
