package com.velbetix.ycq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.MentionRenderer;

/**
 * The WebView of post and news bodies: loads the HTML built by a MentionRenderer and reports taps
 * on the body's pictures. Pictures inside links (the image mentions) are left to the links; the
 * others get a tap handler once the page has loaded (onPageLoaded / initSettings, called from the
 * WebViewClient's onPageFinished), which calls back through a JavaScript bridge.
 */
public class MyWebView extends WebView {

    /** Told which picture of the body was tapped. */
    public interface OnImageClickListener {
        void onImageClicked(View view, String imageUri);
    }

    /** Name of the JavaScript bridge object in the page. */
    private static final String BRIDGE = "imageBridge";

    /** Gives every picture outside a link a tap handler that calls the bridge with its src. */
    private static final String HOOK_IMAGES_JS = "javascript:(function(){"
            + "var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){"
            + "var inLink=false;for(var p=imgs[i].parentNode;p;p=p.parentNode){if(p.tagName=='A'){inLink=true;break;}}"
            + "if(!inLink){imgs[i].onclick=function(){window." + BRIDGE + ".onImageClick(this.src);};}"
            + "}})()";

    private OnImageClickListener imageClickListener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySettings();
        // This name must match BRIDGE as used in HOOK_IMAGES_JS, or the tap handlers call an
        // object the page does not have.
        addJavascriptInterface(new ImageBridge(), BRIDGE);
    }

    /**
     * Makes sure of the settings the bodies need and hooks the pictures of the loaded page.
     */
    public void initSettings() {
        applySettings();
        // The script hooks only the pictures already in the page, so it has to run after the page
        // has finished loading.
        onPageLoaded();
    }

    /** JavaScript for the tap handlers; file access for the asset and cached pictures. */
    @SuppressLint("SetJavaScriptEnabled")
    private void applySettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    /** Hooks the pictures of the page just loaded. */
    public void onPageLoaded() {
        // A javascript: URL runs the script in the current page without replacing it. The script
        // assigns onclick, so running it again replaces each handler instead of adding a second
        // one.
        loadUrl(HOOK_IMAGES_JS);
    }

    /** Shows the HTML the renderer has built (nothing before it has built any). */
    public void loadHtml(MentionRenderer renderer) {
        String html = renderer.getHtml();
        if (html != null) {
            // Relative src and href values in the HTML resolve against the app's assets folder.
            loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        }
    }

    public void setImageClickedListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /** Called by the page (on a WebView thread); passes the tap on on the main thread. */
    private class ImageBridge {
        @JavascriptInterface
        public void onImageClick(final String imageUri) {
            // Bridge methods run on a WebView thread. post moves the callback to the main thread,
            // where views may be touched.
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs, so one cleared in between gets no
                    // call.
                    if (imageClickListener != null) {
                        imageClickListener.onImageClicked(MyWebView.this, imageUri);
                    }
                }
            });
        }
    }
}
