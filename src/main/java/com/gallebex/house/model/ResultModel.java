/*
 * Extends HouseObjectResponse with a status string and a transient msg string.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseObjectResponse;

public class ResultModel extends HouseObjectResponse {
    public String status;
    /**
     * transient, so Java serialization and any serializer that honours the modifier leave msg out.
     */
    transient public String msg;
}
