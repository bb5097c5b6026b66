/*
 * Uploads a batch of local images to the S3 bucket named in AWSCredentials, one at a time. Each
 * file is scaled to fit the destination size from dimension resources, recompressed as JPEG in
 * memory, and sent through a TransferManager under the key userId/albumId/fileName.
 * onUploadImagesToS3 waits for each upload before starting the next, so it blocks its caller until
 * the whole batch is done. Progress and per-image counts reach the listener from the SDK's thread,
 * while the list of uploaded file names is delivered once at the end.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.S3UploadImageInteractorImpl;
import com.rentalio.smartalbum.domain.listener.S3UploadListener;
import com.rentalio.smartalbum.domain.model.AWSCredentials;
import com.rentalio.smartalbum.ui.Utils.AWSConfig;
import com.rentalio.smartalbum.ui.Utils.ScalingUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @class Upload image to S3
 */
public class S3UploadImageApi implements S3UploadImageInteractorImpl.S3UploadImages {
    private AmazonS3Client amazonS3Client;
    private TransferManager transferManager;
    /**
     * Filled by S3CredentialsApi and read only in the constructor, so keys that change afterwards
     * don't reach this client.
     */
    private AWSCredentials credentials = AWSCredentials.getInstance();
    private AWSConfig config = new AWSConfig();
    /**
     * The upload in progress, written under the instance lock and read by the progress listener
     * under the same lock.
     */
    Upload upload;
    /**
     * count restarts at 1 for each call and is pre-incremented on every completed or failed event;
     * with 3 images, the first finished upload reports (2, 3) and the last (4, 3).
     */
    int count = 0, totalCount=0;
    private int mDstWidth, mDstHeight;

    public S3UploadImageApi(Context context) {
        config.setAccessKey(credentials.getAwsAccessKey());
        config.setSecretKey(credentials.getAwsSecretKey());
        try {
            amazonS3Client = config.getAmazonClientObj();
        } catch (Exception e) {
            e.printStackTrace();
        }
        transferManager = new TransferManager(amazonS3Client);
        this.mDstWidth = context.getResources().getDimensionPixelSize(R.dimen.destination_width_api);
        this.mDstHeight = context.getResources().getDimensionPixelSize(R.dimen.destination_height_api);
    }

    @Override
    public void onUploadImagesToS3(String userId, String albumId, List<String> imagesPaths, final S3UploadListener listener) {
        final List<String> uploadedImagesPaths = new ArrayList<>();
        count=1;
        totalCount = imagesPaths.size();
        for (String imagePath : imagesPaths) {
            try {
                final File file = new File(imagePath);
                Bitmap unscaledBitmap = ScalingUtilities.decodeFile(file.getAbsolutePath(), mDstWidth, mDstHeight, ScalingUtilities.ScalingLogic.FIT);
                Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, mDstWidth, mDstHeight, ScalingUtilities.ScalingLogic.FIT);
                unscaledBitmap.recycle();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 70 JPEG; the whole image is held in memory, and the input stream reads a
                // copy of those bytes.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                InputStream is = new ByteArrayInputStream(stream.toByteArray());

                ObjectMetadata objectMetadata = new ObjectMetadata();
                objectMetadata.setContentType("image/jpeg");
                objectMetadata.setContentLength(stream.size());
                Log.e("S3 cloud", "image size " + is.available());
                ProgressListener progressListener = new ProgressListener() {
                    @Override
                    public void progressChanged(final ProgressEvent progressEvent) {
                        // Events come on the SDK's own thread, possibly before upload is assigned
                        // below; the lock makes them wait for it.
                        synchronized (S3UploadImageApi.this) {
                            // The percentage is truncated to an int, so 99.7 percent reports 99.
                            listener.onUploadProgress((int) upload.getProgress().getPercentTransferred());
                        }
                        switch (progressEvent.getEventCode()) {
                            case ProgressEvent.COMPLETED_EVENT_CODE:
                                listener.onSuccess(++count,totalCount);
                                Log.e("S3 cloud", "uploaded successfully ");
                                break;
                            // A failed event advances the counter exactly like a completed one, so
                            // count tracks images finished, not images stored.
                            case ProgressEvent.FAILED_EVENT_CODE:
                                listener.onSuccess(++count,totalCount);
                                break;
                        }
                    }
                };

                // For example userId u1, albumId a9 and the path /sdcard/p.jpg give the key
                // u1/a9/p.jpg; two files with the same name in one album get the same key.
                PutObjectRequest por = new PutObjectRequest(credentials.getAwsBucketName(), userId + "/" + albumId + "/" + file.getName(), is, objectMetadata)
                        .withGeneralProgressListener(progressListener);
                synchronized (this) {
                    upload = transferManager.upload(por);
                }
                // Blocks until this upload ends; it throws AmazonClientException when the transfer
                // fails and InterruptedException when the thread is interrupted.
                upload.waitForCompletion();
                // Added here, once the upload has succeeded, and not by the completed event, which
                // the SDK may deliver after the list below has been handed on.
                uploadedImagesPaths.add(file.getName());
            } catch (AmazonClientException e) {
                e.printStackTrace();
                Log.e("S3 cloud", "uploading failed");
                listener.onUploadingFailed(e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Called after the loop even if every upload failed, in which case the list is empty.
        listener.onUploadedImagesUrls(uploadedImagesPaths);
    }
}
