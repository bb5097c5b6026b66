/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served): only the member that the
 * app calls. GCM delivery itself is a service that is not rebuilt here.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
