/*
 * Robolectric tests of account flows: sign-in, forgot password, guest skip, phone login,
 * registration, logout, password change, privacy switches and comment privacy. Each test opens a
 * real activity, types into its fields and clicks its buttons, then checks the user data the app
 * writes to its user preferences, the toast or SweetAlert answer it shows, and the activity it
 * starts next. The tests that create accounts or send requests go through the Jobs helpers to a
 * server that Host prepares, so their results depend on real responses. Validation tests check
 * that no dialog appears, which shows that nothing was sent.
 */
package com.AllaFen.Social_tok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.ManageAccount.ChangePasswordActivity;
import com.AllaFen.Social_tok.Activities.ManageAccount.ManageMyAccountActivity;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.CommentPrivecy;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyAndSafety;
import com.AllaFen.Social_tok.Activities.PrivacySettingsActivity;
import com.AllaFen.Social_tok.Activities.Register;
import com.AllaFen.Social_tok.Activities.SignUpActivity;
import com.AllaFen.Social_tok.Models.RegisterModel;

import cn.pedant.SweetAlert.SweetAlertDialog;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.AllaFen.Social_tok.Jobs.alertAfter;
import static com.AllaFen.Social_tok.Jobs.assertStarted;
import static com.AllaFen.Social_tok.Jobs.next;
import static com.AllaFen.Social_tok.Jobs.openNext;
import static com.AllaFen.Social_tok.Jobs.type;
import static com.AllaFen.Social_tok.Jobs.withText;
import static com.AllaFen.Social_tok.Jobs.content;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every user-preference key that logout must leave present but empty; each one is read with
     * the default "unset" to tell an empty value from a missing key.
     */
    private static final String[] KEYS = {"id", "name", "email", "phone", "slug", "gender", "social_image", "picture",
            "social_type", "instagram", "youtube", "bio", "status", "token", "remember_token"};

    @Before
    public void setUp() throws Exception {
        // Called before every test, ahead of any activity or server call.
        Host.setUp();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The preference store where the app keeps the logged-in user; the tests read and seed user
     * fields here.
     */
    private static SharedPreferences prefs() {
        return Utility.userSharedPreference(app());
    }

    /**
     * setup() takes the activity through creation to resumed, so its views exist and their click
     * listeners are attached before a test clicks them.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The app's reaction to an answer, such as starting MainActivity or finishing a screen, runs
     * from this confirm click, so tests call it before checking the next activity.
     */
    private static void confirm(Dialog alert) {
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /**
     * Requires the click to show a dialog, since getLatestDialog is dereferenced; the wait ends
     * when that dialog closes, which is when the request has been answered and its toast has been
     * posted.
     */
    private static String toastAfterAnswer(Runnable click) throws InterruptedException {
        click.run();
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the SweetAlert that alertAfter yields after the login click, so callers can read its
     * type or confirm it.
     */
    private static SweetAlertDialog signIn(SignUpActivity screen, String email, String password) throws InterruptedException {
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_password, password);
        return alertAfter(() -> screen.findViewById(R.id.btn_login).performClick());
    }

    @Test
    public void signInStoresTheUserAndSendsTheFirebaseRegId() throws Exception {
        String email = Jobs.email();
        RegisterModel.Data user = Jobs.register("Stored Name", email, "pass12");
        // Seeds the push registration id; the assertion on "token" below shows that sign-in copies
        // it into the user preferences.
        app().getSharedPreferences("Firbase_Token", Context.MODE_PRIVATE).edit().putString("regId", "reg-42").commit();
        SignUpActivity screen = open(SignUpActivity.class);
        confirm(signIn(screen, email, "pass12"));
        assertEquals(user.getId(), prefs().getString("id", null));
        assertEquals("Stored Name", prefs().getString("name", null));
        assertEquals(email, prefs().getString("email", null));
        // Jobs.register is given no phone, so this number is the one that helper's registration
        // stores for the user.
        assertEquals("5550100", prefs().getString("phone", null));
        assertEquals(user.getSlug(), prefs().getString("slug", null));
        assertEquals("reg-42", prefs().getString("token", null));
        assertTrue(Utility.isLogin(app()));
        // next(screen) yields the intent the sign-in screen started after the confirm click.
        assertStarted(MainActivity.class, next(screen));
    }

    @Test
    public void signInWithAnEmptyFieldToastsAndSendsNothing() {
        SignUpActivity screen = open(SignUpActivity.class);
        // Both fields are empty and the email is checked first; the second click shows that a
        // password of spaces counts as empty.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Your Email", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_email, Jobs.email());
        type(screen, R.id.et_password, "   ");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // No dialog at all means no request was started for either click.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordAnswersKnownUnknownAndEmptyEmail() throws Exception {
        String email = Jobs.email();
        Jobs.register("Forgetful", email, "pass12");
        SignUpActivity screen = open(SignUpActivity.class);
        String[] emails = {email, Jobs.email()};
        // Matched by index with emails: a registered email gets a success alert, a
        // never-registered one an error alert.
        int[] types = {SweetAlertDialog.SUCCESS_TYPE, SweetAlertDialog.ERROR_TYPE};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.tv_forgot_password).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.etemail)).setText(emails[i]);
            SweetAlertDialog alert = alertAfter(() -> form.findViewById(R.id.liChat).performClick());
            assertEquals(types[i], alert.getAlertType());
            confirm(alert);
        }
        // With an empty email field the form toasts and stays open instead of sending.
        screen.findViewById(R.id.tv_forgot_password).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.liChat).performClick();
        assertEquals("Enter Your Email", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
    }

    @Test
    public void skipEntersAsGuest() {
        // A signed-in user is seeded first so the test can show that skip clears the id to an
        // empty string rather than keeping the old one.
        Jobs.signIn(app(), new com.google.gson.Gson().fromJson("{\"id\":\"9\",\"name\":\"Old\"}", RegisterModel.Data.class));
        SignUpActivity screen = open(SignUpActivity.class);
        screen.findViewById(R.id.tv_skip).performClick();
        assertEquals("", prefs().getString("id", null));
        assertFalse(Utility.isLogin(app()));
        // openNext checks that MainActivity is the activity started next.
        openNext(screen, MainActivity.class);
    }

    @Test
    public void phoneLoginStoresTheDemoUser() {
        SignUpActivity screen = open(SignUpActivity.class);
        withText(screen.getWindow().getDecorView(), "Phone").performClick();
        // Phone login sends no request: it stores a fixed demo user with id "1" and marks the app
        // as logged in.
        assertEquals("1", Utility.getLoginId(app()));
        assertEquals("Jane Doe", prefs().getString("name", null));
        assertTrue(Utility.isLogin(app()));
        assertStarted(MainActivity.class, next(screen));
    }

    @Test
    public void registerStoresTheUserAndATakenEmailShowsTheServerMessage() throws Exception {
        String email = Jobs.email();
        // Both passes use the same email: the first registers it, the second gets the server's
        // rejection, so only the first pass enters the success branch.
        String[] messages = {"Register Successfully!", "Email already registered"};
        for (String message : messages) {
            Register screen = open(Register.class);
            type(screen, R.id.et_first_name, "New Comer");
            type(screen, R.id.et_mobileNo, "5550199");
            type(screen, R.id.et_email, email);
            type(screen, R.id.et_password, "pass12");
            type(screen, R.id.et_confirm_password, "pass12");
            SweetAlertDialog alert = alertAfter(() -> screen.findViewById(R.id.btn_register).performClick());
            assertEquals(message, content(alert));
            if (alert.getAlertType() == SweetAlertDialog.SUCCESS_TYPE) {
                assertEquals("New Comer", prefs().getString("name", null));
                assertEquals("5550199", Utility.getPhoneId(app()));
                assertEquals(email, prefs().getString("email", null));
                assertTrue(Utility.isLogin(app()));
                confirm(alert);
                assertStarted(MainActivity.class, next(screen));
            }
        }
    }

    @Test
    public void registerChecksEachFieldAndMatchingPasswordsBeforeSending() {
        Register screen = open(Register.class);
        int[] fields = {R.id.et_first_name, R.id.et_mobileNo, R.id.et_email, R.id.et_password, R.id.et_confirm_password};
        String[] values = {"Name", "5550123", Jobs.email(), "pass12", "pass13"};
        String[] toasts = {"First Name", "Enter Mobile No.", "Enter Your Email", "Password", "Confirm Password", "Password not match"};
        // Runs fields.length + 1 = 6 clicks, each before field i is filled, so click i reports
        // field i as missing; the last click has every field filled but pass12 against pass13,
        // giving "Password not match".
        for (int i = 0; i <= fields.length; i++) {
            screen.findViewById(R.id.btn_register).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(screen, fields[i], values[i]);
            }
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutFromSettingsEmptiesEveryKeyAndOpensSignIn() {
        Jobs.signIn(app(), new com.google.gson.Gson().fromJson("{\"id\":\"9\",\"name\":\"Old\",\"phone\":\"1\"}", RegisterModel.Data.class));
        // Gives bio and token non-empty values so the loop below proves that logout empties them
        // too.
        prefs().edit().putString("bio", "b").putString("token", "t").commit();
        PrivacySettingsActivity settings = open(PrivacySettingsActivity.class);
        withText(settings.getWindow().getDecorView(), "Logout").performClick();
        for (String key : KEYS) {
            assertEquals(key, "", prefs().getString(key, "unset"));
        }
        assertFalse(Utility.isLogin(app()));
        Intent signIn = next(settings);
        assertStarted(SignUpActivity.class, signIn);
        // Exactly these two flags, so the sign-in screen starts a new task and the settings back
        // stack is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, signIn.getFlags());
        // A second null intent shows logout started only the sign-in screen.
        assertNull(next(settings));
    }

    @Test
    public void changePasswordFromSettingsThroughManageAccount() throws Exception {
        String email = Jobs.email();
        RegisterModel.Data user = Jobs.register("Changer", email, "old123");
        Jobs.signIn(app(), user);
        PrivacySettingsActivity settings = open(PrivacySettingsActivity.class);
        withText(settings.getWindow().getDecorView(), "Manage my account").performClick();
        ManageMyAccountActivity manage = openNext(settings, ManageMyAccountActivity.class);
        // The phone shown comes from the signed-in user that Jobs.register created.
        assertEquals("5550100", text(manage, R.id.phoneNumber));
        manage.findViewById(R.id.relPasseord).performClick();
        ChangePasswordActivity change = openNext(manage, ChangePasswordActivity.class);
        String[] current = {"wrong9", "old123"};
        String[] messages = {"Old password does not match", "Password Changed Successfully!"};
        // Pass 0 uses a wrong current password and gets an error alert with the screen still open;
        // pass 1 uses the right one, and confirming the success alert finishes the screen.
        for (int i = 0; i < 2; i++) {
            type(change, R.id.rtCurrentPassword, current[i]);
            type(change, R.id.rtNewPassword, "new456");
            type(change, R.id.rtRetypeNewPassword, "new456");
            SweetAlertDialog alert = alertAfter(() -> withText(change.getWindow().getDecorView(), "Submit").performClick());
            assertEquals(messages[i], content(alert));
            assertEquals(i == 0 ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.SUCCESS_TYPE, alert.getAlertType());
            confirm(alert);
            assertEquals(i == 1, change.isFinishing());
        }
        // Signing in afterwards shows the server replaced the password: the old one fails and the
        // new one works.
        SignUpActivity screen = open(SignUpActivity.class);
        assertEquals(SweetAlertDialog.ERROR_TYPE, signIn(screen, email, "old123").getAlertType());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, signIn(screen, email, "new456").getAlertType());
    }

    @Test
    public void changePasswordChecksEachFieldAndTheRetypedPassword() {
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        int[] fields = {R.id.rtCurrentPassword, R.id.rtNewPassword, R.id.rtRetypeNewPassword};
        String[] values = {"old123", "new456", "new457"};
        String[] toasts = {"Current Password", "New Password", "Retype New Password", "Password not match"};
        // Same pattern as the register check: four clicks, with the last one meeting a retyped
        // password that differs from the new one.
        for (int i = 0; i <= fields.length; i++) {
            withText(change.getWindow().getDecorView(), "Submit").performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(change, fields[i], values[i]);
            }
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacySwitchesSendOnAndOffForTheUserAndSendAGuestToSignIn() throws Exception {
        Jobs.signIn(app(), Jobs.register("Private", Jobs.email(), "pass12"));
        PrivacyAndSafety privacy = open(PrivacyAndSafety.class);
        View notifications = privacy.findViewById(R.id.imRight2);
        View privateAccount = privacy.findViewById(R.id.imRight3);
        // Each click sends a request behind a dialog; consecutive clicks on the same switch
        // alternate between on and off.
        assertEquals("Notifications turned on", toastAfterAnswer(notifications::performClick));
        assertEquals("Notifications turned off", toastAfterAnswer(notifications::performClick));
        assertEquals("Private account turned on", toastAfterAnswer(privateAccount::performClick));
        assertEquals("Private account turned off", toastAfterAnswer(privateAccount::performClick));

        // With the preferences cleared the user counts as a guest, so the switch toasts and opens
        // sign-in instead of sending.
        prefs().edit().clear().commit();
        privateAccount.performClick();
        assertEquals("Please login First...", ShadowToast.getTextOfLatestToast());
        assertStarted(SignUpActivity.class, next(privacy));
    }

    @Test
    public void commentPrivacyRowsEachRunTheirListener() {
        CommentPrivecy screen = open(CommentPrivecy.class);
        CheckedTextView everyone = screen.findViewById(R.id.my_checkedtextview);
        CheckedTextView friends = screen.findViewById(R.id.ctvprivate);
        CheckedTextView off = screen.findViewById(R.id.ctvoff);
        // The friends and off rows toggle their checked state on each click, while the everyone
        // row is checked through its selected state.
        friends.performClick();
        assertTrue(friends.isChecked());
        friends.performClick();
        assertFalse(friends.isChecked());
        everyone.performClick();
        assertTrue(everyone.isSelected());
        off.performClick();
        assertTrue(off.isChecked());
        off.performClick();
        assertFalse(off.isChecked());
    }
}
