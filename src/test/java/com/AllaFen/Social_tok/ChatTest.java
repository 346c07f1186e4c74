/*
 * Robolectric tests of the chat screens against the test server. Before each test a fresh user is
 * registered and signed in, and send posts messages for that user straight to the server,
 * bypassing the app, so the screens have data to load. The tests check the chat list rows and the
 * actions of their dialog, the help chat's polling, sending and grouping of consecutive messages,
 * its polling stopping on destroy, and that the plain screens close on Back.
 */
package com.AllaFen.Social_tok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.ChatActivity;
import com.AllaFen.Social_tok.Activities.ChatScreenActivity;
import com.AllaFen.Social_tok.Activities.FindFriendsActivity;
import com.AllaFen.Social_tok.Activities.HelpChatActivity;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyDetailActivity;
import com.AllaFen.Social_tok.Activities.PrivacySettingsActivity;
import com.AllaFen.Social_tok.Activities.VideoActivity;
import com.AllaFen.Social_tok.Models.RegisterModel;
import com.AllaFen.Social_tok.tagsearch.TagsearchMore;

import host.Host;

import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.AllaFen.Social_tok.Jobs.openNext;
import static com.AllaFen.Social_tok.Jobs.withText;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The user created and signed in by setUp; send posts under this user's id.
     */
    private RegisterModel.Data user;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        user = Jobs.register("Chatter", Jobs.email(), "secret1");
        Jobs.signIn(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Posts a message synchronously to the send-mess endpoint and closes the response; a non-null
     * adminId adds admin_id, which the help chat shows as coming from that admin.
     */
    private void send(String mess, String adminId) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("user_id", user.getId()).add("mess", mess);
        if (adminId != null) {
            form.add("admin_id", adminId);
        }
        new OkHttpClient().newCall(new Request.Builder().url(Apis.BASE_URL + "public/api/send-mess").post(form.build()).build()).execute().close();
    }

    @Test
    public void chatListShowsARowPerChatAndItsDialogOpensVideoOrChat() throws Exception {
        send("first", null);
        send("second", null);
        // The tag extra is required by TagsearchMore; its liChat view is the way into
        // ChatActivity.
        TagsearchMore tags = Robolectric.buildActivity(TagsearchMore.class,
                new Intent(RuntimeEnvironment.getApplication(), TagsearchMore.class).putExtra("tag", "chat")).setup().get();
        tags.findViewById(R.id.liChat).performClick();
        ChatActivity chat = openNext(tags, ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // Waits until both messages have loaded, then advances the looper 100 ms so the
        // RecyclerView lays out its rows before they are counted.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("@Chatter", text(row, R.id.tvUserSlug));

        // Matched by index with opens: video opens VideoActivity, chat opens ChatScreenActivity,
        // and the areas above and below only dismiss the dialog.
        int[] options = {R.id.liVideo, R.id.liChat, R.id.viewAbove, R.id.viewBelow};
        Class<?>[] opens = {VideoActivity.class, ChatScreenActivity.class, null, null};
        for (int i = 0; i < options.length; i++) {
            // The dialog closes on every choice, so each pass reopens it from the row's chat icon.
            row.findViewById(R.id.imChat).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(options[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(chat).getNextStartedActivity();
            // Compares class names, letting null stand for no activity started on both sides.
            assertEquals(opens[i] == null ? null : opens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void helpChatPollsSendsAndGroupsRunsOfMessages() throws Exception {
        send("hello", null);
        PrivacySettingsActivity settings = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        withText(settings.getWindow().getDecorView(), "Help center").performClick();
        HelpChatActivity help = openNext(settings, HelpChatActivity.class);
        ListView list = help.findViewById(R.id.listView);
        // The first load fills the list with the one message posted so far and hides the progress
        // bar.
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals(View.GONE, help.findViewById(R.id.progressBar).getVisibility());

        send("again", null);
        // Moving the clock five seconds lets the app's queued poll run; the test relies on the
        // next poll falling within that time, after which it finds the second message.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 2));

        RegisterModel.Data admin = Jobs.register("Support Anna", Jobs.email(), "secret1");
        send("How can I help?", admin.getId());
        EditText input = help.findViewById(R.id.etCommentMain);
        // The padded text comes back as "thanks" in the list, so the app trims before sending, and
        // the field is cleared afterwards.
        input.setText("  thanks  ");
        withText(help.getWindow().getDecorView(), "Send").performClick();
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 4));
        assertEquals("", input.getText().toString());

        // Whether each row shows its avatar: hello starts a run of user messages, again follows
        // hello from the same sender and hides it, the admin reply shows it, and thanks follows
        // the admin so it shows it again.
        int[] profile = {1, 0, 1, 1};
        String[] texts = {"hello", "again", "How can I help?", "thanks"};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean admins = i == 2;
            assertEquals(admins ? View.VISIBLE : View.GONE, row.findViewById(R.id.liChatWith).getVisibility());
            assertEquals(admins ? View.GONE : View.VISIBLE, row.findViewById(R.id.liUser).getVisibility());
            TextView text = row.findViewById(admins ? R.id.tvMessageChatWith : R.id.tvMessageUser);
            assertEquals(texts[i], text.getText().toString());
            View shown = row.findViewById(admins ? R.id.liProfileChatWith : R.id.relProfileUser);
            assertEquals("row " + i, profile[i] == 1 ? View.VISIBLE : View.GONE, shown.getVisibility());
        }
        assertEquals("Chatter", text(list.getAdapter().getView(0, null, list), R.id.tvNameUser));
        assertEquals("Support Anna", text(list.getAdapter().getView(2, null, list), R.id.tvNameChatWith));

        // A message of spaces toasts and adds no row.
        input.setText("   ");
        withText(help.getWindow().getDecorView(), "Send").performClick();
        assertEquals("Please Enter Message...", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());

        // Destroying a fresh activity must remove its queued poll; the handler and runnable are
        // read by field name, so renaming those fields breaks this check.
        HelpChatActivity left = Robolectric.buildActivity(HelpChatActivity.class).setup().destroy().get();
        Handler polls = ReflectionHelpers.getField(left, "handler");
        assertFalse(polls.hasCallbacks(ReflectionHelpers.getField(left, "runnableCode")));
    }

    @Test
    public void plainScreensOpenAndBackCloses() {
        // Each of these screens only needs its Back view to finish it; PrivacyDetailActivity is
        // just checked to inflate.
        for (Class<? extends Activity> type : List.of(ChatScreenActivity.class, FindFriendsActivity.class, VideoActivity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            withText(activity.getWindow().getDecorView(), "Back").performClick();
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
        assertNotNull(Robolectric.buildActivity(PrivacyDetailActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
