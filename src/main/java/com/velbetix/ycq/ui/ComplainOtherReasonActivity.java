/*
 * Collects a free-text complaint reason and submits it through the data repository together with
 * the model and id taken from the launching intent. Tapping the navigation bar's done item runs
 * the validation first. Only valid text is saved, after which the screen returns RESULT_OK and
 * closes.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.DataRepository;

public class ComplainOtherReasonActivity extends BaseActivity {

    /**
     * Both are read from the "model" and "id" extras and passed unchanged to saveComplain, so each
     * is null when its extra is missing.
     */
    private String model;
    private String targetId;
    private NavigationBar navigationBar;
    private EditText reasonInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_other_reason);
        model = getIntent().getStringExtra("model");
        targetId = getIntent().getStringExtra("id");
        initViews();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("其它理由");
        // Item id 5 is the one the submit case below reacts to.
        navigationBar.setMenuItem(5, R.drawable.ic_done, "");

        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                switch (itemId) {
                    // 返回按钮
                    case 1: {
                        finish();
                        break;
                    }
                    // 提交举报请求
                    case 5: {
                        if (validateReason(reasonInput.getText().toString())) {
                            // startTime from the base activity goes along as the request id, and
                            // the screen closes without waiting for the save result.
                            DataRepository.getInstance().saveComplain(startTime, model, targetId,
                                    reasonInput.getText().toString());
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                    }
                }
            }
        });

        // The listener reads reasonInput only when tapped, after initViews has returned, so this
        // later assignment is already in place.
        reasonInput = (EditText) findViewById(R.id.etReason);
    }

    /**
     * 校验举报理由
     */
    private boolean validateReason(String reason) {
        boolean isValid = false;
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (reason.length() > 50) {
            Toast.makeText(this, "内容不能超过50字", Toast.LENGTH_SHORT).show();
        } else if (MyApplication.appManager.checkPpcCensor(reason)) {
            Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }
}
