/*
 * One Instagram page: the data array becomes InstagramImage entries and pagination carries
 * next_max_id, both keyed by plain field names.
 */
package com.rentalio.smartalbum.domain.repository.model.instagram;

import java.util.List;

public class ImageResponse {

    List<InstagramImage> data;
    
    private Pagination pagination;

    public List<InstagramImage> getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
