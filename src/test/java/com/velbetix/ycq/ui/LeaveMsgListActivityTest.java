/*
 * Exercises the message boards of teams and players: LeaveMsgListActivity opens with a model_name
 * and model_id, CreateLeaveMsgActivity takes the text and picture, and CreateLeaveMsgService,
 * started by that screen, sends the message. Robolectric only records started services, so each
 * test builds the recorded service intent itself and waits until it stops itself before reloading
 * the board with pause and resume. Boards are read through SportsViews.rows, where a header row
 * naming the board comes first and each message reads writer|time|text.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.events.competition.CreateLeaveMsgEvent;
import com.velbetix.ycq.service.CreateLeaveMsgService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataRepository;

/** A team's message board (留言) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMsgListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void aMessageWrittenOnATeamsBoardShowsInItsList() throws Exception {
        // The modulo keeps the suffix to at most eight digits.
        String name = "lm" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(name);
        // as a notification about the board opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMsgListActivity.class);
        intent.putExtra("model_name", "team:soccer");
        // Team 105 is the board under test; other tests use other teams, so their messages do not
        // mix.
        intent.putExtra("model_id", "105");
        ActivityController<LeaveMsgListActivity> controller = Robolectric.buildActivity(LeaveMsgListActivity.class, intent).setup();
        final LeaveMsgListActivity board = controller.get();
        final ListView list = (ListView) board.findViewById(R.id.listView);
        StandIn.waitFor("the team header", () -> SportsViews.rows(list).toString().contains("南园体育"));

        // the compose button opens the compose screen for this board
        board.findViewById(R.id.llMenuItem0).performClick();
        Intent compose = shadowOf(board).getNextStartedActivity();
        assertEquals(CreateLeaveMsgActivity.class.getName(), compose.getComponent().getClassName());
        // The board hands its display name on to the compose screen.
        assertEquals("南园体育", compose.getStringExtra("name"));
        CreateLeaveMsgActivity create = Robolectric.buildActivity(CreateLeaveMsgActivity.class, compose).setup().get();
        // The writer's name is part of the text, so this run's message can be told apart from
        // older ones on the same board.
        final String text = "南园加油 " + name;
        ((EditText) create.findViewById(R.id.reply_edt)).setText(text);
        create.findViewById(R.id.llMenuItem0).performClick();
        // The screen closes right on submit; sending is left to the service.
        assertTrue(create.isFinishing());
        // the screen hands the message to the service that sends it
        final CreateLeaveMsgService service = Robolectric.buildService(CreateLeaveMsgService.class,
                shadowOf(create).getNextStartedService()).create().startCommand(0, 1).get();
        StandIn.waitFor("the message sent", () -> shadowOf(service).isStoppedBySelf());

        // back on the board, which reloads as it shows again
        controller.pause().resume();
        StandIn.waitFor("the message", () -> SportsViews.rows(list).toString().contains(text));
        // the board's header, then the message with its writer
        assertEquals(Arrays.asList("南园体育的留言板", name + "|刚刚|" + text), SportsViews.rows(list));
    }

    @Test
    public void eachMessageOfAPlayersBoardShowsInItsOwnRowNewestFirst() throws Exception {
        String name = "lr" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(name);
        StandIn.Events events = new StandIn.Events();
        try {
            for (int i = 1; i <= 2; i++) {
                // Each message is awaited before the next is written, so 第1条 is stored before 第2条
                // and newest-first order is well defined.
                DataRepository.getInstance().saveCreateLeaveMsg(60 + i, "team_member:soccer", "1022", name + " 第" + i + "条", null);
                events.await(CreateLeaveMsgEvent.class, 60 + i);
            }
        } finally {
            events.close();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMsgListActivity.class);
        intent.putExtra("model_name", "team_member:soccer");
        intent.putExtra("model_id", "1022");
        LeaveMsgListActivity board = Robolectric.buildActivity(LeaveMsgListActivity.class, intent).setup().get();
        final ListView list = (ListView) board.findViewById(R.id.listView);
        // the board's name and its messages come as two replies
        final List<String> rows = Arrays.asList("孙杰的留言板", name + "|刚刚|" + name + " 第2条", name + "|刚刚|" + name + " 第1条");
        // Exact equality is waited for, since the name and the messages arrive separately; the
        // label carries the expected rows for the failure message.
        StandIn.waitFor("the board's name and messages " + rows, () -> SportsViews.rows(list).equals(rows));
    }

    @Test
    public void aMessageWithAPictureIsSentByTheServiceAndShowsThePicture() throws Exception {
        String name = "lp" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMsgListActivity.class);
        intent.putExtra("model_name", "team:soccer");
        intent.putExtra("model_id", "104");
        ActivityController<LeaveMsgListActivity> controller = Robolectric.buildActivity(LeaveMsgListActivity.class, intent).setup();
        LeaveMsgListActivity board = controller.get();
        board.findViewById(R.id.llMenuItem0).performClick();
        CreateLeaveMsgActivity create = Robolectric.buildActivity(CreateLeaveMsgActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();

        // a picture chosen in the picker
        File picture = File.createTempFile("leave", ".png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.findViewById(R.id.ivImage).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The paths extra is an ArrayList of file paths, the same shape EditProfileTest returns
        // from the picker.
        picked.putExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, picked);
        final String text = "西湖的照片 " + name;
        ((EditText) create.findViewById(R.id.reply_edt)).setText(text);
        create.findViewById(R.id.llMenuItem0).performClick();

        // the service uploads the picture, then sends the message, then stops
        Intent send = shadowOf(create).getNextStartedService();
        assertEquals(CreateLeaveMsgService.class.getName(), send.getComponent().getClassName());
        final CreateLeaveMsgService service = Robolectric.buildService(CreateLeaveMsgService.class, send)
                .create().startCommand(0, 1).get();
        StandIn.waitFor("the message sent", () -> shadowOf(service).isStoppedBySelf());

        controller.pause().resume();
        final ListView list = (ListView) board.findViewById(R.id.listView);
        StandIn.waitFor("the message", () -> SportsViews.rows(list).toString().contains(text));
        // Row 1 is the first message, after the header row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.tvText)).getText().toString());
        row.findViewById(R.id.ivCommentImage).performClick();
        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) shadowOf(board).getNextStartedActivity().getSerializableExtra("paths");
        // The picture the row opens is expected to be the uploaded copy, whose path contains
        // /files/, rather than the local temp file.
        assertTrue(paths.toString(), paths.get(0).contains("/files/"));
    }

    @Test
    public void anEmptyMessageIsRefusedAndTheUserIsTold() throws Exception {
        StandIn.signUpAndLogIn("le" + System.nanoTime() % 100000000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMsgListActivity.class);
        intent.putExtra("model_name", "team:soccer");
        intent.putExtra("model_id", "103");
        LeaveMsgListActivity board = Robolectric.buildActivity(LeaveMsgListActivity.class, intent).setup().get();
        board.findViewById(R.id.llMenuItem0).performClick();
        CreateLeaveMsgActivity create = Robolectric.buildActivity(CreateLeaveMsgActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();

        // nothing written, no picture: the screen closes and the server refuses the message
        create.findViewById(R.id.llMenuItem0).performClick();
        // Even with nothing written the screen closes at once; the refusal only comes once the
        // service sends.
        assertTrue(create.isFinishing());
        Robolectric.buildService(CreateLeaveMsgService.class, shadowOf(create).getNextStartedService())
                .create().startCommand(0, 1);
        StandIn.waitFor("the refusal", () -> "留言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // as a refused post: kept as a draft, which the notification reopens
        Notification failed = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        assertEquals("发布失败！（点击查看留言）", String.valueOf(failed.extras.get(Notification.EXTRA_TEXT)));
        Intent reopen = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(CreateLeaveMsgActivity.class.getName(), reopen.getComponent().getClassName());
        // The draft extra lets the compose screen reopen with what was written.
        assertNotNull(reopen.getSerializableExtra("draft"));
    }
}
