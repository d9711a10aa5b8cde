package com.gallebex.house.model;

/**
 * All seven fields are strings and start as null.
 */
public class DeviceLoginJson {

    /**
     * accessToken : 获取到的access_token。
     * token : 登录token
     * deviceId : 设备ID。
     * brand : 设备品牌
     * model : 设备机型
     * pushId : 	push id
     * ua : 	客户端信息
     */

    public String accessToken;
    public String token;
    public String deviceId;
    public String brand;
    public String model;
    public String pushId;
    public String ua;
}
