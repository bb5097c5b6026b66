package com.rentalio.smartalbum.ui.Utils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Builds the S3 client from the keys that the server hands out (s3credentials). The endpoint is
 * the setting nextpix.s3.endpoint, and buckets are addressed path-style (endpoint/bucket/key).
 */
public class AWSConfig {

    private String accessKey;
    private String secretKey;

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Throws IllegalArgumentException while the keys are still null (no credentials fetched yet).
     */
    public AmazonS3Client getAmazonClientObj() {
        AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey));
        client.setEndpoint(System.getProperty("nextpix.s3.endpoint", "https://s3.amazonaws.com"));
        client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        return client;
    }
}
