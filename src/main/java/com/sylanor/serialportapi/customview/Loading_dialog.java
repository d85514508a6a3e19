/*
 * Keeps one loading dialog per application context. getInstance builds it lazily and builds a new
 * one when Application.application is a different object from the one used last. onCreate builds a
 * spinner-and-text row in code and picks an overlay window type by API level. show ignores
 * repeated calls and logs, instead of throwing, when the window cannot be added.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;

/**
 * The one "please wait" window of the app, shown while a cloud request or a device probe runs.
 * It is built on the application context, so like the widget dialogs it is an overlay window.
 */
public class Loading_dialog extends Dialog {
    /**
     * Shared by every caller, so nested requests show a single window.
     */
    private static Loading_dialog instance;
    private static Context owner;

    public static Loading_dialog getInstance() {
        // Comparing by identity means a replaced application object gets a fresh dialog rather
        // than one bound to the old context.
        if (instance == null || owner != Application.application) {
            owner = Application.application;
            instance = new Loading_dialog(owner);
        }
        return instance;
    }

    private Loading_dialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("加载中…");
        text.setTextColor(Color.BLACK);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        // Overlay window types let the dialog appear without an activity token: application
        // overlay from API 26, system alert from 23, toast below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
    }

    @Override
    public void show() {
        // Repeated calls while it is visible are no-ops, so overlapping requests do not stack
        // windows.
        if (isShowing()) {
            return;
        }
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            // no overlay right yet: the request goes on without the window
            Log.e("Loading_dialog", "no overlay permission", e);
        }
    }
}
