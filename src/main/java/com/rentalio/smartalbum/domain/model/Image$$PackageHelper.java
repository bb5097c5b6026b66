/*
 * Static getters ($FG$) and setters ($FS$) for each of Image's four package-private fields, so
 * that Parceler code outside the model package can copy an Image field by field.
 */
package com.rentalio.smartalbum.domain.model;

/**
 * Field access to Image for the Parceler wrappers in other packages.
 */
public class Image$$PackageHelper {

    /**
     * Getters return the field as stored, so a missing id, path or url comes back as null.
     */
    public static String accessImage$FG$imageId(Image image) {
        return image.imageId;
    }

    public static String accessImage$FG$imagePath(Image image) {
        return image.imagePath;
    }

    public static String accessImage$FG$imageUrl(Image image) {
        return image.imageUrl;
    }

    public static boolean accessImage$FG$canDelete(Image image) {
        return image.canDelete;
    }

    /**
     * Setters write the field directly, which also reaches imageId, imagePath and canDelete, for
     * which Image itself has no setter.
     */
    public static void accessImage$FS$imageId(Image image, String imageId) {
        image.imageId = imageId;
    }

    public static void accessImage$FS$imagePath(Image image, String imagePath) {
        image.imagePath = imagePath;
    }

    public static void accessImage$FS$imageUrl(Image image, String imageUrl) {
        image.imageUrl = imageUrl;
    }

    public static void accessImage$FS$canDelete(Image image, boolean canDelete) {
        image.canDelete = canDelete;
    }
}
