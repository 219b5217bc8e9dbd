/*
 * Sends a composed post as a draft, uploading any local image files first. Send starts one
 * DataRepository upload per existing file, tagged with startTime as the command id.
 * UploadPostPicEvent results arrive through EventBus and are collected by index. When the last
 * expected upload arrives, the draft is created with the ordered URL list. A matching
 * CreateDraftEvent sets RESULT_OK and finishes the activity.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.draft.CreateDraftEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataRepository;

public class WebEditorActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WebEditorActivity";
    private Context appContext;
    //传到本activity中的参数
    private String postTitle;
    private String postBody;
    private String postName;
    private String postType;
    private String postId;
    private ArrayList<String> imagePaths;

    /**
     * Keys count only the paths that were real files, so they run from 0 to the number of uploads
     * minus one.
     */
    private Map<Integer, String> uploadPicList = new HashMap<Integer, String>();
    /**
     * URLs sent with the draft: first the paths that were not local files, kept as given, then the
     * uploaded URLs in index order.
     */
    private List<String> webFinalUrls = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_post_web_editor);
        appContext = getApplicationContext();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        bindView();
        readParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    /**
     * If the intent has no extras, every field stays null and send creates a draft with no images.
     */
    private void readParams() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            postType = params.getString("type");
            postId = params.getString("id");
            postName = params.getString("name");
            postTitle = params.getString("title");
            postBody = params.getString("body");
            imagePaths = (ArrayList<String>)params.getSerializable("image_paths");
        }
    }

    private void bindView() {
        ((Button) findViewById(R.id.web_editor_cancel_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.web_editor_send_btn)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_editor_send_btn:
                if(imagePaths != null && !imagePaths.isEmpty()){
                    //有图片时，先将所有图片上传完毕
                    webFinalUrls.clear();
                    for (int i = 0; i < imagePaths.size(); i++) {
                        File file = new File(imagePaths.get(i));
                        if(file.exists()){
                            // Subtracting the number of non-file paths so far keeps upload indexes
                            // consecutive: for paths [missing, fileB, fileC], fileB gets 1-1=0 and
                            // fileC gets 2-1=1.
                            DataRepository.getInstance().saveUploadPostPic(startTime, file, i - webFinalUrls.size());
                        }else{
                            webFinalUrls.add(imagePaths.get(i));
                        }
                    }
                    //如果所有图片已经上传完毕，则直接提交
                    if(webFinalUrls.size() == imagePaths.size()){
                        // When no path was an existing file, no upload event will come, so the
                        // draft is created here.
                        DataRepository.getInstance().saveDraftCreate(startTime, postType, postId, postName, postTitle, postBody, webFinalUrls, null);
                    }
                }else{
                    //无图片时，直接提交
                    DataRepository.getInstance().saveDraftCreate(startTime, postType, postId, postName, postTitle, postBody, (List<String>) null, null);
                }
                break;
            case R.id.web_editor_cancel_btn:
                finish();
                break;
        }
    }

    public void onEventMainThread(UploadPostPicEvent event) {
        // Events with another command id belong to other requests and are ignored.
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                int index = event.index;
                String url = event.url;
                Toast.makeText(appContext, "已经上传：" + index + ",url:" + url, Toast.LENGTH_SHORT).show();
                uploadPicList.put(index, url);
                // The expected upload count is all paths minus the non-file paths. With three
                // paths and one non-file path, the draft is sent once two distinct indexes have
                // arrived; a repeated index overwrites its entry.
                if (uploadPicList.size() == imagePaths.size() - webFinalUrls.size()) {
                    Toast.makeText(appContext, "全部上传成功", Toast.LENGTH_SHORT).show();
                    // Keys are 0 to size-1, so reading them by counter appends the URLs in image
                    // order.
                    for (int i = 0; i < uploadPicList.size(); i++) {
                        String imageUrl = uploadPicList.get(i);
                        if (imageUrl != null) {
                            webFinalUrls.add(imageUrl);
                        }
                    }
                    DataRepository.getInstance().saveDraftCreate(startTime, postType, postId, postName, postTitle, postBody, webFinalUrls, null);
                }
            } else {
                // A failed upload only reaches the shared error handler, and no draft is created.
                MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
            }

        }
    }

    public void onEventMainThread(CreateDraftEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                if (imagePaths != null) {
                    uploadPicList.clear();
                    imagePaths.clear();
                    webFinalUrls.clear();
                }
                this.setResult(RESULT_OK);
                finish();
            } else {
                MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
                // Result codes 5 and 6 also show the no-network message.
                if (event.result == 5
                        || event.result == 6) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
