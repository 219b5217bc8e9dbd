package com.velbetix.ycq.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.DataRepository;

/**
 * Plays the video of a post, news article or comment. The "id" extra is the video id of a video
 * mention or resource (or a full address); the video is played from the server's video address in
 * a VideoView, and when the player cannot open it the address is shown in a WebView instead.
 */
public class VideoActivity extends BaseActivity {

    private VideoView videoView;
    private WebView webView;
    private String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("视频");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                // Only item 1 closes the screen; any other item of the bar is ignored.
                if (itemId == 1) {
                    finish();
                }
            }
        });

        // The views are looked up before the id check, so onDestroy, which also runs after the
        // early finish, never finds them null.
        videoView = (VideoView) findViewById(R.id.video_view);
        webView = (WebView) findViewById(R.id.video_web_view);

        String id = getIntent().getStringExtra("id");
        // With no id there is nothing to play: the screen closes, and the return keeps the rest of
        // onCreate from running.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        // A full http or https address is played as given. Anything else is taken as a video id,
        // e.g. "42" becomes apiBaseUrl + "/service/supporting/video/42".
        videoUrl = id.startsWith("http://") || id.startsWith("https://")
                ? id : DataRepository.apiBaseUrl + "/service/supporting/video/" + id;

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Returning true marks the error as handled, so the VideoView shows no error dialog of its
        // own and the WebView takes over.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showInWebView();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    private void showInWebView() {
        videoView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(videoUrl);
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        webView.destroy();
        super.onDestroy();
    }
}
