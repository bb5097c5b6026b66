package com.rentalio.smartalbum.domain.repository.api;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Instagram account of the user: OAuth in a WebView dialog, the access token kept in the
 * preferences across restarts, and the user's id and media count.
 */
public class InstagramApp {

    /**
     * Sent to the handler given to fetchUserName once the user info is in.
     */
    public static final int WHAT_FINALIZE = 0;

    /**
     * Sent to the handler given to fetchUserName when the user info could not be fetched.
     */
    public static final int WHAT_ERROR = 1;

    private static final String PREFERENCES = "com.rentalio.nextpix.instagram";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";


    /**
     * Results of authorize().
     */
    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }

    private Context mContext;
    private String mClientId;
    private String mClientSecret;
    private String mCallbackUrl;
    private SharedPreferences mPreferences;
    private OAuthAuthenticationListener mListener;
    private Dialog mDialog;
    private String mAccessToken;
    private HashMap<String, String> mUserInfo = new HashMap<>();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context shows the OAuth dialog, so it must be an Activity for authorize().
     */
    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
        mContext = context;
        mClientId = clientId;
        mClientSecret = clientSecret;
        mCallbackUrl = callbackUrl;
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mAccessToken = mPreferences.getString(KEY_ACCESS_TOKEN, null);
        // The stored id lets the images load before fetchUserName has finished in this process.
        String userId = mPreferences.getString(KEY_USER_ID, null);
        if (userId != null) {
            mUserInfo.put("id", userId);
        }
    }

    public void setListener(OAuthAuthenticationListener listener) {
        mListener = listener;
    }

    /**
     * Opens the OAuth page in a dialog. The redirect to the callback URL carries a code, which is
     * exchanged for the access token, or an error, which goes to onFail.
     */
    public void authorize() {
        String authUrl = apiUrl() + "oauth/authorize/?client_id=" + mClientId + "&redirect_uri="
                + encode(mCallbackUrl) + "&response_type=code";
        WebView webView = new WebView(mContext);
        webView.setWebViewClient(new OAuthWebViewClient());
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(webView);
        mDialog.show();
        webView.loadUrl(authUrl);
    }

    public boolean hasAccessToken() {
        return mAccessToken != null;
    }

    public String getToken() {
        return mAccessToken;
    }

    /**
     * Keys "id", "username" and "counts" (the number of the user's media).
     */
    public HashMap<String, String> getUserInfo() {
        return mUserInfo;
    }

    /**
     * Fetches the user's info in the background, then sends WHAT_FINALIZE (or WHAT_ERROR) to
     * the handler.
     */
    public void fetchUserName(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                int what = WHAT_FINALIZE;
                try {
                    JSONObject data = new JSONObject(request(apiUrl() + "v1/users/self/?access_token="
                            + encode(mAccessToken), null)).getJSONObject("data");
                    mUserInfo.put("id", data.getString("id"));
                    mUserInfo.put("username", data.getString("username"));
                    mUserInfo.put("counts", String.valueOf(data.getJSONObject("counts").getInt("media")));
                } catch (Exception e) {
                    e.printStackTrace();
                    what = WHAT_ERROR;
                }
                handler.sendMessage(handler.obtainMessage(what));
            }
        }.start();
    }

    /**
     * Logout: forgets the token and the user.
     */
    public void resetAccessToken() {
        mAccessToken = null;
        mUserInfo.clear();
        mPreferences.edit().remove(KEY_ACCESS_TOKEN).remove(KEY_USER_ID).apply();
    }

    /**
     * Drops the listener and the dialog; the stored token and the user info stay.
     */
    public void clear() {
        mListener = null;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void getAccessToken(final String code) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String body = "client_id=" + encode(mClientId) + "&client_secret=" + encode(mClientSecret)
                            + "&grant_type=authorization_code&redirect_uri=" + encode(mCallbackUrl)
                            + "&code=" + encode(code);
                    JSONObject response = new JSONObject(request(apiUrl() + "oauth/access_token", body));
                    String userId = response.getJSONObject("user").getString("id");
                    mAccessToken = response.getString("access_token");
                    mUserInfo.put("id", userId);
                    mPreferences.edit().putString(KEY_ACCESS_TOKEN, mAccessToken)
                            .putString(KEY_USER_ID, userId).apply();
                    deliver(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    deliver("Failed to get access token");
                }
            }
        }.start();
    }

    /**
     * Calls the listener on the main thread: onSuccess for a null error, else onFail.
     */
    private void deliver(final String error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (error == null) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail(error);
                }
            }
        });
    }

    /**
     * GET, or POST of a form body when body is not null; returns the response text.
     */
    private static String request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The API base (OAuth and v1), a setting.
     */
    private static String apiUrl() {
        return System.getProperty("instagram.api.url", "https://api.instagram.com/");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private class OAuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(mCallbackUrl)) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (code != null) {
                    getAccessToken(code);
                } else {
                    // A refused authorisation comes back with error and error_description.
                    String error = uri.getQueryParameter("error_description");
                    deliver(error != null ? error : "Authorization failed");
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("Instagram", "OAuth page failed: " + description);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            deliver(description);
        }
    }
}
