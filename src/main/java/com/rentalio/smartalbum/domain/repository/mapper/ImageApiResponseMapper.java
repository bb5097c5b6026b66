package com.rentalio.smartalbum.domain.repository.mapper;

import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.repository.ImageResponseMapper;
import com.rentalio.smartalbum.domain.repository.model.facebook.Photos;
import com.rentalio.smartalbum.domain.repository.model.facebook.PhotosData;
import com.rentalio.smartalbum.domain.repository.model.facebook.PhotosResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mapper class that takes the PhotosResponse and gives list of images
 */
public class ImageApiResponseMapper implements ImageResponseMapper<PhotosResponse> {

    /**
     * Mapper method that maps given response to the list of images
     *
     * @param response Response from the network call
     * @return list of images from the response
     */
    @Override
    public List<Image> mapResponse(PhotosResponse response) {

        // Photos and its data list must be non-null. With no entries the result is the immutable
        // empty list; otherwise it is a new mutable list in response order.
        Photos photos = response.getmPhotos();
        List<PhotosData> photosDatas = photos.getmPhotosDatas();
        List<Image> imageList = Collections.emptyList();

        if (photosDatas.size() > 0)
            imageList = new ArrayList<>();

        for (PhotosData photosData : photosDatas) {
            imageList.add(createImageFromResponse(photosData));
        }

        return imageList;
    }

    /**
     * Method that creates image object from given data
     *
     * @param data Data object from response
     * @return Image created from given data object
     */
    private Image createImageFromResponse(PhotosData data) {
        Image image = new Image();
        // Only the first image variant's source is kept, so each entry needs at least one image.
        image.setImageUrl(data.getmImages().get(0).getmSource());
        return image;
    }
}
