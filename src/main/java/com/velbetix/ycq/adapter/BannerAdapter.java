/*
 * Feeds a ViewPager with banner pages. Each page shows a drawable looked up by the banner's logo
 * name and, when tapped, opens either WebActivity or an ACTION_VIEW intent. instantiateItem adds
 * the page view to the pager and returns that same view as the page key, which isViewFromObject
 * compares and destroyItem removes. The banner list is held by reference and can be replaced
 * through setBanners.
 */
package com.velbetix.ycq.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.other.Banner;
import com.velbetix.ycq.ui.WebActivity;
import com.velbetix.ycq.view.AspectRatioImageView;

import java.util.List;

/**
 * Title: BannerAdapter.java
 *
 * 图片轮播适配器
 *
 */
public class BannerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List<Banner> banners;
	private Context context;
	
	public BannerAdapter(List<Banner> banners, LayoutInflater inflater,Context context) {
		super();
		this.inflater = inflater;
		this.banners = banners;
		this.context = context;
	}

	/**
	 * Swaps the list reference without notifying the pager, so callers trigger
	 * notifyDataSetChanged themselves for the new count to show.
	 */
	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the page view itself, so an identity
		// comparison is enough.
		View v = (View) object;
		return view == v;
	}
	
	@Override
    public Object instantiateItem(final ViewGroup container,final int position) {
		Object result = null;
		if ((banners.size() >= position)) {
			View view = inflater.inflate(R.layout.item_banner_item, null);
			AspectRatioImageView imageView = (AspectRatioImageView) view.findViewById(R.id.ivBanner);
			// 初始化itemView事件处理
			Banner banner = banners.get(position);
			if ( banner != null) {
				String logo_uri = banner.getLogo_uri();
				// Resolves logo_uri at runtime as the name of a drawable resource in this package;
				// getIdentifier returns 0 when no drawable has that name.
				int resId = context.getResources().getIdentifier(logo_uri, "drawable", context.getPackageName());
				imageView.setImageDrawable(context.getResources().getDrawable(resId));
				// The banner is stored as the tag so the click listener reads it back from the
				// clicked view rather than from the position.
				view.setTag( banner );
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Banner banner = (Banner)v.getTag();
						String link = banner.getLink();
						// Links without the app's own custom scheme prefix open in WebActivity
						// with the user's token appended as the t parameter, e.g. a link L becomes
						// L?t=<token>.
						if(!link.startsWith("velbetix://")){//打开网页
							String url = link + "?t=" + MyApplication.getInstance().getUserModel().getToken();
					    	Intent intent = new Intent(context,WebActivity.class);
					    	intent.putExtra("url", url);
					    	intent.putExtra("title", banner.getTitle());
							context.startActivity(intent);
						}else{//跳转应用内页面
							// Custom-scheme links go through an implicit ACTION_VIEW intent to
							// whichever activity handles that URI.
							final Uri uri = Uri.parse(link);
						    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						    context.startActivity(intent);
						}
					}
				});
				
				((ViewPager) container).addView(view, 0);
				result = view;
			} else {
				result = super.instantiateItem(container, position);
			}
		}
		return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; a null container is ignored.
        if (container != null) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
