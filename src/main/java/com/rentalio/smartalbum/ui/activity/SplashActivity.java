/*
 * Shows a full-screen splash logo that scales up and then shrinks, and after two seconds routes
 * the user onward based on saved preferences. A logged-in flag leads to MainActivity, a missing
 * saved email leads to IntroActivity, and otherwise LoginActivity opens with the logo's vertical
 * position passed along. The delayed routing runnable lives on a Handler owned by the activity,
 * and onDestroy clears it so it cannot fire after the activity is gone.
 */
package com.rentalio.smartalbum.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.Bind;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.imageViewSplash)
    ImageView imageView;
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    private SharedPreferences sharedpreferences;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        animateLogo();

        // Both isAlreadyLoggedIn and isFirstVisit read from this private store, so it must be
        // assigned before the delayed runnable runs.
        sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);

        // The 2000 ms delay exceeds the logo animation, which is 500 ms delay plus 500 ms up plus
        // 500 ms down, or 1500 ms, so the logo has settled before navigation starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlreadyLoggedIn()) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else if (isFirstVisit()) {
                    Intent i = new Intent(SplashActivity.this, IntroActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();
                }else{
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    // This passes the logo's current Y, taken after it has shrunk to 0.55 scale,
                    // so the login screen can start its own content from the same spot.
                    i.putExtra("extra.y.position", imageView.getY());
                    startActivity(i);
                    finish();
                }
            }
        }, 2000);
    }

    private boolean isAlreadyLoggedIn() {
        return sharedpreferences.getBoolean("is_login", false);
    }

    private boolean isFirstVisit() {
        // This returns true when no email has been saved, so any stored email, even an empty one,
        // counts as a returning visit.
        return sharedpreferences.getString("email", null) == null ? true : false;
    }

    private void animateLogo() {
        // Scale starts at zero so the logo stays invisible during the 500 ms start delay below.
        imageView.setScaleX(0);
        imageView.setScaleY(0);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
        imgScaleUpYAnim.setDuration(500);
        imgScaleUpYAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);
        imgScaleUpXAnim.setDuration(500);
        imgScaleUpXAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.55f);
        imgScaleDownYAnim.setDuration(500);
        imgScaleDownYAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.55f);
        imgScaleDownXAnim.setDuration(500);
        imgScaleDownXAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        animatorSet.playTogether(imgScaleUpYAnim, imgScaleUpXAnim);
        // The shrink from 1 to 0.55 on both axes starts when the Y scale-up finishes, giving a
        // grow-then-settle effect.
        animatorSet.play(imgScaleDownYAnim).with(imgScaleDownXAnim).after(imgScaleUpYAnim);
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including the routing runnable, so a
        // destroyed splash never starts another activity.
        handler.removeCallbacksAndMessages(null);
    }
}
