/*
 * Stand-in for com.sromku:simple-fb's Attributes (the library is not served): the options of a
 * profile field.
 */
package com.sromku.simple.fb.utils;

public class Attributes {

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
