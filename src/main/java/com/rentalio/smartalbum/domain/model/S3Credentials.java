/*
 * Gson fills the three private fields from the JSON keys named in the annotations; the class has
 * only getters, so a parsed reply stays as received.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply with the S3 bucket and keys.
 */
public class S3Credentials {

    /**
     * A key missing from the JSON leaves its field null.
     */
    @SerializedName("aws_access_key")
    private String awsAccessKey;
    @SerializedName("aws_secret_key")
    private String awsSecretKey;
    @SerializedName("aws_bucket_name")
    private String awsBucketName;

    public String getAwsAccessKey() {
        return awsAccessKey;
    }

    public String getAwsSecretKey() {
        return awsSecretKey;
    }

    public String getAwsBucketName() {
        return awsBucketName;
    }
}
