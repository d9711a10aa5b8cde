/*
 * List response filled from a result field; getData never returns null and gives a fresh empty
 * list when result is absent, so changes to that list are not kept.
 */
package com.leo.library.net.json;

import java.util.ArrayList;
import java.util.List;

public class ListResponse<T> extends BaseResponse {

    private List<T> result;

    public List<T> getData() {
        return result==null?new ArrayList<>():result;
    }

    public void setData(List<T> data) {
        this.result = data;
    }

}
