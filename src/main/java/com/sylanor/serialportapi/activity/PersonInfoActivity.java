/*
 * Shows personinfo_layout; it only sets the content view and has no logic of its own.
 */
package com.sylanor.serialportapi.activity;

import android.os.Bundle;

import com.sylanor.serialportapi.R;

public class PersonInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personinfo_layout);

    }
}
