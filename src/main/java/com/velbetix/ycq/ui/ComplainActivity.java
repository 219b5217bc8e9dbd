/*
 * Lists the complaint reasons for the reported kind and sends the one the user taps. The list
 * starts with only the "其它理由" entry, and a reason-list request tagged with startTime goes to the
 * job queue; its ComplainReasonListEvent rebuilds the list. Tapping a server reason sends
 * saveComplain, and a ComplainEvent with the same cmdId closes the screen on success. Tapping
 * "其它理由" hands the report to ComplainOtherReasonActivity, and this screen closes when that one
 * answers RESULT_OK. EventBus registration in onCreate must come before the submit so that no
 * reply is missed, and onDestroy undoes it.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.other.ComplainReason;
import com.velbetix.ycq.events.other.ComplainEvent;
import com.velbetix.ycq.events.other.ComplainReasonListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComplainReasonListRequest;
import unnamed.DataRepository;

/**
 * Reports a user or a post. Extras: "model" (the reported kind: user, post, competition_post,
 * sharedata_post, ...) and "id". Lists the server's reasons for that kind (ComplainReasonListRequest,
 * sent to the job queue directly since DataRepository has no method for it) plus "其它理由"; a
 * reason is sent with ComplainRequest, and "其它理由" opens ComplainOtherReasonActivity, which
 * sends its own text and answers RESULT_OK.
 */
public class ComplainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for ComplainOtherReasonActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_OTHER_REASON = 1;
    /**
     * Compared by text in onItemClick to tell this entry from the server's reasons, and always
     * kept as the last row.
     */
    private static final String OTHER_REASON = "其它理由";

    private String model;
    private String targetId;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<String> reasons = new ArrayList<String>();
    /**
     * Set when a complaint is sent and cleared only by its ComplainEvent, so repeated taps send
     * one complaint at a time.
     */
    private boolean sending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        model = getIntent().getStringExtra("model");
        targetId = getIntent().getStringExtra("id");

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("举报");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        ListView listView = (ListView) findViewById(R.id.complain_reason_listview);
        // Present before any reply arrives, so a report can still be made if the reason list never
        // loads.
        reasons.add(OTHER_REASON);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, reasons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // greenrobot EventBus throws on a second registration of the same subscriber, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The reply carries this cmdId back, which is how onEventMainThread tells it apart from
        // other screens' replies on the shared bus.
        ComplainReasonListRequest request = new ComplainReasonListRequest();
        request.setCmdId(startTime);
        request.setReportId(model);
        MyApplication.getInstance().getJobManager().submit(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any throw from unregister is swallowed so teardown always finishes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header or footer, so the row position indexes reasons directly.
        String reason = reasons.get(position);
        if (OTHER_REASON.equals(reason)) {
            Intent intent = new Intent(this, ComplainOtherReasonActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("id", targetId);
            startActivityForResult(intent, REQUEST_OTHER_REASON);
        } else if (!sending) {
            sending = true;
            DataRepository.getInstance().saveComplain(startTime, model, targetId, reason);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled other-reason screen leaves this one open for another choice.
        if (requestCode == REQUEST_OTHER_REASON && resultCode == RESULT_OK) {
            Toast.makeText(this, "举报已提交", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onEventMainThread(ComplainReasonListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A cached reply and a live success both rebuild the list; when both come, the later one
        // wins. Clearing first keeps "其它理由" from doubling: three server reasons give four rows
        // with it last.
        if (event.isFromCache || event.result == 0) {
            reasons.clear();
            if (event.data != null) {
                for (ComplainReason reason : event.data) {
                    reasons.add(reason.getReason());
                }
            }
            reasons.add(OTHER_REASON);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the current rows stay as they are.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(ComplainEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Cleared before the result is checked, so after a failure the user can pick a reason
        // again.
        sending = false;
        // A cached reply is treated like a success and also closes the screen.
        if (event.isFromCache || event.result == 0) {
            Toast.makeText(this, "举报已提交", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }
}
