/*
 * Pairs a public text with a public int named imgStr, both set by the constructor.
 */
package com.gallebex.house.model;

public class ImageTextModel {

    public String textStr;
    public int    imgStr;

    public ImageTextModel(String textStr, int imgStr) {
        this.textStr = textStr;
        this.imgStr = imgStr;
    }
}
