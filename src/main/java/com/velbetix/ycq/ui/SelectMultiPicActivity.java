/*
 * Picks several pictures (album) or one (camera) and hands back compressed copies. A click or
 * onCreate launches a system intent through start, and onActivityResult turns the reply into a
 * list of file paths. compress writes a copy of each into the temp directory, and the list goes
 * back as the result. cameraFile is set before the camera starts and is kept in
 * onSaveInstanceState, so its reply can still be read after the activity is recreated. With
 * AlbumOnly, the album opens only on first creation, and cancelling it closes the screen.
 */
package com.velbetix.ycq.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.view.NavigationBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarUrls;
import unnamed.StorageUtils;

/**
 * Picks pictures for a post through the system's intents: several from the album (at most the
 * "MaxCount" extra, 10 when absent) or one from the camera; with "AlbumOnly" the album opens at
 * once and the camera is not offered. Returns RESULT_OK with "paths", an ArrayList of the paths
 * of compressed copies.
 */
public class SelectMultiPicActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Passed to AvatarUrls.compressImage for every picture kept; SelectPicActivity passes 1024 for
     * its single picture.
     */
    private static final int MAX_KB = 3072;

    private int maxCount;
    private boolean albumOnly;
    /**
     * The file the camera is told to write into. It is read back when the camera's result arrives,
     * which is why onSaveInstanceState and onCreate carry its path across recreation.
     */
    private File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_multi_pic);
        // MaxCount sets the tip text, caps how many clip items are kept, and at 1 turns off
        // multiple selection in openAlbum.
        maxCount = getIntent().getIntExtra("MaxCount", 10);
        albumOnly = getIntent().getBooleanExtra("AlbumOnly", false);
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("cameraFile");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("选择图片");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });
        ((TextView) findViewById(R.id.select_multi_pic_tip)).setText("最多可选择" + maxCount + "张图片");
        findViewById(R.id.select_multi_pic_album).setOnClickListener(this);
        findViewById(R.id.select_multi_pic_cancel).setOnClickListener(this);
        View cameraView = findViewById(R.id.select_multi_pic_camera);
        cameraView.setOnClickListener(this);
        if (albumOnly) {
            cameraView.setVisibility(View.GONE);
            // Only on first creation; after a restore, opening the album again would send a second
            // request.
            if (savedInstanceState == null) {
                openAlbum();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_multi_pic_album:
                openAlbum();
                break;
            case R.id.select_multi_pic_camera: {
                // A fresh timestamped name for each shot, so an earlier capture in the temp
                // directory is not overwritten.
                cameraFile = new File(StorageUtils.getTempDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                start(intent, REQUEST_CAMERA);
                break;
            }
            case R.id.select_multi_pic_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With MaxCount 1 this is false and the album is asked for a single item, which then
        // arrives through getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        start(intent, REQUEST_ALBUM);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // With AlbumOnly this screen is only a way through to the album.
            if (albumOnly && requestCode == REQUEST_ALBUM) {
                finish();
            }
            return;
        }
        List<String> picked = new ArrayList<String>();
        if (requestCode == REQUEST_ALBUM && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // The loop is bounded by the number of kept paths, not by the index. With MaxCount
                // 3 and five items where the second yields no path, items 0, 2 and 3 are kept.
                for (int i = 0; i < clip.getItemCount() && picked.size() < maxCount; i++) {
                    addPath(picked, AvatarUrls.getPathFromUri(this, clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                addPath(picked, AvatarUrls.getPathFromUri(this, data.getData()));
            }
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            addPath(picked, cameraFile.getAbsolutePath());
        }
        // Nothing readable was returned; the screen stays open with no result so the user can try
        // again.
        if (picked.isEmpty()) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("paths", compress(picked));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Null and empty paths are dropped here, so compress only ever sees non-empty paths.
     */
    private static void addPath(List<String> paths, String path) {
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
    }

    /** Compressed copies of the pictures (a picture itself when it cannot be compressed). */
    private ArrayList<String> compress(List<String> picked) {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < picked.size(); i++) {
            // The index keeps names apart when several copies are written within the same
            // millisecond, e.g. pic_<millis>_0.jpg and pic_<millis>_1.jpg.
            String target = StorageUtils.getTempDir() + File.separator + "pic_" + System.currentTimeMillis() + "_" + i + ".jpg";
            AvatarUrls.compressImage(picked.get(i), target, MAX_KB);
            // Whether the target file exists after compressImage decides which path is returned.
            // The order of paths always matches the order of picked.
            paths.add(new File(target).exists() ? target : picked.get(i));
        }
        return paths;
    }
}
