/*
 * Picks one picture, optionally crops it, and returns a single compressed copy. onClick launches
 * the album or camera through start. onActivityResult reads the path and remembers it in
 * pickedPath, then either calls startCrop or goes straight to returnPicture. The crop's reply
 * comes back to onActivityResult under REQUEST_CROP, and returnPicture finishes with either the
 * crop output or the picture as picked. cameraFile, cropFile and pickedPath are saved and
 * restored, so any step can end after the activity was recreated.
 */
package com.velbetix.ycq.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.view.NavigationBar;

import java.io.File;
import java.util.ArrayList;

import unnamed.AvatarUrls;
import unnamed.StorageUtils;

/**
 * Picks one picture (an avatar or a background) from the album or the camera, through the
 * system's intents, and crops it square unless the "dontCrop" extra is true; "title" names the
 * screen. Returns RESULT_OK with "paths", an ArrayList holding the path of a compressed copy.
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Sent only from startCrop; its reply is handled ahead of the resultCode test in
     * onActivityResult.
     */
    private static final int REQUEST_CROP = 3;
    private static final int MAX_KB = 1024;

    private boolean dontCrop;
    private File cameraFile;
    /**
     * The file the crop screen is told to write into. It gets a new name for every crop and stays
     * null when no crop has been started.
     */
    private File cropFile;
    /** The picture being cropped, returned as it is when the crop gives nothing back. */
    private String pickedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId lets a subclass supply another layout, which must still contain
        // navigationBar and the three select_pic views looked up below.
        setContentView(getLayoutId());
        dontCrop = getIntent().getBooleanExtra("dontCrop", false);
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString("cameraFile");
            String crop = savedInstanceState.getString("cropFile");
            cameraFile = camera != null ? new File(camera) : null;
            cropFile = crop != null ? new File(crop) : null;
            // pickedPath is restored too, so a crop that ends after recreation can still fall back
            // to the uncropped picture.
            pickedPath = savedInstanceState.getString("pickedPath");
        }
        String title = getIntent().getStringExtra("title");

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(TextUtils.isEmpty(title) ? "选择图片" : title);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });
        findViewById(R.id.select_pic_album).setOnClickListener(this);
        findViewById(R.id.select_pic_camera).setOnClickListener(this);
        findViewById(R.id.select_pic_cancel).setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_select_pic;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
        if (cropFile != null) {
            outState.putString("cropFile", cropFile.getAbsolutePath());
        }
        // Put even when null; getString then returns null on restore, matching a screen where
        // nothing was picked yet.
        outState.putString("pickedPath", pickedPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_pic_album: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Without EXTRA_ALLOW_MULTIPLE, onActivityResult reads only getData.
                start(intent, REQUEST_ALBUM);
                break;
            }
            case R.id.select_pic_camera: {
                cameraFile = new File(StorageUtils.getTempDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                start(intent, REQUEST_CAMERA);
                break;
            }
            case R.id.select_pic_cancel:
                finish();
                break;
        }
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
        // Handled ahead of the resultCode test below, which would otherwise drop a cancelled crop
        // with no result at all.
        if (requestCode == REQUEST_CROP) {
            // A cancelled or failed crop keeps the picture as it was picked.
            if (resultCode == RESULT_OK && cropFile != null && cropFile.length() > 0) {
                returnPicture(cropFile.getAbsolutePath());
            } else {
                returnPicture(pickedPath);
            }
            return;
        }
        // A cancelled album or camera leaves this screen open with no result.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_ALBUM && data != null) {
            path = AvatarUrls.getPathFromUri(this, data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            path = cameraFile.getAbsolutePath();
        }
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept before cropping because the crop's reply carries no path to the original picture.
        pickedPath = path;
        // dontCrop is tested first, so startCrop never runs and cropFile is never created when
        // cropping is off. If the device has no crop screen, the picture is also returned as
        // picked.
        if (dontCrop || !startCrop(path)) {
            returnPicture(path);
        }
    }

    /** Asks the system's crop screen for a square; false when the device has none. */
    private boolean startCrop(String path) {
        cropFile = new File(StorageUtils.getTempDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 1:1, 480 by 480 crop written to cropFile, since return-data is false and the image is
        // not sent back inside the intent.
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // Resolved before starting, so a missing crop screen gives an uncropped result instead of
        // an ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        startActivityForResult(intent, REQUEST_CROP);
        return true;
    }

    /** Returns a compressed copy of the picture (the picture itself if it cannot be compressed). */
    private void returnPicture(String path) {
        // An empty path, such as a crop fallback when pickedPath was never set, leaves the screen
        // open with no result.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String target = StorageUtils.getTempDir() + File.separator + "pic_" + System.currentTimeMillis() + ".jpg";
        AvatarUrls.compressImage(path, target, MAX_KB);
        ArrayList<String> paths = new ArrayList<String>();
        // Always exactly one entry, in the same ArrayList form under "paths" that
        // SelectMultiPicActivity returns.
        paths.add(new File(target).exists() ? target : path);
        Intent result = new Intent();
        result.putExtra("paths", paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
