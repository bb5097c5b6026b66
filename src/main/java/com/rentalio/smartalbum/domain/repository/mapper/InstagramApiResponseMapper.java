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
    public List<Image> mapResponse(ImageResponse mResponse) {

        List<InstagramImage> mInstagramImageList = mResponse.getData();
        List<Image> mImage = Collections.emptyList();

        if (mInstagramImageList.size() > 0)
            mImage = new ArrayList<>();

        for (InstagramImage mInstagramImage : mInstagramImageList) {
            mImage.add(createImageFromResponse(mInstagramImage));
        }

        return mImage;
    }

    /**
     * Method that creates image object from given data
     *
     * @param mInstagramImage InstagramImage object from response
     * @return Image created from given data object
     */
    private Image createImageFromResponse(InstagramImage mInstagramImage) {
        Image mImage = new Image();
        // Only the standard-resolution URL is taken, so image data and that entry must be present.
        mImage.setImageUrl(mInstagramImage.getImageData().getStandard_resolution().getUrl());
        return mImage;
    }
}
