/*
 * Holds a name label, a relative time label and an update button for one feed row, and fills them
 * from raw strings, a timeline entry or a post. Each bind shows the name or a fallback text, shows
 * the time as time-ago text or hides it when empty, and sets the update button to save an upgrade
 * request through DataRepository.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.util.Date;

public class FeedTimeHolder {

    private Context context;
    private ImageLoader loader;

    public TextView nameText;
    public TextView timeText;
    public TextView updateText;




    /**
     * As in the share holder, the holder is stored on the root under rootTag so a recycled row can
     * get it back.
     */
    public FeedTimeHolder(View root, int rootTag, Context theContext, ImageLoader theImageLoader) {
        this.context = theContext;
        this.loader = theImageLoader;

        nameText=(TextView)root.findViewById(R.id.tvName);
        timeText=(TextView)root.findViewById(R.id.tvTime);
        updateText=(TextView)root.findViewById(R.id.tvUpdate);

        root.setTag(rootTag, this);
    }

    public void bindNameAndTime(String name,String time) {
        if(!TextUtils.isEmpty(name)){
            nameText.setText(name);
        }else{
            // An empty or null name shows a fallback meaning "unknown type".
            nameText.setText("未知类型");
        }
        // An empty time hides the label rather than formatting an empty value.
        if(!TextUtils.isEmpty(time)){
            String times=DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(time)));
            timeText.setText(times);
            timeText.setVisibility(View.VISIBLE);
        }else{
            timeText.setVisibility(View.GONE);
        }

        // A new listener replaces any earlier one each time the row is bound.
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always asks with command id 0, whatever was bound.
                DataRepository.getInstance().saveUpgrade(0L);
            }
        });
    }
    public void bindTimeline(HomeTimeline timeline) {
        String name="";
        // A missing creator leaves the name empty, so the fallback text is shown.
        if(timeline.getModel().getCreator()!=null){
            name=timeline.getModel().getCreator().getUsername();
        }
        // Only update_at is used, so an entry with just a creation time shows no time label.
        String time=timeline.getModel().getUpdate_at();

        if(!TextUtils.isEmpty(name)){
            nameText.setText(name);
        }else{
            nameText.setText("未知类型");
        }
        if(!TextUtils.isEmpty(time)){
            String times=DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(time)));
            timeText.setText(times);
            timeText.setVisibility(View.VISIBLE);
        }else{
            timeText.setVisibility(View.GONE);
        }
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same call as in bindNameAndTime; the bound entry plays no part in it.
                DataRepository.getInstance().saveUpgrade(0L);
            }
        });
    }

    /**
     * Same logic as bindTimeline, reading the post's creator and update_at.
     */
    public void bindPost(Post post) {
        String name="";
        if(post.getCreator()!=null){
            name=post.getCreator().getUsername();
        }
        String time=post.getUpdate_at();

        if(!TextUtils.isEmpty(name)){
            nameText.setText(name);
        }else{
            nameText.setText("未知类型");
        }
        if(!TextUtils.isEmpty(time)){
            String times=DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(time)));
            timeText.setText(times);
            timeText.setVisibility(View.VISIBLE);
        }else{
            timeText.setVisibility(View.GONE);
        }
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataRepository.getInstance().saveUpgrade(0L);
            }
        });
    }
}
