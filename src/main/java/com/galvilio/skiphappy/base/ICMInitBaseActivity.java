package com.galvilio.skiphappy.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.manager2.ActivityStack;

/**
 * Base of the game's screens: each gives its layout and fills it in two steps, its data (views
 * looked up) and then its views; the screen is on the ActivityStack while it lives.
 */
public abstract class ICMInitBaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        beforeSetContentView();
        setContentView(getLayoutId(savedInstanceState));
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void beforeSetContentView() {
    }

    public abstract int getLayoutId(Bundle savedInstanceState);

    public void initData(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }
}
