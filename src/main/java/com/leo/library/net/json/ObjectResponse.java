/*
 * Response holding one payload of type T in a response field; getData returns null when it is
 * absent.
 */
package com.leo.library.net.json;

public class ObjectResponse<T> extends BaseResponse {

    private T response;

    public T getData() {
        return response;
    }

    public void setData(T data) {
        this.response = data;
    }

}
