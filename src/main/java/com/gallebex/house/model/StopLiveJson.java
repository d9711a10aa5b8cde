/*
 * Request body naming the stream, room and user, all as strings.
 */
package com.gallebex.house.model;

public class StopLiveJson {
    public String streamId;
    public String roomId;
    public String userId;
}
