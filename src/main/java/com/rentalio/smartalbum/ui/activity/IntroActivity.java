package com.rentalio.smartalbum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;

/**
 * The first-visit screen: says what the app does and leads on to the login screen.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btn_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
