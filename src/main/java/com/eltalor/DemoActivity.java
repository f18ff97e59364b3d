/*
 * Shows the splash-screen layout and nothing else; onCreate never calls the setup hooks, and they
 * are empty.
 */
package com.eltalor;

import android.os.Bundle;

import com.eltalor.Utility.BaseActivity;

public class DemoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);
    }

    @Override
    public void initComponent() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClickListner() {
    }
}
