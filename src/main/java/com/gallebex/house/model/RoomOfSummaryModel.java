/*
 * Serializable extension of HouseObjectResponse holding public counters and a video URL for one
 * room.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseObjectResponse;

import java.io.Serializable;

public class RoomOfSummaryModel extends HouseObjectResponse implements Serializable {

    /**
     * All int counters start at 0, so a missing count reads the same as zero.
     */
    public int id;
    public int followNum;
    public int praiseNum;
    public int viewsNum;
    public String videoUrl;
    public int hotNum;
    /**
     * A long, unlike the int counters, so large values fit without overflow.
     */
    public long livingTime;
}
