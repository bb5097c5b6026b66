package com.rentalio.smartalbum.ui.presenter;

import java.util.List;

/**
 * A grid presenter that can also upload device images to the S3 bucket before they are added to
 * an album.
 */
public interface S3UploaderPresenter extends ItemGridViewPresenter {

    /**
     * Uploads the files at paths under creatorId/albumId/; the view then gets the stored file
     * names through onUploadedToS3Successfully.
     */
    void uploadToS3Bucket(String creatorId, String albumId, List<String> paths);
}
