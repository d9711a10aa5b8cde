/*
 * Live room creation body: isPrivate and typeId are ints, and every other field is a string.
 */
package com.gallebex.house.model;

public class AddLiveRoomJson {
    public String img;
    public String intro;
    public String livingTime;
    public String password;
    public int isPrivate;
    public String louPanId;
    public String title;
    public int typeId;
    public String userId;
}
