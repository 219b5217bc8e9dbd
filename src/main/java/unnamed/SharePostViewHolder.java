/*
 * Fills one list row's views from a post, which comes either straight in or mapped out of a home
 * timeline entry. The constructor looks up every child view once and stores this holder on the row
 * under the given tag key. Both bind methods follow the same path: the header (name, relative
 * time, action hint, avatar), then the support and comment counts, the body and title, and finally
 * the media area. The media area switches between a grid of up to four tiles, one large tile, or
 * nothing, depending on how many resources the post has. Non-image resources only get a picture
 * when setResourceMap has supplied an entry for their uri.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Resource;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.VideoActivity;
import com.velbetix.ycq.view.BitmapImageView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SharePostViewHolder {

    public ViewGroup userLayout;
    public ImageView avatarView;     // 头像
    public TextView nameView;        // 姓名
    public TextView actionView;      // 动作类型
    public TextView timeView;        // 动作发生时间
    public TextView followView;       // 再次关注
    public TextView supportView;     // 认同
    public TextView commentView;     // 评论

    public ImageView moreButton;     // 更多按钮
    public TextView contentView;     // 回复内容

    // 转发内容
    public View imagesLayout;        // 图片容器
    public TextView bodyView;        // 消息内容
    public TextView themeView;       // 话题内容
    public ImageView singleImageView; // 单张图片
    /**
     * These are the four grid tiles, filled in resource order; a fifth or later resource is only
     * signalled through moreImageView.
     */
    public ImageView[] imageViews = new ImageView[4];
    public ImageView moreImageView;  // 更多图片标记
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Maps a resource uri to the value passed to the image loader for non-image resources. It
     * stays null until setResourceMap is called, and until then those tiles show only their
     * placeholder.
     */
    private HashMap<String, String> resourceMap;

    /**
     * The tag must be a valid key for View.setTag(int, Object), which Android requires to be an
     * application resource id. Rows can then be mapped back to this holder by that key.
     */
    public SharePostViewHolder(View view, Integer tag, Context ctx, ImageLoader loader) {
        context = ctx;
        imageLoader = loader;
        userLayout = (ViewGroup) view.findViewById(R.id.rlUser);
        avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        nameView = (TextView) view.findViewById(R.id.tvName);
        actionView = (TextView) view.findViewById(R.id.tvWhat);
        timeView = (TextView) view.findViewById(R.id.tvWhen);
        followView = (TextView) view.findViewById(R.id.tvFollowCreator);
        supportView = (TextView) view.findViewById(R.id.tvSupport);
        commentView = (TextView) view.findViewById(R.id.tvComment);

        moreButton = (ImageView) view.findViewById(R.id.ivMoreOp);
        contentView = (TextView) view.findViewById(R.id.tvContent);

        imagesLayout = view.findViewById(R.id.compose_images_layout);
        bodyView = (TextView)view.findViewById(R.id.compose_content);
        themeView = (TextView)view.findViewById(R.id.compose_theme);
        singleImageView = (ImageView)view.findViewById(R.id.ivImage0);

        imageViews[0] = (ImageView)view.findViewById(R.id.ivImage1);
        imageViews[1] = (ImageView)view.findViewById(R.id.ivImage2);
        imageViews[2] = (ImageView)view.findViewById(R.id.ivImage3);
        imageViews[3] = (ImageView)view.findViewById(R.id.ivImage4);

        moreImageView = (ImageView)view.findViewById(R.id.ivImage5);

        view.setTag(tag, this);
    }

    /**
     * The map is stored by reference and read at bind time, so it has to be set before binding for
     * non-image thumbnails to load.
     */
    public void setResourceMap(HashMap<String, String> map) {
        this.resourceMap = map;
    }

    public void bindTimeline(HomeTimeline timeline) {
        // The timeline's model is converted into a Post, and everything below reads that Post,
        // except the creator name, which comes from the timeline model.
        Post post = EntityMapper.toGroupFromJoined(timeline.getModel(), timeline.getModel_type());
        // Binding proceeds when at least one of id, title or body is non-empty. When all three are
        // empty, every view is left as it was.
        if (!(TextUtils.isEmpty(post.getId()) && TextUtils.isEmpty(post.getTitle()) && TextUtils.isEmpty(post.getBody()))) {
            followView.setVisibility(View.GONE);

            if (timeline.getModel().getCreator() != null) {
                nameView.setText(timeline.getModel().getCreator().getUsername());
            }
            // The update time is preferred, and the creation time is used only when the update
            // time is empty.
            if (!TextUtils.isEmpty(post.getUpdate_at())) {
                timeView.setText(DateUtils
                        .formatTimeAgo(new Date(DateUtils.parseDefaultMillis(post.getUpdate_at()))));
            } else {
                timeView.setText(DateUtils
                        .formatTimeAgo(new Date(DateUtils.parseDefaultMillis(post.getCreate_at()))));
            }
            UiUtils.bindTimelineHint(actionView, timeline);
            if (post.getCreator() != null) {
                String avatarUrl = AvatarUrls.buildUrl(post.getCreator().getProfile_picture());
                // Gender value 2 picks the female placeholder avatar; any other value, including
                // unset, picks the male one.
                if(post.getCreator().getGender() == 2) {
                    imageLoader.display(avatarUrl , avatarView, R.drawable.ic_user_female);
                } else {
                    imageLoader.display(avatarUrl , avatarView, R.drawable.ic_user_male);
                }
            }
            // 更新喜欢和评论图标
            supportView.setCompoundDrawablesWithIntrinsicBounds(post.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
            // Concatenating with an empty string turns the count into text before it is set.
            supportView.setText("" + post.getSupport_count());
            commentView.setCompoundDrawablesWithIntrinsicBounds(post.isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor, 0, 0, 0);
            commentView.setText("" + post.getComment_count());

            // 消息内容
            if (TextUtils.isEmpty(post.getBody())) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setText(post.getBody());
            }

            // 话题内容
            if (TextUtils.isEmpty(post.getTitle())) {
                themeView.setVisibility(View.GONE);
            } else {
                themeView.setText(post.getTitle());
                themeView.setVisibility(View.VISIBLE);
            }

            // A null resource list is treated as zero resources, which falls through to hiding the
            // whole media area.
            int count = post.getResources() != null ? post.getResources().size() : 0;
            // 多张图片
            if (count > 1) {
                imagesLayout.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.GONE);
                final List<Resource> resources = post.getResources();
                // The grid shows at most four tiles. The index outlives the loop, so the next
                // block can hide the slots that were not filled.
                int max = count > 4 ? 4 : count;
                int index = 0;
                for (;index < max; index++) {
                    imageViews[index].setVisibility(View.VISIBLE);
                    // Each tile is reset to a plain grey fill before loading, so it never keeps
                    // the image from an earlier bind.
                    imageViews[index].setImageDrawable(
                            new ColorDrawable(context.getResources().getColor(R.color.grey_background)));
                    // Image resources hide the BitmapImageView overlay and load their own uri,
                    // while other resources show the overlay and load only through resourceMap.
                    // These casts require the layout's tiles to be BitmapImageView instances.
                    if ("image".equals(resources.get(index).getType())) {
                        ((BitmapImageView)imageViews[index]).setShowBitmap(false);
                        imageLoader.display(resources.get(index).getUri(), imageViews[index], R.drawable.ic_pic, true);
                    } else {
                        ((BitmapImageView)imageViews[index]).setShowBitmap(true);
                        if (resourceMap != null && resourceMap.containsKey(resources.get(index).getUri())) {
                            imageLoader.display(resourceMap.get(resources.get(index).getUri()),
                                    imageViews[index], R.color.grey_background);
                        }
                    }

                }

                // With more than four resources, all four tiles are in use and the marker appears.
                // Otherwise the marker is INVISIBLE rather than GONE, so it keeps its space. For
                // example, three resources fill slots 0 to 2 and hide slot 3.
                if (count > 4) {
                    moreImageView.setVisibility(View.VISIBLE);
                } else {
                    for (;index < 4; index++) {
                        imageViews[index].setVisibility(View.GONE);
                    }
                    moreImageView.setVisibility(View.INVISIBLE);
                }

            } else if (count == 1) {
                imagesLayout.setVisibility(View.GONE);
                moreImageView.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE);
                singleImageView.setImageDrawable(
                        new ColorDrawable(context.getResources().getColor(R.color.grey_background)));
                final List<Resource> resources = post.getResources();
                if ("image".equals(resources.get(0).getType())) {
                    // The listener is cleared because the same view may still carry a video click
                    // handler from an earlier bind.
                    singleImageView.setOnClickListener(null);
                    singleImageView.setClickable(false);
                    ((BitmapImageView)singleImageView).setShowBitmap(false);
                    imageLoader.display(resources.get(0).getUri(), singleImageView,
                            R.color.grey_background, true, new ImageLoadingListener() {
                        // While loading, the overlay shows the large single-image badge; it is
                        // hidden once loading completes and left visible if loading fails or is
                        // cancelled.
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ((BitmapImageView)singleImageView).setBitmapResource(R.drawable.ic_bigimage_single);
                            ((BitmapImageView)singleImageView).setShowBitmap(true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((BitmapImageView)singleImageView).setShowBitmap(false);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    ((BitmapImageView)singleImageView).setBitmapResource(R.drawable.ic_video);
                    ((BitmapImageView)singleImageView).setShowBitmap(true);
                    if (resourceMap != null && resourceMap.containsKey(resources.get(0).getUri())) {
                        imageLoader.display(resourceMap.get(resources.get(0).getUri()), singleImageView,
                                R.color.grey_background);
                    }
                    // The uri is stored in the view's tag so the click handler can read it back
                    // from the clicked view.
                    singleImageView.setTag(resources.get(0).getUri());
                    singleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored uri is sent to VideoActivity as the "id" extra.
                            String id = v.getTag().toString();
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("id", id);
                            SharePostViewHolder.this.context.startActivity(intent);
                        }
                    });
                }
            } else {
                // With no resources, all three media views are hidden.
                imagesLayout.setVisibility(View.GONE);
                singleImageView.setVisibility(View.GONE);
                moreImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors bindTimeline for a Post that is already built, but reads the creator directly, so
     * post.getCreator() must not be null here.
     */
    public void bindPost(Post post) {
        if (!(TextUtils.isEmpty(post.getId()) && TextUtils.isEmpty(post.getTitle()) && TextUtils.isEmpty(post.getBody()))) {
            followView.setVisibility(View.GONE);

            // The name comes from the post's own creator.
            nameView.setText(post.getCreator().getUsername());
            if (!TextUtils.isEmpty(post.getUpdate_at())) {
                timeView.setText(DateUtils
                        .formatTimeAgo(new Date(DateUtils.parseDefaultMillis(post.getUpdate_at()))));
            } else {
                timeView.setText(DateUtils
                        .formatTimeAgo(new Date(DateUtils.parseDefaultMillis(post.getCreate_at()))));
            }
            // The action hint is built from the post rather than from a timeline entry.
            UiUtils.bindPostHint(actionView, post);
            String avatarUrl = AvatarUrls.buildUrl(post.getCreator().getProfile_picture());
            if(post.getCreator().getGender() == 2) {
                imageLoader.display(avatarUrl , avatarView, R.drawable.ic_user_female);
            } else {
                imageLoader.display(avatarUrl , avatarView, R.drawable.ic_user_male);
            }
            // 更新喜欢和评论图标
            supportView.setCompoundDrawablesWithIntrinsicBounds(post.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
            supportView.setText("" + post.getSupport_count());
            commentView.setCompoundDrawablesWithIntrinsicBounds(post.isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor, 0, 0, 0);
            commentView.setText("" + post.getComment_count());

            // 消息内容
            if (TextUtils.isEmpty(post.getBody())) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setText(post.getBody());
            }

            // 话题内容
            if (TextUtils.isEmpty(post.getTitle())) {
                themeView.setVisibility(View.GONE);
            } else {
                themeView.setText(post.getTitle());
                themeView.setVisibility(View.VISIBLE);
            }

            // The same grid, single-tile and empty rules apply as in bindTimeline: at most four
            // tiles, plus the marker when there are more than four.
            int count = post.getResources() != null ? post.getResources().size() : 0;
            if (count > 1) {
                imagesLayout.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.GONE);
                final List<Resource> resources = post.getResources();
                int max = count > 4 ? 4 : count;
                int index = 0;
                for (;index < max; index++) {
                    imageViews[index].setVisibility(View.VISIBLE);
                    imageViews[index].setImageDrawable(
                            new ColorDrawable(context.getResources().getColor(R.color.grey_background)));
                    // The grid tile loads its image before hiding the overlay; both settings are
                    // in place before the method returns.
                    if ("image".equals(resources.get(index).getType())) {
                        imageLoader.display(resources.get(index).getUri(), imageViews[index], R.drawable.ic_pic, true);
                        ((BitmapImageView)imageViews[index]).setShowBitmap(false);
                    } else {
                        ((BitmapImageView)imageViews[index]).setShowBitmap(true);
                        if (resourceMap != null && resourceMap.containsKey(resources.get(index).getUri())) {
                            imageLoader.display(resourceMap.get(resources.get(index).getUri()), imageViews[index],
                                    R.color.grey_background);
                        }
                    }
                }

                // For example, six resources fill all four tiles and show the marker, while
                // resources 4 and 5 are not displayed.
                if (count > 4) {
                    moreImageView.setVisibility(View.VISIBLE);
                } else {
                    for (;index < 4; index++) {
                        imageViews[index].setVisibility(View.GONE);
                    }
                    moreImageView.setVisibility(View.INVISIBLE);
                }

            } else if (count == 1) {
                imagesLayout.setVisibility(View.GONE);
                moreImageView.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE);
                singleImageView.setImageDrawable(
                        new ColorDrawable(context.getResources().getColor(R.color.grey_background)));
                final List<Resource> resources = post.getResources();
                if ("image".equals(resources.get(0).getType())) {
                    // The listener is reset because the view may be reused from a row that showed
                    // a video.
                    singleImageView.setOnClickListener(null);
                    singleImageView.setClickable(false);
                    ((BitmapImageView)singleImageView).setShowBitmap(false);
                    imageLoader.display(resources.get(0).getUri(), singleImageView,
                            R.color.grey_background, true, new ImageLoadingListener() {
                        // The large-image badge is shown while loading starts and is hidden again
                        // only when loading completes.
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ((BitmapImageView)singleImageView).setBitmapResource(R.drawable.ic_bigimage_single);
                            ((BitmapImageView)singleImageView).setShowBitmap(true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((BitmapImageView)singleImageView).setShowBitmap(false);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    ((BitmapImageView)singleImageView).setBitmapResource(R.drawable.ic_video);
                    ((BitmapImageView)singleImageView).setShowBitmap(true);
                    // The video tile gets its picture only if resourceMap holds an entry for the
                    // video's uri; otherwise it stays grey with the video badge.
                    if (resourceMap != null && resourceMap.containsKey(resources.get(0).getUri())) {
                        imageLoader.display(resourceMap.get(resources.get(0).getUri()), singleImageView,
                                R.color.grey_background);
                    }
                    singleImageView.setTag(resources.get(0).getUri());
                    singleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked view's tag holds the uri set just above, and it is
                            // passed on as the video id.
                            String id = v.getTag().toString();
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("id", id);
                            SharePostViewHolder.this.context.startActivity(intent);
                        }
                    });
                }
            } else {
                // With no resources, the grid, the marker and the single tile are all hidden.
                imagesLayout.setVisibility(View.GONE);
                moreImageView.setVisibility(View.GONE);
                singleImageView.setVisibility(View.GONE);
            }
        }
    }
}
