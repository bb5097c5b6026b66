/*
 * Holds the standard_resolution image; with no annotation, Gson matches the field name itself.
 */
package com.rentalio.smartalbum.domain.repository.model.instagram;

public class ImageData {
    Photo standard_resolution;

    public Photo getStandard_resolution() {
        return standard_resolution;
    }
}
