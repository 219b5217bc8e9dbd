/*
 * Walks EditProfileActivity through a full edit by a freshly signed-up user: both pictures come
 * from a replayed picker result, name, bio and gender are set in the form, and the e-mail and
 * password fields each open a screen that changes the value on the server and hands it back as an
 * activity result. After saving, the profile is fetched again, and a log-in with the new e-mail
 * and password checks that the changes reached the server. One StandIn.Events listener serves each
 * test, opened in setUp and closed in tearDown, and requests use fixed command ids 101 to 103 so
 * their replies can be awaited.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.user.LoginEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DataRepository;

/** Editing one's profile: pictures, name, bio and gender, and the e-mail and password screens. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private StandIn.Events events;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
    }

    @After
    public void tearDown() {
        events.close();
    }

    @Test
    public void editedProfileEmailAndPasswordAreSavedOnTheServer() throws Exception {
        // The nanoTime suffix keeps the name unique, so sign-up cannot fail on a name left by an
        // earlier run.
        String name = "edit" + System.nanoTime();
        StandIn.signUpAndLogIn(name);
        // The fetched profile is handed to the screen as the USER extra, which fills the form.
        DataRepository.getInstance().saveUserProfile(101);
        User me = events.await(UserProfileEvent.class, 101).user;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("USER", me)).setup().get();
        assertEquals(name, text(edit, R.id.etName));

        pick(edit, R.id.civProfilePic);
        pick(edit, R.id.ivBackgroundPic);
        String newName = "ed" + System.nanoTime();
        ((EditText) edit.findViewById(R.id.etName)).setText(newName);
        ((EditText) edit.findViewById(R.id.etDescription)).setText("一起去看球");
        // Chosen here and checked below as gender 2 in the saved profile.
        edit.findViewById(R.id.tvFemale).performClick();

        // the e-mail and password screens change them on the server and hand the value back
        String email = newName + "@example.org";
        Activity resetEmail = openForResult(edit, R.id.etEmail, ResetEmailActivity.class);
        ((EditText) resetEmail.findViewById(R.id.etPassword)).setText("secret1");
        ((EditText) resetEmail.findViewById(R.id.etEmail)).setText(email);
        returnResult(edit, resetEmail);
        assertEquals(email, text(edit, R.id.etEmail));
        Activity resetPassword = openForResult(edit, R.id.etPassword, ResetPasswordActivity.class);
        ((EditText) resetPassword.findViewById(R.id.etPassword0)).setText("secret1");
        ((EditText) resetPassword.findViewById(R.id.etPassword)).setText("secret2");
        ((EditText) resetPassword.findViewById(R.id.etPassword2)).setText("secret2");
        returnResult(edit, resetPassword);
        assertEquals("secret2", text(edit, R.id.etPassword));

        // llMenuItem0 saves; the screen finishing with RESULT_OK is the sign the save succeeded.
        edit.findViewById(R.id.llMenuItem0).performClick();
        StandIn.waitFor("the saved profile", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        DataRepository.getInstance().saveUserProfile(102);
        User saved = events.await(UserProfileEvent.class, 102).user;
        assertEquals(newName, saved.getUsername());
        assertEquals("一起去看球", saved.getOne_word());
        assertEquals(2, saved.getGender());
        assertEquals(email, saved.getEmail());
        // Both pictures must have been given a non-empty value by the server after upload.
        assertFalse(saved.getProfile_picture() == null || saved.getProfile_picture().isEmpty());
        assertFalse(saved.getBackground_picture() == null || saved.getBackground_picture().isEmpty());
        DataRepository.getInstance().saveLegacyLogin(103, email, "secret2", "cn", null, null, 0, null, null);
        // Result 0, as for every successful request here, shows the new e-mail and password are
        // stored.
        assertEquals(0, events.await(LoginEvent.class, 103).result);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Taps a picture; the picker answers with a small picture file, as its result Intent. */
    private static void pick(EditProfileActivity edit, int id) throws Exception {
        edit.findViewById(id).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // Robolectric records a start-for-result in the plain started queue too; popping it there
        // keeps later reads of that queue from seeing this start.
        shadowOf(edit).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), picker.intent.getComponent().getClassName());
        File file = new File(edit.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        // A tiny 8x8 JPEG written to the cache dir gives the screen a real file to read and
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // receiveResult runs the screen's onActivityResult as if the picker had returned the paths
        // list.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
    }

    /** Taps the field and starts the screen it opens for a result. */
    private static Activity openForResult(Activity caller, int id, Class<? extends Activity> screen) {
        caller.findViewById(id).performClick();
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Submits the screen, waits until it closes and hands its result to the caller. */
    private static void returnResult(Activity caller, Activity screen) throws Exception {
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor("the change", screen::isFinishing);
        assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        // The screen's own start intent is the one the caller started, so receiveResult can match
        // it to that request's code.
        Intent started = new Intent(screen.getIntent());
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
