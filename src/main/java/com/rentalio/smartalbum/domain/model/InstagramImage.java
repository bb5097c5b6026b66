/*
 * Carries one image path string, package-visible so the Parcel wrapper can set it directly.
 */
package com.rentalio.smartalbum.domain.model;

public class InstagramImage {
    String imagePath;
}
