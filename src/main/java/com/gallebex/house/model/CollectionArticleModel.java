/*
 * Request body with a single public sourceId string naming the article to favourite.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 资讯收藏请求
 */
public class CollectionArticleModel implements Serializable {

    public String sourceId;
}
