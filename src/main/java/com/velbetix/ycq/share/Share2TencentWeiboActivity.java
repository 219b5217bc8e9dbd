package com.velbetix.ycq.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.ui.BaseActivity;
import com.velbetix.ycq.view.NavigationBar;

/**
 * Share to Tencent Weibo. The sources carry no Tencent Weibo SDK, so this screen only shows what
 * the share intent would send (EXTRA_TEXT, "title", "link", the EXTRA_STREAM screenshot) and
 * closes when the button is pressed.
 */
public class Share2TencentWeiboActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tencent_weibo);
        Intent intent = getIntent();

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("分享到腾讯微博");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        ((TextView) findViewById(R.id.share_tencent_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.share_tencent_text)).setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        ((TextView) findViewById(R.id.share_tencent_link)).setText(intent.getStringExtra("link"));
        Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (image != null) {
            ImageView imageView = (ImageView) findViewById(R.id.share_tencent_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(image);
        }
        findViewById(R.id.share_tencent_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
