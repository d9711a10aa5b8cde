/*
 * Holds a message payload: data wraps an int command together with a draw id, a gift name, a type
 * id, a count, a stop time and a list of WinUserModel entries. Unlike most models here it does not
 * extend HouseBaseResponse. Every field has a get/set pair, and none is validated.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间 IM 自定义消息
 */
public class LiveModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * A raw int code with no meaning attached to its values in this class; it defaults to 0.
         */
        private int cmd;
        private String drawId;
        private String giftName;
        private int typeId;
        private int number;
        /**
         * A long with no unit or epoch fixed here, so read it the way the sender wrote it.
         */
        private long stopTime;
        /**
         * Null until set, and returned by reference rather than copied.
         */
        private List<WinUserModel> userList;

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public String getDrawId() {
            return drawId;
        }

        public void setDrawId(String drawId) {
            this.drawId = drawId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        public List<WinUserModel> getUserList() {
            return userList;
        }

        public void setUserList(List<WinUserModel> userList) {
            this.userList = userList;
        }
    }
}
