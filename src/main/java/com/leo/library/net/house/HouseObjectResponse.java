/*
 * Response whose payload of type T sits in a data field, on top of the fields from
 * HouseBaseResponse.
 */
package com.leo.library.net.house;

public class HouseObjectResponse<T> extends HouseBaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
