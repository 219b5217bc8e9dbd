package com.velbetix.ycq.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.ui.BaseActivity;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.WxRequest;

/**
 * Shares a post to WeChat Moments: shows what the share intent carries (EXTRA_TEXT, "title",
 * "link" and the EXTRA_STREAM screenshot) and sends it through the app's IWXAPI
 * (MyApplication.getWxApi()) when the button is pressed, then closes.
 */
public class Share2WeixinFriendGroupActivity extends BaseActivity {
    /** WeChat's scene for Moments. */
    protected static final int SCENE_TIMELINE = 1;
    /** WeChat's scene for a chat with one friend. */
    protected static final int SCENE_SESSION = 0;

    /** A page shared to WeChat (the SDK's send-message request, under a plain name). */
    public static class ShareRequest extends WxRequest {
        public static final int TYPE = 2;
        public String title;
        public String description;
        public String webpageUrl;
        public String imagePath;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    private String title;
    private String text;
    private String link;
    private Uri image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        text = intent.getStringExtra(Intent.EXTRA_TEXT);
        link = intent.getStringExtra("link");
        image = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(getScreenTitle());
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        ((TextView) findViewById(R.id.share_wx_title)).setText(title);
        ((TextView) findViewById(R.id.share_wx_text)).setText(text);
        ((TextView) findViewById(R.id.share_wx_link)).setText(link);
        if (image != null) {
            ImageView imageView = (ImageView) findViewById(R.id.share_wx_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(image);
        }
        findViewById(R.id.share_wx_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_share_weixin_timeline;
    }

    protected String getScreenTitle() {
        return "分享到微信朋友圈";
    }

    protected int getScene() {
        return SCENE_TIMELINE;
    }

    private void share() {
        IWXAPI api = MyApplication.getInstance().getWxApi();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareRequest request = new ShareRequest();
        request.title = TextUtils.isEmpty(title) ? text : title;
        request.description = text;
        request.webpageUrl = link;
        request.imagePath = image != null ? image.getPath() : null;
        request.scene = getScene();
        if (api.sendReq(request)) {
            Toast.makeText(this, "已发送到微信", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "分享到微信失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
