/*
 * Shows the image named by the "url" intent extra and lets the user pick it. Tapping the apply
 * view returns RESULT_OK with the same URL in a "url" extra and closes the screen, so the caller
 * reads the choice in its onActivityResult.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;

public class BigPictureActivity extends BaseActivity {

    private ImageView pictureView;
    private TextView applyView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        
        // Views must be bound before the image load and the click listener below use them, or both
        // would hit null fields.
        initViews();
        url = getIntent().getStringExtra("url");
        lifecycleHelper.displayImage(url, pictureView, R.drawable.ic_pic,true);
        
        applyView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                // The URL is echoed back unchanged, so the caller gets the same string it passed
                // in.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    
    private void initViews(){
        pictureView = (ImageView)findViewById(R.id.ivImage);
        applyView = (TextView)findViewById(R.id.tvApply);
    }

}
