/*
 * Lets the user find pictures online by keyword and returns one of them. search clears the grid
 * and asks DataRepository for results tagged with startTime. The SearchOnlineImageEvent reply
 * refills images, keeping only items that have a media URL, and ImageAdapter draws that list. A
 * tap downloads the picture on a worker thread through lifecycleHelper and copies it into the temp
 * directory. The activity then finishes on the main thread with the resulting path. The
 * downloading flag makes further taps do nothing until the first download reports back.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.other.SearchOnlineImageEntity;
import com.velbetix.ycq.events.other.SearchOnlineImageEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.StorageUtils;

/**
 * Searches pictures online (SearchOnlineImageRequest) for the keyword typed, shows them in a grid,
 * and returns the one tapped: RESULT_OK with "paths", an ArrayList holding the path of a local
 * copy of it.
 */
public class SearchOnlineImageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView emptyView;
    /**
     * Shared by the adapter and the event handler; only items with a non-empty media URL are
     * added.
     */
    private final List<SearchOnlineImageEntity.ImageItem> images = new ArrayList<SearchOnlineImageEntity.ImageItem>();
    private ImageAdapter adapter;
    /**
     * Set on a tap, and cleared on the main thread when the worker reports back, whether the copy
     * succeeded or not.
     */
    private boolean downloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online_image);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("搜索网络图片");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        SearchEditText searchEdit = (SearchEditText) findViewById(R.id.online_image_search);
        searchEdit.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String text) {
                // The text is trimmed here, so a query made only of spaces is dropped by search.
                search(text.trim());
            }
        });

        emptyView = (TextView) findViewById(R.id.online_image_empty);
        GridView gridView = (GridView) findViewById(R.id.online_image_grid);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Old hits are removed at once, so they are not shown or tapped while the new search runs.
        images.clear();
        adapter.notifyDataSetChanged();
        emptyView.setText("正在搜索…");
        emptyView.setVisibility(View.VISIBLE);
        // The reply arrives as SearchOnlineImageEvent carrying startTime as its cmdId.
        DataRepository.getInstance().saveSearchOnlineImage(startTime, keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignoring taps during a download means only one picture is returned.
        if (downloading) {
            return;
        }
        downloading = true;
        Toast.makeText(this, "正在下载图片…", Toast.LENGTH_SHORT).show();
        // The URL is read on the main thread before the worker starts, because a later search may
        // clear images.
        final String url = images.get(position).getMediaUrl();
        // The picture is fetched into the image cache off the main thread and copied to the temp
        // dir, so the composer uploads it like any picture of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the finishing check, so the flag is cleared even when the
                        // result is dropped.
                        downloading = false;
                        // If the activity is already closing, no result is set.
                        if (isFinishing()) {
                            return;
                        }
                        if (path == null) {
                            Toast.makeText(SearchOnlineImageActivity.this, "图片下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(path);
                        Intent data = new Intent();
                        data.putExtra("paths", paths);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }).start();
    }

    /** A local copy of the picture at the URL, or null when it cannot be loaded. */
    private String download(String url) {
        try {
            // A null path from lifecycleHelper means the picture could not be loaded.
            String cached = lifecycleHelper.getPath(url, true);
            if (cached == null) {
                return null;
            }
            // Naming the copy by the current millisecond gives picks made at different moments
            // separate files.
            String target = StorageUtils.getTempDir() + File.separator + "online_" + System.currentTimeMillis() + ".jpg";
            // Any exception from the copy is caught below and turns into null, which the caller
            // reports with a failure toast.
            StorageUtils.copyFileByPath(cached, target);
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void onEventMainThread(SearchOnlineImageEvent event) {
        // Replies tagged with another screen's startTime are ignored.
        if (event.cmdId == startTime) {
            // Each reply replaces the grid rather than adding to it.
            images.clear();
            if (event.data != null) {
                for (SearchOnlineImageEntity.ImageItem item : event.data) {
                    if (item != null && !TextUtils.isEmpty(item.getMediaUrl())) {
                        images.add(item);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // The text is always reset to the not-found message, but it is visible only when no
            // usable item came back; otherwise the searching hint is hidden.
            emptyView.setText("没有找到相关图片");
            emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The pictures found, one image per cell. */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when the grid has none to recycle; a recycled cell gets
            // the new URL bound to it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_online_image, parent, false);
            }
            lifecycleHelper.display(images.get(position).getMediaUrl(), (ImageView) convertView, R.drawable.ic_pic);
            return convertView;
        }
    }
}
