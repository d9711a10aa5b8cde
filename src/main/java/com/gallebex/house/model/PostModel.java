package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 课堂列表请求
 */
public class PostModel implements Serializable {

}
