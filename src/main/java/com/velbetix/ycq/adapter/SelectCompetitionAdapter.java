/*
 * Backs a grouped, pinned-section list where each header names an area group and each child row
 * shows one area with its flag and a hidden panel of competition entries, each opening
 * CompetitionActivity. Tapping a child row animates its panel open or shut, and opening one row
 * collapses the previously open one. expandedPosition and expandedView track the open row,
 * expandedStates holds one bit per flat position, and expandHeights caches each panel's first
 * measured height so a collapsed panel can be hidden with a negative bottom margin. SavedState
 * carries the open position and bits across recreation, parcelled as a count followed by the set
 * bit indices.
 */
package com.velbetix.ycq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.CompetitionWorldEntity.Area;
import com.velbetix.ycq.entities.match.CompetitionWorldEntity.AreaBig;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.view.PinnedSectionListView;

import java.util.BitSet;
import java.util.List;

import unnamed.AppConstants;
import unnamed.ExpandCollapseAnimation;
import unnamed.GroupBaseAdapter;
import unnamed.ImageLoader;
import unnamed.ImageUrls;

/**
 * Title: SelectCompetitionAdapter.java
 * 
 * 选择联赛
 * 
 */
public class SelectCompetitionAdapter extends GroupBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Not set by the constructor; setInflater must be called before any header or child view is
	 * requested, because both inflate through it.
	 */
	private LayoutInflater inflater;
	private List<AreaBig> areas;
	private ImageLoader imageLoader;
	/**
	 * Used in competition image URLs and passed to CompetitionActivity; null until setBallType is
	 * called.
	 */
	private String ballType;
	private Context context;

	// 展开收缩定义
	private final SparseIntArray expandHeights;
    /**
     * Panel view of the expanded row, or null once that view has been recycled for a different
     * position.
     */
    private View expandedView = null;
    /**
     * Flat position of the expanded row; INVALID_POSITION, which is -1, when none is open, so the
     * code also assigns -1 directly when collapsing.
     */
    private int expandedPosition = ListView.INVALID_POSITION;
    /**
     * Milliseconds used both for the expand/collapse animation and for the scroll that follows an
     * expand.
     */
    private int duration = 330;
    /**
     * Read only by the scroll step after an expand, which acts only when this holds a ListView.
     */
    private ViewGroup container;
    private ExpandListener expandListener;
    /**
     * A set bit means the row at that flat position shows its panel when bound.
     */
    private BitSet expandedStates = new BitSet();

	public SelectCompetitionAdapter(Context context, List<AreaBig> areas,					
			ImageLoader loader) {
		// Cached heights are keyed by flat position; 10 is only the initial capacity.
		expandHeights = new SparseIntArray(10);
		this.areas = areas;
		this.imageLoader = loader;
		this.context = context;
	}
	
	/**
	 * Reads the layout writeExpandedStates produces: an int count, then that many bit indices. A
	 * null parcel yields an empty set.
	 */
	private final static BitSet readExpandedStates(Parcel source) {
        BitSet states = new BitSet();
        if (source != null) {
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                states.set(source.readInt());
            }
        }
        return states;
    }

    private final static void writeExpandedStates(Parcel dest, BitSet states) {
        if (dest != null && states != null) {
            // The count comes first so the reader knows how many indices follow, e.g. bits {2, 5}
            // are written as 2, 2, 5.
            dest.writeInt(states.cardinality());
            int pos = -1;
            while (true) {
                // nextSetBit visits set bits in ascending order and returns -1 after the last one,
                // which ends the loop.
                int value = states.nextSetBit(pos + 1);
                if (value == -1) {
                    break;
                }
                dest.writeInt(value);
                pos = value;
            }
        }
    }

	public void setBallType(String ballType) {
		this.ballType = ballType;
	}
	
	
	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getGroupCount() {
		// A null area list is treated as having no groups.
		if (this.areas == null) {
			return 0;
		}
		return this.areas.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		if (this.areas == null || this.areas.size() < groupPosition) {
			return 0;
		}
		AreaBig areaBig =this.areas.get(groupPosition);
		List<Area> areaList = areaBig.getArea();
		// A group without an area list has no child rows.
		if(areaList!=null)return areaList.size();
		return 0;
	}
	
	@Override
	public boolean locatePosition(int position) {
		// True only for position 0.
		return position == 0;
	}
	
	@Override
	public Object getChild(int childPosition, int groupPosition) {
		return this.areas.get(groupPosition).getArea().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return super.getChildId(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		 return this.areas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		 return super.getGroupId(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, View convertView,ViewGroup parent) {
		 View returnView = convertView;
		 HeaderHolder holder = null;
		 // A recycled view is reused only when its tag is a HeaderHolder, so a child row's view is
		 // never rebound as a header.
		 if (returnView != null && (returnView.getTag() instanceof HeaderHolder)) {
			 holder = (HeaderHolder) returnView.getTag();
 	     }
		 if (holder == null) {
			 returnView =  inflater.inflate(R.layout.city_pick_listview_head1, parent, false);
			 holder = new HeaderHolder(returnView);
 	     }
		 holder.bind((AreaBig) getGroup( groupPosition));
 		 return returnView;
	}
	
	class HeaderHolder {
		private TextView titleView;

		public HeaderHolder(View v) {
			titleView = (TextView) v.findViewById(R.id.list_header_title);
			// The holder stores itself as the tag, which is what getGroupView checks when reusing
			// the view.
			v.setTag(this);
		}

		public void bind(AreaBig statusBig) {
			if(statusBig!=null&&statusBig.getName()!=null){
				titleView.setText(statusBig.getName());
			}
		}
	}


	 @Override
	public View getChildView(int childPosition, int groupPosition, View convertView, ViewGroup parent) {
		 View returnView = convertView;
		 AreaHolder holder = null;
		 if (returnView != null&& (returnView.getTag() instanceof AreaHolder)) {
 			holder = (AreaHolder) returnView.getTag();
 		 }
 		 // 无历史view，新建一个
 		 if (holder == null) {
 			returnView =  inflater.inflate(R.layout.city_pick_listview_item1, parent, false);
 			holder = new AreaHolder(returnView);
 		 }
		 holder.bind((Area) getChild(childPosition, groupPosition),groupPosition,childPosition);
		 // Converts group and child indices into the flat position that keys expandHeights,
		 // expandedStates and expandedPosition, then wires this row's expandable panel.
		 prepareChildContent(returnView, getFlatPosition(groupPosition, childPosition));
		 return returnView;
	}
	
	 class AreaHolder {
		 private ImageView flagView;
		 private TextView nameView;
		 private LinearLayout competitionContainer;
		 private View divider;

		public AreaHolder(View v) {
			flagView = (ImageView) v.findViewById(R.id.ivCompetitionFlag);
			nameView = (TextView) v.findViewById(R.id.tvCompetitionName);
			competitionContainer = (LinearLayout) v.findViewById(R.id.llMoreContent);
			divider = v.findViewById(R.id.divider);//根据位置调整divider样式
			v.setTag(this);
		}

		public void bind(Area area,int groupPosition,int childPosition) {
			if(area!=null&&area.getName()!=null){
				nameView.setText(area.getName());
				SelectCompetitionAdapter.this.imageLoader.displayImage(ImageUrls.areaImageUrl(area.getArea_id()), flagView, R.drawable.ic_avatar_area);
				List<Competition> competitions = area.getCompetition();
				// Drops the entries left from an earlier binding of a recycled row before adding
				// this area's competitions.
				competitionContainer.removeAllViews();
				if(competitions!=null&&competitions.size()>0){
					for(int i=0;i<competitions.size();i++){
						Competition competition = competitions.get(i);
						RelativeLayout competitionItem = (RelativeLayout) SelectCompetitionAdapter.this.inflater.inflate(R.layout.item_select_competition, null, false);
						TextView competitionName = (TextView) competitionItem.findViewById(R.id.tvName);
						ImageView ivFlag = (ImageView) competitionItem.findViewById(R.id.ivFlag);
						competitionName.setText(competition.getName());
						// ballType is part of the competition image URL, so it needs to be set
						// before rows are bound.
						SelectCompetitionAdapter.this.imageLoader.displayImage(ImageUrls.competitionImageUrl(competition.getCompetition_id(),SelectCompetitionAdapter.this.ballType), ivFlag, R.drawable.ic_avatar_league);
						competitionContainer.addView(competitionItem);
						competitionItem.setTag(competition);
						//添加click事件
						competitionItem.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Competition competition = (Competition)v.getTag();
								Intent intent = new Intent(context,CompetitionActivity.class);
								intent.putExtra(AppConstants.competitionIdKey, competition.getCompetition_id());
								intent.putExtra(AppConstants.competitionNameKey, competition.getName());
								intent.putExtra(AppConstants.competitionFormatKey, competition.getFormat());
								// ballType is read from the adapter when tapped, not when bound,
								// so a later setBallType also affects entries already on screen.
								intent.putExtra("ball_type",ballType);
								context.startActivity(intent);
							}
						});
					}
				}
				LinearLayout.LayoutParams divdiderParam = (LinearLayout.LayoutParams) divider.getLayoutParams();
				// Rows in group 0 and the last child of each group get a full-width divider;
				// others get a left inset of select_competition_margin. E.g. in group 1 with 3
				// children, children 0 and 1 are inset and child 2 is full width.
				if(groupPosition == 0 || childPosition == SelectCompetitionAdapter.this.getChildCount(groupPosition)-1){//顶拉伸到顶，底拉伸到底
					divdiderParam.setMargins(0, 0, 0, 0);
				}else{//边留出间距
					divdiderParam.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.select_competition_margin), 0, 0, 0);
				}
				// Setting the params again makes the divider lay out with the changed margin.
				divider.setLayoutParams(divdiderParam);
			}
		}
	}
	 
	/**
	 * 事件监听器
	 * 
	 */
	public static interface ExpandListener {

		/**
		 * 展开事件
		 * 
		 * @param view
		 * @param position
		 */
		void onExpand(View view, int position);

		/**
		 * 收缩事件
		 * 
		 * @param view
		 * @param position
		 */
		void onCollapse(View view, int position);
	}

	/**
	 * 设置展开事件
	 * 
	 * @param listener
	 */
	public void setExpandListener(ExpandListener listener) {
		this.expandListener = listener;
	}

	public void clearExpandListener() {
		this.expandListener = null;
	}

	/**
	 * Type 0 is expand and 1 is collapse, matching the mode given to animateExpand; any other
	 * value notifies nothing.
	 */
	private void notifyExpandChange(int type, View view, int position) {
		if (this.expandListener != null)
			if (type == 0) {
				this.expandListener.onExpand(view, position);
			} else if (type == 1)
				this.expandListener.onCollapse(view, position);
	}

	public int getDuration() {
		return this.duration;
	}

	public void setDuration(int value) {
		// Negative durations throw; zero is accepted.
		if (value < 0) {
			throw new IllegalArgumentException("Duration is less than zero");
		}
		this.duration = value;
	}

	public boolean hasExpandedItem() {
		return this.expandedPosition != ListView.INVALID_POSITION;
	}

	public void prepareChildContent(View childItem, int collapsedPosition) {
		 View hiddenContent = childItem.findViewById(R.id.llMoreContent);
		 // Measures the panel using the row's current width and height so getMeasuredHeight has a
		 // value for the first-bind height cache.
		 hiddenContent.measure(childItem.getWidth(), childItem.getHeight());
		 bindExpandable(childItem, hiddenContent, collapsedPosition);
		 hiddenContent.requestLayout();
	}

	private void bindExpandable(final View target,
			final View hiddenContent,
			final int collapsedPosition) {
		// The panel that held the expanded row now shows another position, so it no longer stands
		// for the expanded row.
		if ((hiddenContent == this.expandedView)
				&& (collapsedPosition != this.expandedPosition)) {
			this.expandedView = null;
		}

		// When the expanded position is rebound, expandedView moves to whichever panel now shows
		// it.
		if (collapsedPosition == this.expandedPosition) {
			this.expandedView = hiddenContent;
		}

		// -1 marks a position with no cached height; only the first measurement per position is
		// stored, and later bindings reuse it.
		if (this.expandHeights.get(collapsedPosition, -1) == -1) {
			// 首次绑定时记录高度
			this.expandHeights.put(collapsedPosition,
					hiddenContent.getMeasuredHeight());
			updateVisibility(hiddenContent, collapsedPosition);
		} else {
			updateVisibility(hiddenContent, collapsedPosition);
		}

		// Tapping anywhere on the row toggles its panel; the listener keeps this binding's panel
		// and flat position.
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View clicked) {
				Animation lastAnimation = hiddenContent.getAnimation();

				// If an animation on this panel is still running, the tap is deferred by replaying
				// the click when that animation ends, so the toggle runs after it instead of over
				// it.
				if ((lastAnimation != null) && (lastAnimation.hasStarted())
						&& (!lastAnimation.hasEnded())) {
					lastAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationEnd(Animation animation) {
									clicked.performClick();
								}

								public void onAnimationRepeat(
										Animation animation) {
								}

								public void onAnimationStart(
										Animation animation) {
								}
							});
				} else {
					hiddenContent.setAnimation(null);
					// A visible panel means this tap collapses (1); a hidden one means it expands
					// (0). The row's bit is set or cleared to match.
					int type = hiddenContent.getVisibility() == View.VISIBLE ? 1
							: 0;

					if (type == 0) {// 展开
						// 设置展开状态
						SelectCompetitionAdapter.this.expandedStates.set(
								collapsedPosition, true);
					} else {// 收缩
						SelectCompetitionAdapter.this.expandedStates.set(
								collapsedPosition, false);
					}
					// Before opening a new row, the previously open one is collapsed: it is
					// animated and reported only if its panel view is still bound, but its bit is
					// cleared either way.
					if (type == 0) {// 展开
						// 判断展开项位置
						if ((SelectCompetitionAdapter.this.expandedPosition != ListView.INVALID_POSITION)
								&& (SelectCompetitionAdapter.this.expandedPosition != collapsedPosition)) {
							// 展开另一个，收缩当前
							if (SelectCompetitionAdapter.this.expandedView != null)// 收缩
							{
								animateExpand(
										SelectCompetitionAdapter.this.expandedView,
										1);
								SelectCompetitionAdapter.this
										.notifyExpandChange(
												1,
												SelectCompetitionAdapter.this.expandedView,
												SelectCompetitionAdapter.this.expandedPosition);
							}
							SelectCompetitionAdapter.this.expandedStates.set(
									SelectCompetitionAdapter.this.expandedPosition,
									false);
						}

						// 设置展开
						SelectCompetitionAdapter.this.expandedView = hiddenContent;
						SelectCompetitionAdapter.this.expandedPosition = collapsedPosition;
					} else if (SelectCompetitionAdapter.this.expandedPosition == collapsedPosition)// 再次点击
					{
						// Collapsing the open row clears the expanded position; collapsing any
						// other row leaves it unchanged.
						SelectCompetitionAdapter.this.expandedPosition = -1;
					}

					animateExpand(hiddenContent, type);
					notifyExpandChange(type, hiddenContent, collapsedPosition);
				}
			}
		});
	}

	private void updateVisibility(View hiddenContent, int collapsedPosition) {
		// 初始化可显情况
		ViewGroup.LayoutParams layoutParams = hiddenContent
				.getLayoutParams();

		// The cast needs the panel's parent to be a LinearLayout. Expanded panels are visible with
		// zero bottom margin; collapsed ones are GONE with minus their cached height as bottom
		// margin, e.g. a 120px panel gets -120.
		if (this.expandedStates.get(collapsedPosition)) {
			hiddenContent.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) layoutParams).bottomMargin = 0;
		} else {
			hiddenContent.setVisibility(View.GONE);
			// With no cached height, SparseIntArray.get returns 0, so the margin becomes 0.
			int value0 = 0 - this.expandHeights.get(collapsedPosition);
			((LinearLayout.LayoutParams) layoutParams).bottomMargin = value0;
		}
	}

	private void animateExpand(final View target, final int mode) {
		Animation animation = new ExpandCollapseAnimation(target, mode);
		animation.setDuration(getDuration());
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// After an expand ends, the list scrolls by the panel's bottom if the panel is not
				// visible at all or its visible area ends exactly at the list's visible bottom.
				if (mode == 0 && (SelectCompetitionAdapter.this.container instanceof ListView)) {// 展开后滚动列表
					ListView listView = (ListView) SelectCompetitionAdapter.this.container;
					int bottom = target.getBottom();
					Rect rect = new Rect();
					boolean bVisible = target.getGlobalVisibleRect(rect);
					Rect rect_list = new Rect();
					listView.getGlobalVisibleRect(rect_list);
					if (!bVisible) {
						listView.smoothScrollBy(bottom, SelectCompetitionAdapter.this.getDuration());
					} else {
						if (rect_list.bottom == rect.bottom) {
							listView.smoothScrollBy(bottom, SelectCompetitionAdapter.this.getDuration());
						}
					}
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		target.startAnimation(animation);
	}

	/**
	 * Returns false when no row is open. Otherwise it collapses the open row, animating only if
	 * its panel view is still bound, and calls no listener.
	 */
	public boolean collapseExpanded() {
		boolean result = true;
		if (hasExpandedItem()) {
			if (this.expandedView != null) {// 收缩
				animateExpand(this.expandedView, 1);
			}
			this.expandedStates.set(this.expandedPosition, false);
			this.expandedPosition = -1;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Wraps the given superstate; the BitSet is shared by reference with the adapter, not copied.
	 */
	public Parcelable onSaveInstanceState(Parcelable state) {
        SavedState ss = new SavedState(state);
        ss.expandedPosition = expandedPosition;
        ss.expandedStates = this.expandedStates;
        return ss;
    }

   public void onRestoreInstanceState(SavedState ss) {
       // A null state leaves the current expansion as it is. expandedView is not restored; it is
       // picked up again when the expanded position is next bound.
       if(ss!=null){
    	  this.expandedPosition = ss.expandedPosition;
	      this.expandedStates = ss.expandedStates;
       }
   }
    
	static class SavedState extends View.BaseSavedState {
		
        public int expandedPosition = ListView.INVALID_POSITION;
        public BitSet expandedStates = null;

        @SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            public SelectCompetitionAdapter.SavedState createFromParcel(Parcel in) {
                return new SelectCompetitionAdapter.SavedState(in);
            }

            public SelectCompetitionAdapter.SavedState[] newArray(int size) {
                return new SelectCompetitionAdapter.SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: superstate, expanded position, then the
         * bit set.
         */
        private SavedState(Parcel in) {
            super(in);
            this.expandedPosition = in.readInt();
            this.expandedStates = SelectCompetitionAdapter.readExpandedStates(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.expandedPosition);
            SelectCompetitionAdapter.writeExpandedStates(dest,this.expandedStates);
        }
	}
}
