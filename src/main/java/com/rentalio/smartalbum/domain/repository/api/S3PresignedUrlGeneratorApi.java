/*
 * Builds time-limited presigned GET URLs for objects in the S3 bucket named in AWSCredentials. The
 * constructor creates the S3 client once from the access and secret key held in that shared
 * instance at construction time. onGenerateUrl then signs a request per object key and reports the
 * URL, or the SDK error message, to the listener synchronously on the caller's thread.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractorImpl;
import com.rentalio.smartalbum.domain.listener.GeneratePreSignedUrlListener;
import com.rentalio.smartalbum.domain.model.AWSCredentials;
import com.rentalio.smartalbum.ui.Utils.AWSConfig;

import java.net.URL;
import java.util.Date;

/**
 * @class Generate Presigned urls of S3
 */
public class S3PresignedUrlGeneratorApi implements GeneratePreSignedUrlInteractorImpl.IGeneratePresignedUrl {

    private AmazonS3Client amazonS3Client;
    private AWSCredentials credentials = AWSCredentials.getInstance();
    private AWSConfig config = new AWSConfig();

    public S3PresignedUrlGeneratorApi(){
        config.setAccessKey(credentials.getAwsAccessKey());
        config.setSecretKey(credentials.getAwsSecretKey());
        try {
            amazonS3Client = config.getAmazonClientObj();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGenerateUrl(String objectKey, GeneratePreSignedUrlListener listener) {
        try{
            // The response-header override makes S3 serve the object with Content-Type image/jpeg,
            // whatever type it was stored with.
            ResponseHeaderOverrides override = new ResponseHeaderOverrides();
            override.setContentType("image/jpeg");

            // 180000 ms is 3 minutes, so the URL stops working three minutes after it is
            // generated.
            Date expirationDate = new Date(System.currentTimeMillis() + 180000L);
            GeneratePresignedUrlRequest urlRequest = new GeneratePresignedUrlRequest(credentials.getAwsBucketName(), objectKey);
            urlRequest.setExpiration(expirationDate);
            urlRequest.setResponseHeaders(override);
            URL url = amazonS3Client.generatePresignedUrl(urlRequest);
            // The signed URL grants access, so only the object key is logged
            Log.e("S3 cloud", "presigned url generated for " + objectKey);
            listener.onGeneratePresignedUrl(objectKey, url.toString());
        } catch (AmazonClientException e){
            e.printStackTrace();
            listener.onError(e.getMessage());
        }

    }
}
