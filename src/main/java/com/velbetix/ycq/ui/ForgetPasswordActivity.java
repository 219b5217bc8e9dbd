/*
 * Collects an email or user name for password recovery and sends a find-password request through
 * DataRepository, tagged with startTime. The reply comes back as a FindPasswordEvent on EventBus
 * and is handled on the main thread. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so replies only arrive while the window exists.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.user.FindPasswordEvent;

import de.greenrobot.event.EventBus;

import unnamed.DataRepository;

public class ForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "ForgetPasswordActivity";
    private EditText emailEdit;
    private Context context;
    private TextView okView;
    private TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        context = getApplicationContext();
        setContentView(R.layout.forget_password_dialog);
        
        emailEdit = (EditText) findViewById(R.id.regist_email_txt);
        okView = (TextView)findViewById(R.id.tvOK);
        cancelView = (TextView)findViewById(R.id.tvCancel);
        
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        
        EventBus.getDefault().register(this);

    }

    
    @Override
	public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.rlAll :
		case R.id.tvCancel :
    		finish();
    		break;
    	case R.id.tvOK :
    		//发送邮件
    		String searchContent= emailEdit.getText().toString().trim();
            // Empty or all-space input shows a toast and sends nothing.
            if (TextUtils.isEmpty(searchContent)) {
                Toast.makeText(context, "邮箱或用户名不能为空!",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                // isValidEmail accepts any text without "@", so a plain user name is sent as
                // typed. Only text that contains "@" and fails the pattern is stopped here.
                if (isValidEmail(searchContent)) {

                    // Sends the trimmed searchContent. Surrounding spaces do not reach the
                    // request.
                    DataRepository.getInstance().saveFindPassword(startTime,searchContent);
                } 
            }
    		break;
    	}
	}

    
    private boolean isValidEmail(String email) {
        boolean flag = true;
        // The pattern needs a local part of letters, digits or %_.+- and a domain that ends in a
        // dot followed by 2 to 4 letters.
        if (email.contains("@")
                && (!email
                        .matches("\\b([a-zA-Z0-9%_.+\\-]+)@([a-zA-Z0-9.\\-]+?\\.[a-zA-Z]{2,4})\\b"))) {
            Toast.makeText(context, "请填写正确格式的电子邮箱!",
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    public void onEventMainThread(FindPasswordEvent event) {
        // Ignores replies to requests from other screens, matched by startTime.
        if (event.cmdId == startTime) {

            // Only a fresh, non-zero result counts as an error. It goes to the app-wide error
            // handler, and results 5 and 6 also show the no-network toast.
            if (!event.isFromCache && event.result != 0) {
                MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
                if (event.result == 5
                        || event.result == 6) {
                    Toast.makeText(ForgetPasswordActivity.this, getResources()
                            .getString(R.string.no_network), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                BaseEntity data = event.baseEntity;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any throwable from unregister is swallowed, so teardown always completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

}
