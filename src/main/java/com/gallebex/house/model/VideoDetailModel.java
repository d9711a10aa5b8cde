/*
 * Request holding a numeric video `id`, which is 0 unless assigned.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 视频详情请求
 */
public class VideoDetailModel implements Serializable {

    public int id;
}
