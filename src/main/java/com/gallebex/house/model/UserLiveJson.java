/*
 * Request body pairing a user id and a room id with a status string.
 */
package com.gallebex.house.model;

public class UserLiveJson {
    public String userId;
    public String roomId;
    public String status;
}
