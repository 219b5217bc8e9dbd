/*
 * Shows a publish chooser window with two actions and a dismissable background. Compose opens
 * ComposePublishActivity with "type" set to AppConstants.groupPostKey, and review opens
 * SelectMatchActivity2. Every path, including a tap on the background layout, ends with finish(),
 * so the chooser never stays on the back stack behind the screen it opened.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbetix.ycq.R;

import unnamed.AppConstants;

public class ChoiceWindowActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_choice_publish_window);

        initViews();
    }

    private void initViews() {
        ImageView composeView = (ImageView) findViewById(R.id.choice_compose_btn);
        ImageView reviewView = (ImageView) findViewById(R.id.choice_review_btn);
        RelativeLayout choiceLayout = (RelativeLayout) findViewById(R.id.dynamic_choice_layout);

        composeView.setOnClickListener(this);
        reviewView.setOnClickListener(this);
        // The whole layout gets the listener too, so a tap outside the two buttons reaches onClick
        // and closes the window.
        choiceLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch that opens another screen calls finish() after startActivity, so pressing
        // back there returns past this chooser.
        switch (v.getId()) {
        case R.id.dynamic_choice_layout:
            finish();
            break;
        case R.id.choice_compose_btn:
            Intent intent = new Intent(ChoiceWindowActivity.this, ComposePublishActivity.class);
            intent.putExtra("type", AppConstants.groupPostKey);
            startActivity(intent);
            finish();
            break;
        case R.id.choice_review_btn:
            startActivity(new Intent(ChoiceWindowActivity.this,
                    SelectMatchActivity2.class));
            finish();
            break;

        default:
            break;
        }
    }
    

}
