package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velbetix.ycq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures attached to a post being written, followed by an "add picture" tile while
 * fewer than MAX_IMAGE_COUNT are attached. Taps and long presses are passed to the listener with
 * the tile's position; the add tile's position equals the number of pictures.
 */
public class InsertImageGridAdapter extends BaseAdapter {

    /**
     * Once this many pictures are attached, the add tile is no longer shown.
     */
    public static final int MAX_IMAGE_COUNT = 10;

    /**
     * Receives taps and long presses on the tiles.
     */
    public interface ImageActionListener {
        void onImageClick(int position);

        void onImageLongClick(int position);
    }

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<String> paths = new ArrayList<String>();
    private ImageActionListener listener;

    public InsertImageGridAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * Local file paths or image uris. The list is kept by reference; call notifyDataSetChanged
     * after changing it.
     */
    public void setPaths(List<String> paths) {
        // Null becomes an empty list, so the grid then shows only the add tile.
        this.paths = paths != null ? paths : new ArrayList<String>();
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The add tile is counted only below the limit: 3 paths give 4 tiles, 10 paths give 10.
        return paths.size() < MAX_IMAGE_COUNT ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no path, so its position returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the image and both listeners are bound again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_gridview_item2, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.compose_imageview);
        if (position < paths.size()) {
            imageLoader.display(AvatarUrls.build(paths.get(position)), imageView, R.drawable.ic_pic, true);
        } else {
            // An empty uri shows the placeholder and drops any load still running for this view.
            imageLoader.display(null, imageView, R.drawable.ic_compose_post_addpic);
        }

        // Listeners are set on every bind, because a recycled view would still hold the position
        // it had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return convertView;
    }
}
