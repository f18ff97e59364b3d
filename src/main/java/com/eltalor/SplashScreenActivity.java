/*
 * Shows a full-screen logo for one second, then opens the introduction when no user is stored or
 * the dashboard otherwise. initData posts the routing task on a Handler, and onDestroy removes it
 * so it cannot start an activity after the splash is gone.
 */
package com.eltalor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;

public class SplashScreenActivity extends BaseActivity {

    private ImageView imgLogo;
    /**
     * Kept in a field so that onDestroy can remove the same callbacks that initData posted.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen_activity);
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        imgLogo = findViewById(R.id.imgLogo);
    }

    @Override
    public void initData() {
        // Constant.APP chooses between the cover image and the default logo.
        if (Constant.APP == Constant.BookBird) {
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_bird_cover));
        } else {
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
        }
        // Runs on this thread's looper after 1000 ms. With no stored user it opens the
        // introduction; otherwise it opens the dashboard. finish() keeps Back from returning here.
        // Leaving the splash before then cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preference.getUser() == null) {
                    Intent intent = new Intent(mContext, IntroductionActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void initClickListner() {

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
