package com.rentalio.smartalbum.domain.model;

/**
 * The S3 bucket and keys for this run of the app, held in memory once fetched. The access key
 * stays null until then.
 */
public class AWSCredentials {

    private static final AWSCredentials INSTANCE = new AWSCredentials();

    private String awsAccessKey;
    private String awsSecretKey;
    private String awsBucketName;

    public static AWSCredentials getInstance() {
        return INSTANCE;
    }

    public String getAwsAccessKey() {
        return awsAccessKey;
    }

    public void setAwsAccessKey(String awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
    }

    public String getAwsSecretKey() {
        return awsSecretKey;
    }

    public void setAwsSecretKey(String awsSecretKey) {
        this.awsSecretKey = awsSecretKey;
    }

    public String getAwsBucketName() {
        return awsBucketName;
    }

    public void setAwsBucketName(String awsBucketName) {
        this.awsBucketName = awsBucketName;
    }
}
