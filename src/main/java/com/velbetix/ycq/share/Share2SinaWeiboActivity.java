package com.velbetix.ycq.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.velbetix.ycq.R;
import com.velbetix.ycq.ui.BaseActivity;
import com.velbetix.ycq.ui.CreateSinaWeiboPostActivity;
import com.velbetix.ycq.view.NavigationBar;

/**
 * Shares a post to Sina Weibo: signs in to Weibo (SsoHandler), then opens
 * CreateSinaWeiboPostActivity with the access token and the text from the share intent
 * (EXTRA_TEXT and the "link"), and closes when that screen is done.
 */
public class Share2SinaWeiboActivity extends BaseActivity {
    private static final int REQUEST_POST = 1;

    private SsoHandler ssoHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sina_weibo);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("分享到新浪微博");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        if (savedInstanceState == null) {
            WeiboAuth weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://api.app.example/oauth2/add/",
                    "email,statuses_to_me_read");
            ssoHandler = new SsoHandler(this, weiboAuth);
            ssoHandler.authorize(new AuthListener(), getPackageName());
        }
    }

    /** The text to post: the shared text, followed by the link when the text lacks it. */
    private String getShareText() {
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        String link = getIntent().getStringExtra("link");
        if (text == null) {
            text = getIntent().getStringExtra("title");
        }
        if (text == null) {
            text = "";
        }
        if (!TextUtils.isEmpty(link) && !text.contains(link)) {
            text = text + " " + link;
        }
        return text.trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POST) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "已分享到新浪微博", Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
                Intent intent = new Intent(Share2SinaWeiboActivity.this, CreateSinaWeiboPostActivity.class);
                intent.putExtra("access_token", token.getToken());
                intent.putExtra("data", getShareText());
                startActivityForResult(intent, REQUEST_POST);
            } else {
                Toast.makeText(Share2SinaWeiboActivity.this, "新浪微博授权失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(Share2SinaWeiboActivity.this, "新浪微博授权失败", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    }
}
