/*
 * Shows a splash screen that fades the main logo from 60% to full opacity over two seconds and
 * then opens the main screen. Before the fade it reads the CHANNEL_NAME metadata from the app's
 * own manifest and shows a second logo only for one channel value.
 */
package com.calsazo.xfanreadtv.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.xfanreadtv.R;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.fd_logo)
    ImageView fd_logo;
    @BindView(R.id.dangbei_logo)
    ImageView dangbei_logo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        try {
            // GET_META_DATA is needed for metaData to be filled in. If the lookup fails, the catch
            // only logs it, and the second logo keeps the visibility set in the layout.
            ApplicationInfo mInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channel = mInfo.metaData.getString("CHANNEL_NAME");
            if ("dangbei".equals(channel)) {
                dangbei_logo.setVisibility(View.VISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 1.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing right after starting MainActivity takes the splash off the back stack,
                // so pressing back on the main screen does not return here.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the fade without calling startAnimation. The fade runs as the logo
        // is drawn, and its end callback above drives the navigation.
        fd_logo.setAnimation(alphaAnimation);
    }
}
