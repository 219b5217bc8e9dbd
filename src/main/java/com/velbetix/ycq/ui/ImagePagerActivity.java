/*
 * Full-screen, swipeable viewer for a list of image paths passed in the launching intent, or for a
 * single image taken from the "url" extra. The "type" extra selects the mode. The mode decides
 * whether the title shows a page counter, and whether the navigation menu item deletes a page,
 * saves the file to the camera folder, or returns the list with RESULT_OK. An optional "post"
 * extra adds a bar showing the author and the support and comment counters. Taps on that bar send
 * requests through DataRepository, and the counters change only when the matching EventBus events
 * arrive. resources, if given, is indexed like paths and marks pages that open a video player.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Resource;
import com.velbetix.ycq.events.group.CancelSupportPostEvent;
import com.velbetix.ycq.events.group.CreateCommentEvent;
import com.velbetix.ycq.events.group.SupportPostEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.ZoomImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationFrames;
import unnamed.AppConstants;
import unnamed.BitmapDisplayer;
import unnamed.BitmapLoadTask;
import unnamed.DataRepository;
import unnamed.FailReason;
import unnamed.ImageCache;
import unnamed.ImageFileResolver;
import unnamed.ImageLoadingListener;
import unnamed.ImageOptions;
import unnamed.ImageScaleType;
import unnamed.StorageUtils;

@SuppressWarnings("unchecked")
public class ImagePagerActivity extends BaseActivity {
    private static final String STATE_POSITION_KEY = "STATE_POSITION";

    /**
     * Mode string from the "type" extra; it is compared against the big_picture_* values
     * throughout.
     */
    private String type;
    /**
     * The pages shown, in order. deleteImage removes entries, and the delete and apply modes
     * return this list as the result.
     */
    private ArrayList<String> paths;
    /**
     * Optional per-page data read by setPrimaryItem at the same index as paths, so it must hold at
     * least as many entries as paths.
     */
    private List<Resource> resources;
    private Context context;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private NavigationBar navigationBar;
    /**
     * A second loader that displays each page again; its requests are cancelled in onStop and
     * whenever a new page is instantiated.
     */
    private ImageCache imageLoader;
    ImageOptions imageOptions;
    /**
     * Page to open first: the "index" extra, replaced by the saved page after recreation.
     */
    private int position = 0;
    private LinearLayout postLayout;
    private TextView contentText;
    private TextView nameText;
    private TextView supportText;
    private TextView commentText;
    private ImageView avatarView;
    private ImageView playView;

    /**
     * Post shown in the bottom bar, or null when no post was passed; support and comment events
     * update it in place.
     */
    private Post post;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        context = this.getApplicationContext();
        imageLoader = new ImageCache();

        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        paths = (ArrayList<String>) bundle.getSerializable("paths");
        resources = (List<Resource>) getIntent().getExtras().getSerializable("resources");
        position = bundle.getInt("index", 0);
        // A restored instance reopens on the page saved in onSaveInstanceState instead of the
        // launch index.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION_KEY);
        }

        bindViews();
        setupPager();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending loads of both loaders are cancelled once the screen is no longer visible.
        lifecycleHelper.cancelAll();
        imageLoader.cancelAll();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        postLayout = (LinearLayout) findViewById(R.id.llPost);
        contentText = (TextView) findViewById(R.id.tvContent);
        nameText = (TextView) findViewById(R.id.tvName);
        supportText = (TextView) findViewById(R.id.tvSupport);
        commentText = (TextView) findViewById(R.id.tvComment);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        playView = (ImageView) findViewById(R.id.ivPlay);
    }

    private void setupPager() {
        // Without a paths list, one image is taken from the "url" extra: its cached file if one
        // exists, otherwise it is downloaded first.
        if (paths == null || paths.size() == 0) {
            paths = new ArrayList<String>();
            final String url = getIntent().getExtras().getString("url");
            if (!TextUtils.isEmpty(url)) {
                String filePath = lifecycleHelper.getCachedPath(url);
                if (!TextUtils.isEmpty(filePath)) {
                    if (paths == null) {
                        paths = new ArrayList<String>();
                    }
                    paths.add(filePath);

                } else {
                    // Until the download finishes, this call goes on with an empty list. The pager
                    // then has no pages, and with position 0 the title reads 1/0 unless the mode
                    // is none.
                    loadingView = findViewById(R.id.loading);
                    loadingView.setVisibility(View.VISIBLE);

                    new BitmapLoadTask(this) {

                        @Override
                        protected void onPostExecute(Object result) {
                            final Bitmap bitmap = (Bitmap) result;
                            onBitmapLoaded(bitmap);
                        }

                        @Override
                        protected Object doInBackground() {
                            return loadBitmap();
                        }

                        protected Bitmap loadBitmap() {
                            return lifecycleHelper.getBitmap(url, true);
                        }

                        // Runs when the download completes. If the file is now cached, its path is
                        // added and setupPager runs again; paths is no longer empty, so this
                        // branch is skipped and the views are bound a second time. If no cached
                        // file exists, only the spinner hides.
                        protected void onBitmapLoaded(Bitmap bitmap) {
                            loadingView.setVisibility(View.GONE);

                            String filePath = lifecycleHelper.getCachedPath(url);
                            if (!TextUtils.isEmpty(filePath)) {
                                if (paths == null) {
                                    paths = new ArrayList<String>();
                                }
                                paths.add(filePath);
                                setupPager();
                            }
                        }
                    }.execute(null, null);
                }
            }
        }

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarBackground(this.getResources().getDrawable(R.drawable.bg_image_pager_action_bar));
        // The title counter is 1-based: position 0 with 3 paths reads 1/3. The none mode is
        // matched ignoring case, while the other modes are matched exactly.
        if (!"big_picture_none".equalsIgnoreCase(type)) {
            navigationBar.setTitle((position + 1) + "/" + paths.size());
        } else {
            navigationBar.setTitle("");
        }
        // The mode decides the menu item's label or icon; any other mode gets no menu item.
        if ("big_picture_delete".equals(type)) {
            navigationBar.setMenuItem(5,
                    0, "删除");
        } else if ("big_picture_save".equals(type)) {
            navigationBar.setMenuItem(5,
                    R.drawable.ic_download, "");
        } else if ("big_picture_apply".equals(type)) {
            navigationBar.setMenuItem(5,
                    R.drawable.ic_done, "");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                switch (itemId) {
                    case 1: {
                        onBackPressed();
                        break;
                    }

                    case 5: {
                        if ("big_picture_delete".equals(type)) {
                            // Each action works on the page currently shown, not on the launch
                            // position.
                            deleteImage(viewPager.getCurrentItem());
                        } else if ("big_picture_save".equals(type)) {
                            saveImage(viewPager.getCurrentItem());
                        } else if ("big_picture_apply".equals(type)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("paths", paths);
                            intent.putExtras(bundle);
                            ImagePagerActivity.this.setResult(RESULT_OK, intent);
                            ImagePagerActivity.this.finish();
                        }
                        break;
                    }
                }
            }
        });

        // These null checks keep the options and the adapter from being rebuilt when setupPager
        // runs a second time after a download.
        if (imageOptions == null) {
            imageOptions = new ImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_image_null) //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.ic_image_null)//设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                    .displayer(new BitmapDisplayer(300))//设置图片显示的方式
                    .build();
        }

        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter();
        }

        viewPager.setAdapter(pagerAdapter);
        // The current item is set after the adapter so the pager opens on the requested page.
        viewPager.setCurrentItem(position);
        // Gap between pages, in pixels.
        viewPager.setPageMargin(20);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!"big_picture_none".equalsIgnoreCase(type)) {
                    navigationBar.setTitle((position + 1) + "/" + paths.size());
                } else {
                    navigationBar.setTitle("");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The post extra is optional; without it the bar is hidden.
        post = (Post) getIntent().getExtras().getSerializable("post");
        if (post != null) {
            postLayout.setVisibility(View.VISIBLE);
            contentText.setText(post.getBody());
            nameText.setText(post.getCreator().getUsername());
            supportText.setCompoundDrawablesWithIntrinsicBounds(post.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
            supportText.setText(post.getSupport_count() + "");
            commentText.setCompoundDrawablesWithIntrinsicBounds(post.isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor, 0, 0, 0);
            commentText.setText(post.getComment_count() + "");
            //头像
            if (post.getCreator().getGender() == 2) {
                lifecycleHelper.displayImage(post.getCreator().getProfile_picture(), avatarView, R.drawable.ic_user_female);
            } else {
                lifecycleHelper.displayImage(post.getCreator().getProfile_picture(), avatarView, R.drawable.ic_user_male);
            }
            // The creator's id is kept as the view tag and read back in the click handler to open
            // that profile.
            avatarView.setTag(post.getCreator().getUser_id());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-out users are sent to the start page instead of the profile.
                    if (!MyApplication.getInstance().getUserModel().isLogin()) {
                        Intent intent = new Intent(ImagePagerActivity.this, StartPageActivity.class);
                        startActivity(intent);
                    } else {
                        String user_id = v.getTag().toString();
                        Intent intent = new Intent(ImagePagerActivity.this, UserProfileActivity.class);
                        intent.putExtra(AppConstants.userIdKey, user_id);
                        startActivity(intent);
                    }
                }
            });
            nameText.setTag(post.getCreator().getUser_id());
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance().getUserModel().isLogin()) {
                        Intent intent = new Intent(ImagePagerActivity.this, StartPageActivity.class);
                        startActivity(intent);
                    } else {
                        String user_id = v.getTag().toString();
                        Intent intent = new Intent(ImagePagerActivity.this, UserProfileActivity.class);
                        intent.putExtra(AppConstants.userIdKey, user_id);
                        startActivity(intent);
                    }
                }
            });


            supportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance().getUserModel().isLogin()) {
                        Intent intent = new Intent(ImagePagerActivity.this, StartPageActivity.class);
                        startActivity(intent);
                    } else {
                        // Only the request is sent here. The icon and count change when
                        // SupportPostEvent or CancelSupportPostEvent comes back with this screen's
                        // startTime.
                        if (post.isSupported()) {
                            DataRepository.getInstance().saveCancelSupportPost(startTime, post.getId(), post.getModel_type());
                        } else {
                            DataRepository.getInstance().savePostSupport(startTime, post.getId(), post.getModel_type());
                        }
                    }

                }
            });
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance().getUserModel().isLogin()) {
                        Intent intent = new Intent(ImagePagerActivity.this, StartPageActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ImagePagerActivity.this, PostDetailActivity.class);
                        intent.putExtra("post", post);
                        intent.putExtra("showReply", true);
                        startActivity(intent);
                    }
                }
            });
        } else {
            postLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current page index is stored; onCreate reads it back.
        outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // In delete mode the remaining paths are returned as the result; this also happens after
        // the last page was deleted and the list is empty.
        if ("big_picture_delete".equals(type)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("paths", paths);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        finish();
    }

    /******************
     * save image
     ******************/
    private void saveImage(int position) {
        // The format suffix is up to four characters from the last dot of the URI path, as in
        // ".png". It defaults to ".jpg" when there is no dot past the first character, or the
        // last dot is in a directory name.
        String path = paths.get(position);
        // When the resolved local file doesn't exist, nothing is saved and no message is shown.
        File imageFile = new ImageFileResolver().resolve(path);
        if (imageFile.exists()) {
            try {
                Uri uri = Uri.parse(path);
                String str = uri.getPath();
                // This local type holds the file suffix and hides the mode field inside this
                // method.
                String type = ".jpg";
                int index = str.lastIndexOf('.');
                if (index > 0 && index > str.lastIndexOf('/')) {
                    // Example: for a path ending in photo.jpeg the dot is at index i, and cutting
                    // at i + 4 gives .jpe.
                    type = str.substring(index, Math.min(index + 4, str.length()));
                }
                // The target folder is DCIM/Camera on external storage, created if missing.
                String dirPath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator
                        + "Camera";
                File outFile = new File(dirPath);
                if (!outFile.exists()) {
                    outFile.mkdirs();
                }

                // The copy is named after the source file plus the suffix. An existing file of
                // that name is left as it is, yet the saved message still appears.
                outFile = new File(dirPath, imageFile.getName() + type);
                if (!outFile.exists()) {
                    outFile.createNewFile();
                    StorageUtils.copyFileByPath(imageFile.getAbsolutePath(), outFile.getAbsolutePath());
                }

                Toast.makeText(context, "图片已保存在：" + outFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pages are built from paths on demand. getCount reads the list live, so removals in
     * deleteImage change the page count.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        /**
         * Pages are plain views; a page that leaves the pager's range is removed from the
         * container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page has a zoomable image view, a spinner, and an empty-state image and text
            // that the listener below toggles.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final ImageView emptyImage = (ImageView) imageLayout.findViewById(R.id.empty_image);
            final TextView emptyText = (TextView) imageLayout.findViewById(R.id.empty_tv);
            final ZoomImageView imageView = (ZoomImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            String url = (String) paths.get(position);
            // The listener shows the spinner while loading, the empty-state views on failure, and
            // neither once the image is loaded.
            lifecycleHelper.displayImage(url, imageView, 0, true, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                    spinner.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    spinner.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
            });
            // Any request this second loader still has pending from an earlier page is dropped
            // before it loads this page into the same view.
            imageLoader.cancelAll();
            String path = paths.get(position);
            imageLoader.displayImage(path, imageView, 0, true, null);


            ((ViewPager) view).addView(imageLayout, 0);
            // The layout itself is the page key, which isViewFromObject matches by equality.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is saved or restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The play button and the save icon are reset for every page, and then the new page's
            // resource decides them.
            playView.setVisibility(View.GONE);
            if ("big_picture_save".equals(type)) {
                navigationBar.setMenuItem(5,
                        R.drawable.ic_download, "");
            }
            if (resources != null && resources.size() > 0) {
                // The resource at the same index as the page. Any type other than image is treated
                // as a video, and its uri opens VideoActivity.
                Resource re = resources.get(position);
                if (!"image".equalsIgnoreCase(re.getType())) {
                    playView.setVisibility(View.VISIBLE);
                    playView.setTag(re.getUri());
                    playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = v.getTag().toString();
                            Intent intent = new Intent(ImagePagerActivity.this, VideoActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    });
                    // In save mode, a video page sets the menu item again with a false fourth
                    // argument.
                    if ("big_picture_save".equals(type)) {
                        navigationBar.setMenuItem(5,
                                R.drawable.ic_download, "", false);
                    }
                }
            }
        }
    }

    /**
     * Loops an image view through animation frames, each shown for its own delay, by reposting
     * itself on the view.
     */
    static class FrameAnimator implements Runnable {
        ImageView imageView;
        AnimationFrames.AnimationFrame[] frames;
        int index = 0;

        public FrameAnimator(ImageView imageView,
                             AnimationFrames.AnimationFrame[] frames) {
            this.imageView = imageView;
            this.frames = frames;
        }

        @Override
        public void run() {
            // A recycled bitmap is skipped, but its delay still applies.
            if (!frames[index].bitmap.isRecycled()) {
                imageView.setImageBitmap(frames[index].bitmap);
            }
            imageView.postDelayed(this, frames[index++].delayMs);
            // The index wraps around: with 3 frames, after frame 2 it becomes 3 and then 0.
            index = index % frames.length;
        }

        public void start() {
            imageView.post(this);
        }

        /**
         * Stops the loop and recycles every frame bitmap; the animator can't be used after this.
         */
        public void release() {
            if (imageView != null) {
                imageView.removeCallbacks(this);
            }
            imageView = null;
            if (frames != null) {
                for (AnimationFrames.AnimationFrame frame : frames) {
                    if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                        frame.bitmap.recycle();
                        frame.bitmap = null;
                    }
                }
                frames = null;
            }
        }
    }

    /**
     * 删除图片
     */
    public void deleteImage(int currentItem) {
        // Removing the only page leaves paths empty and exits through onBackPressed, which returns
        // the empty list in delete mode.
        if (paths.size() == 1) {
            paths.remove(currentItem);
            onBackPressed();
        } else {
            // Deleting the last page moves to the one before it; otherwise the same index now
            // shows the next image. Example: with 3 pages, deleting index 2 shows index 1, and
            // deleting index 0 shows the former second page.
            if (currentItem == paths.size() - 1) {
                paths.remove(currentItem);
                currentItem = currentItem - 1;
            } else {
                paths.remove(currentItem);
            }
            // The adapter is set again because PagerAdapter's default getItemPosition keeps
            // existing page views, so notifyDataSetChanged alone would not rebuild them.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentItem);
        }
    }

    public void onEventMainThread(SupportPostEvent e) {
        // Only replies to requests sent by this screen, tagged with its startTime, change the
        // counter.
        if (e.cmdId == startTime) {
            post.setSupported(true);
            //点赞数加1
            post.setSupport_count(post.getSupport_count() + 1);
            supportText.setCompoundDrawablesWithIntrinsicBounds(post.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
            supportText.setText(post.getSupport_count() + "");
        }
    }

    public void onEventMainThread(CancelSupportPostEvent e) {
        if (e.cmdId == startTime) {
            post.setSupported(false);
            //点赞数减1
            post.setSupport_count(post.getSupport_count() - 1);
            supportText.setCompoundDrawablesWithIntrinsicBounds(post.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
            supportText.setText(post.getSupport_count() + "");
        }
    }

    public void onEventMainThread(CreateCommentEvent e) {
        // Comments are matched by post id rather than by startTime, so any CreateCommentEvent for
        // this post raises the count.
        if (post != null && e.comment != null && e.comment.getPost_id().equals(post.getId())) {
            post.setCommented(true);
            post.setComment_count(post.getComment_count() + 1);
            commentText.setCompoundDrawablesWithIntrinsicBounds(post.isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor, 0, 0, 0);
            commentText.setText(post.getComment_count() + "");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering runs before super, and any error it raises is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
        super.onDestroy();
    }
}
