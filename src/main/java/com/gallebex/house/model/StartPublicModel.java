/*
 * Holds a live-room time string and a started flag. The boolean follows JavaBean naming: it is
 * read through isStart and written through setStart.
 */
package com.gallebex.house.model;

public class StartPublicModel {
    private String liveRoomTime;
    private boolean isStart;

    public String getLiveRoomTime() {
        return liveRoomTime;
    }

    public void setLiveRoomTime(String liveRoomTime) {
        this.liveRoomTime = liveRoomTime;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
