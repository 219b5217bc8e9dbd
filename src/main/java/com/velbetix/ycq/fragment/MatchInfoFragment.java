/*
 * Shows one match's details and a newest-first list of its events. Arguments seed matchInfo,
 * matchId and ballType. onRefresh then asks DataRepository to load the match under requestId and
 * tells the host activity to load. Replies arrive on the EventBus main thread as
 * CompetitionInfoEvent, ABMatchEvent and MatchInfoEvent, and each is kept only when its cmdId
 * matches requestId. The MatchInfoEvent handler turns substitutions, bookings and goals into
 * MatchEventItem rows, sorts them, adds extra-time and penalty markers and hands everything to
 * CompetitionAdapter. The loaded and refreshing flags link setupContent, onRefresh and that
 * handler.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.Booking;
import com.velbetix.ycq.entities.match.Event;
import com.velbetix.ycq.entities.match.Goal;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Substitution;
import com.velbetix.ycq.events.match.ABMatchEvent;
import com.velbetix.ycq.events.match.CompetitionInfoEvent;
import com.velbetix.ycq.events.match.MatchInfoEvent;
import com.velbetix.ycq.ui.MatchDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.MatchEventItem;
import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.CompetitionAdapter;

public class MatchInfoFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "MatchInfoFragment";
    
    private ListView listView;
    
    private SwipeRefreshLayout refreshLayout;
    /**
     * Taken from the latest accepted CompetitionInfoEvent and passed to the adapter as its extra
     * source.
     */
    private String competitionFormat;
    private CompetitionAdapter adapter;
    /**
     * Set only after a MatchInfoEvent with non-null data has been applied; from then on
     * setupContent reuses the fetched matchInfo instead of the arguments and does not start a
     * refresh.
     */
    private boolean loaded = false;
    /**
     * True from onRefresh until a MatchInfoEvent ends the request; while it is set, further
     * onRefresh calls do nothing.
     */
    private boolean refreshing = false;

    private MatchInfo matchInfo;
    private String matchId;
    private String ballType;
    
    private Context context;
    /**
     * Both lists outlive the view, so setupContent can push them into the adapter again when the
     * view is recreated; events is rebuilt in place, and matches is replaced by each ABMatchEvent.
     */
    private List<MatchEventItem> events = new ArrayList<MatchEventItem>();
    private List<MatchInfo> matches = new ArrayList<MatchInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_info, null);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // greenrobot EventBus throws on a second register, so the check lets this run again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        initViews(rootView);
        bindListeners();
        setupContent();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from unregister is swallowed so it cannot escape onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {}
    }
    
    private void initViews(View rootView){
        listView = (ListView) rootView.findViewById(R.id.match_info_listview);
        listView.setDivider(null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(
                R.color.purple, 
                R.color.purple, 
                R.color.purple, 
                R.color.purple);
    }
    
    private void bindListeners(){
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupContent() {
        if(!loaded) {
            matchInfo = (MatchInfo) getArguments().get("matchinfo");
            matchId = getArguments().getString(AppConstants.matchIdKey);
            ballType = getArguments()
                    .getString("ball_type");
            // Score fields are forced to "0" so the adapter shows zeros until fresh data arrives;
            // when present, the passed object's id and non-empty match type win over the separate
            // argument keys.
            if (matchInfo != null) {
                matchInfo.setHts_A("0");
                matchInfo.setHts_B("0");
                matchInfo.setFs_A("0");
                matchInfo.setFs_B("0");
                matchInfo.setEts_A("0");
                matchInfo.setEts_B("0");
                matchInfo.setPs_A("0");
                matchInfo.setPs_B("0");
                matchInfo.setS_A("0");
                matchInfo.setS_B("0");
                matchId = matchInfo.getMatch_id();
                if (!TextUtils.isEmpty(matchInfo.getRealMatchType())) {
                    ballType = matchInfo.getRealMatchType();
                }
            }
        } else {
            // loaded is only set after a non-null reply, so matchInfo is non-null here.
            matchId = matchInfo.getMatch_id();
            ballType = matchInfo.getRealMatchType();
        }

        if (TextUtils.isEmpty(ballType)) {
            ballType = "soccer";
        }

        // One adapter is kept for the fragment's life and only reconfigured; requestQueue comes
        // from the base class.
        if(adapter == null) {
            adapter = new CompetitionAdapter(context, requestQueue);
        }
        adapter.setBallType(ballType);
        // Without a passed MatchInfo the list gets its adapter later, in the MatchInfoEvent
        // handler.
        if (matchInfo != null) {
            adapter.setMatchInfo(matchInfo);
            listView.setAdapter(adapter);
        }
        
        // The first setup starts a fetch. A recreated view, or one shown while a fetch is running,
        // gets the cached lists instead.
        if (!refreshing && !loaded) {
            onRefresh();
        } else {
            adapter.setMatches(matches);
            adapter.setEvents(events);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onRefresh() {
        // Drops a swipe or call that arrives while a request is still open, so one request is in
        // flight at a time.
        if (refreshing) return;
        refreshing = true;
        // Showing the spinner is posted 100 ms later and only if it is not already showing, as it
        // is after a user swipe.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        // The request is tagged with requestId so the handlers below can pick out its replies; the
        // host must be a MatchDetailActivity or the cast throws.
        DataRepository.getInstance().saveMatchInfo(requestId, matchId, ballType);
        ((MatchDetailActivity)getActivity()).loadMatchData();
    }
    
    public void onEventMainThread(CompetitionInfoEvent event) {
        // Cached replies are always used; fresh ones only when result is 0. The ABMatchEvent
        // handler uses the same rule.
        if (event.cmdId == requestId) {
            if (!event.isFromCache && event.result != 0) return;
            if (event.data != null) {
                competitionFormat = event.data.getCompetition_format();
                adapter.setExtraSource(competitionFormat);
            }
        }
    }
    
    public void onEventMainThread(ABMatchEvent event) {
        if (event.cmdId == requestId) {
            if (!event.isFromCache && event.result != 0) return;
            matches = event.getMatches();
            adapter.setMatches(matches);
            adapter.notifyDataSetChanged();
        }
    }
    
    public void onEventMainThread(MatchInfoEvent event) {
        if (event.cmdId == requestId) {
            // A failed fresh reply or a reply without data only ends the refresh; loaded stays as
            // it was, so the next swipe retries.
            if (event.isFromCache || event.result == 0) {
                
            } else {
                refreshing = false;
                refreshLayout.setRefreshing(false);
                return;
            }
            if (event.data == null) {
                refreshing = false;
                refreshLayout.setRefreshing(false);
                return;
            }
            matchInfo = event.data;
            // Two follow-up requests go out under the same requestId: one with both team ids, true
            // and 5, and one with the competition id and ball type.
            DataRepository.getInstance().saveTeamCombat(requestId, matchInfo.getTeam_A_id(), matchInfo.getTeam_B_id(), true, 5);   
            DataRepository.getInstance().saveCompetitionInfo(requestId, matchInfo.getCompetition_id(), ballType);
            
            if (TextUtils.isEmpty(matchInfo.getFs_A()) && TextUtils.isEmpty(matchInfo.getFs_B())){
                matchInfo.setFs_A("0");
                matchInfo.setFs_B("0");
            }
            // Every reply rebuilds the list from scratch. Minutes must parse as decimal integers,
            // or NumberFormatException escapes the handler; an empty extra minute counts as 0. For
            // example "45" with extra "2" gives minute 45 and extra 2.
            events.clear();
            List<Substitution> substitutions = matchInfo.getSubstitutions();
            if(substitutions != null && !substitutions.isEmpty()){
                for(Substitution s : substitutions){
                    int minute = Integer.parseInt(s.getMinute());
                    int minute_extra = 0;
                    if(!TextUtils.isEmpty(s.getMinute_extra())){
                        minute_extra = Integer.parseInt(s.getMinute_extra());
                    }
                    MatchEventItem event2 = new MatchEventItem();
                    event2.setEvents(s.getEvent());
                    event2.setMinute(minute);
                    event2.setMinuteExtra(minute_extra);
                    event2.setType("substitution");
                    events.add(event2);
                }
            }
            
            List<Booking> bookings = matchInfo.getBookings();
            if(bookings != null && !bookings.isEmpty()){
                for(Booking b : bookings){
                    int minute = Integer.parseInt(b.getMinute());
                    int  minute_extra = 0;
                    if(!TextUtils.isEmpty(b.getMinute_extra())){
                        minute_extra = Integer.parseInt(b.getMinute_extra());
                    }
                    MatchEventItem event2 = new MatchEventItem();
                    event2.setEvents(b.getEvent());
                    event2.setMinute(minute);
                    event2.setMinuteExtra(minute_extra);
                    event2.setType("booking");
                    events.add(event2);
                }
            }
            
            List<Goal> goals = matchInfo.getGoals();
            // s_a and s_b are a running tally in goal-list order, and each goal item keeps the
            // score reached after it. The first Event of a goal decides team and code: if team A
            // scores and then a team A player scores an own goal, the items read 1-0 and then 1-1.
            int s_a = 0;
            int s_b = 0;
            if(goals != null && !goals.isEmpty()){
                for(Goal g : goals){
                    int minute = Integer.parseInt(g.getMinute());
                    int  minute_extra = 0;
                    if(!TextUtils.isEmpty(g.getMinute_extra())){
                        minute_extra = Integer.parseInt(g.getMinute_extra());
                    }
                    MatchEventItem event2 = new MatchEventItem();
                    event2.setEvents(g.getEvent());
                    event2.setMinute(minute);
                    event2.setMinuteExtra(minute_extra);
                    event2.setType("goal");
                    // an own goal counts for the opposing team
                    if(((Event) g.getEvent().get(0)).getTeam_id().equals(matchInfo.getTeam_A_id())){
                        if(((Event) g.getEvent().get(0)).getCode().equals("OG")){
                            s_b++;
                        } else {
                            s_a++;
                        }
                    } else {
                        if(((Event) g.getEvent().get(0)).getCode().equals("OG")){
                            s_a++;
                        } else {
                            s_b++;
                        }
                    }
                    event2.setHomeScore(s_a);
                    event2.setAwayScore(s_b);
                    events.add(event2);
                }
            }
            
            // The sort puts later minutes first and breaks ties by the larger extra minute, so
            // 90+3 comes before 90+1, which comes before 45. Collections.sort is stable, so full
            // ties keep their build order: substitutions, then bookings, then goals.
            Collections.sort(events, new Comparator(){
                @Override
                public int compare(Object l, Object r) {
                    MatchEventItem o1 = (MatchEventItem) l;
                    MatchEventItem o2 = (MatchEventItem) r;
                    return compareEvents(o1, o2);
                }
                
                public int compareEvents(MatchEventItem o1, MatchEventItem o2) {
                    if (o1.getMinute() != o2.getMinute()) return o2.getMinute() - o1.getMinute(); 
                    else return o2.getMinuteExtra() - o1.getMinuteExtra();
                }
                
            });
            
            // Both extra-time scores must be non-empty for the markers to be added.
            if(!TextUtils.isEmpty(matchInfo.getEts_A()) && !TextUtils.isEmpty(matchInfo.getEts_B())){
                // mark where extra time ends, before the first event of regular time
                for(int i = 0; i < events.size(); i++){
                    MatchEventItem tempEvent = events.get(i);
                    int minute = tempEvent.getMinute();
                    // Because the list runs newest first, the marker goes just above the first
                    // event in minute 90 or earlier. For minutes [118, 105, 90, 60] it is inserted
                    // at index 2. If every event is after minute 90, no marker is added.
                    if(minute <= 90 ){
                        MatchEventItem item1 = new MatchEventItem();
                        item1.setType("extra");
                        events.add(i, item1);
                        break;
                    }
                }
                // With both penalty scores present, a row of type "soccer" is put at the very top,
                // above all events.
                if(!TextUtils.isEmpty(matchInfo.getPs_A()) && !TextUtils.isEmpty(matchInfo.getPs_B())){
                    MatchEventItem item2 = new MatchEventItem();
                    item2.setType("soccer");
                    events.add(0,item2);
                    
                } else {
                    matchInfo.setPs_A("0");
                    matchInfo.setPs_B("0");
                }
                
            } else {    
                // Without extra time both the extra-time and penalty fields become "0" for
                // display.
                matchInfo.setEts_A("0");
                matchInfo.setEts_B("0");
                matchInfo.setPs_A("0");
                matchInfo.setPs_B("0");
            }
            listView.setAdapter(adapter);
            adapter.setMatchInfo(matchInfo);
            adapter.setEvents(events);
                
            adapter.notifyDataSetChanged();
            Log.e(TAG, events.toString());
            // State is updated only after the adapter has the new data, so a failure earlier in
            // the handler leaves refreshing set.
            loaded = true;
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }
}
