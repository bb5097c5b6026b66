package com.rentalio.smartalbum.domain.repository.mapper;

import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.repository.InstagramResponseMapper;
import com.rentalio.smartalbum.domain.repository.model.instagram.ImageResponse;
import com.rentalio.smartalbum.domain.repository.model.instagram.InstagramImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mapper class that takes the ImageResponse and gives list of images
 */
public class InstagramApiResponseMapper implements InstagramResponseMapper<ImageResponse> {

    /**
     * With no data the result is the immutable empty list, which may not accept additions;
     * otherwise the images keep response order.
     */
    @Override
    public List<Image> mapResponse(ImageResponse response) {

        List<InstagramImage> instagramImageList = response.getData();
        List<Image> imageList = Collections.emptyList();

        if (instagramImageList.size() > 0)
            imageList = new ArrayList<>();

        for (InstagramImage instagramImage : instagramImageList) {
            imageList.add(createImageFromResponse(instagramImage));
        }

        return imageList;
    }

    /**
     * Method that creates image object from given data
     *
     * @param instagramImage InstagramImage object from response
     * @return Image created from given data object
     */
    private Image createImageFromResponse(InstagramImage instagramImage) {
        Image image = new Image();
        // Only the standard-resolution URL is taken, so image data and that entry must be present.
        image.setImageUrl(instagramImage.getImageData().getStandard_resolution().getUrl());
        return image;
    }
}
