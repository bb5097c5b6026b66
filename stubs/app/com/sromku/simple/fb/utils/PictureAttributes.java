/*
 * Stand-in for com.sromku:simple-fb's PictureAttributes (the library is not served): the size and
 * shape asked for with the profile picture.
 */
package com.sromku.simple.fb.utils;

public class PictureAttributes extends Attributes {

    private int height;
    private int width;
    private PictureType type;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setType(PictureType type) {
        this.type = type;
    }

    public enum PictureType {
        SQUARE
    }
}
