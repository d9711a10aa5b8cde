// Stand-in for the TextViewEx tag helper (com.view.text.config.TagConfig), not found in the Maven
// registry: how a tag added with TextView.addTag looks. Sizes are pixels.
package com.view.text.config;

import android.graphics.Color;

public class TagConfig {

    private final Type type;
    private String text = null;
    private int textColor = Color.WHITE;
    private float textSize = 0f;
    private int backgroundColor = Color.parseColor("#527CEA");
    private int strokeWidth = 0;
    private int strokeColor = Color.TRANSPARENT;
    private float radius = 0f;
    private Integer width = null;
    private Integer height = null;
    private int leftPadding = 0;
    private int rightPadding = 0;
    private int marginRight = 0;

    public TagConfig(Type type) {
        this.type = type;
    }

    /** The tag's words. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** 0 takes the TextView's own text size. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** null fits the text and paddings. */
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    /** null fits the text. */
    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
