package com.sylanor.serialportapi.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; gives each its log tag.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
}
