/*
 * Response wrapper that adds one CommentModel payload to HouseBaseResponse.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class CommentDetailsModel extends HouseBaseResponse {
    private CommentModel data;

    public CommentModel getData() {
        return data;
    }

    public void setData(CommentModel data) {
        this.data = data;
    }
}
