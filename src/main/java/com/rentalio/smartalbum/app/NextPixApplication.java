package com.rentalio.smartalbum.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.repository.api.InstagramApp;

/**
 * Starts the image pipeline and the Facebook SDK for the whole app.
 */
public class NextPixApplication extends Application {

    /**
     * The app-wide Instagram account; null after MainActivity is destroyed.
     */
    private InstagramApp mInstagramApp;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // The Graph API host is "graph." + this domain, a setting.
        FacebookSdk.setFacebookDomain(System.getProperty("facebook.domain", "facebook.com"));
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Makes a fresh InstagramApp; the context shows its OAuth dialog.
     */
    public void configInstagram(Context context) {
        mInstagramApp = new InstagramApp(context, getString(R.string.instagram_client_id),
                getString(R.string.instagram_client_secret), getString(R.string.instagram_callback_url));
    }

    public InstagramApp getmInstagramApp() {
        return mInstagramApp;
    }

    public void setmInstagramApp(InstagramApp instagramApp) {
        mInstagramApp = instagramApp;
    }
}
