/*
 * Fills a title, an optional picture and a body text from the extras of the launching intent.
 */
package com.sylanor.serialportapi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylanor.serialportapi.R;

/**
 * 消息推送: shows a pushed message, its extras "title", "pic" (picture URL) and "content".
 */
public class MsgPicActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgpic_layout);
        TextView msgpic_title = (TextView) findViewById(R.id.msgpic_title);
        ImageView msgpic_img = (ImageView) findViewById(R.id.msgpic_img);
        TextView msgpic_content = (TextView) findViewById(R.id.msgpic_content);
        String pic = getIntent().getStringExtra("pic");
        msgpic_title.setText(getIntent().getStringExtra("title"));
        msgpic_content.setText(getIntent().getStringExtra("content"));
        // A null or empty pic hides the image view instead of leaving an empty slot.
        if (TextUtils.isEmpty(pic)) {
            msgpic_img.setVisibility(View.GONE);
        } else {
            // Glide.with(this) ties the load to this activity's lifecycle, so the load is
            // cancelled when the activity is destroyed.
            Glide.with(this).load(pic).into(msgpic_img);
        }
    }
}
