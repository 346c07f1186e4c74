/*
 * Drives VideoViewActivity, the single-video player page, which is launched with a "video_id"
 * extra and a "url" extra. Each test seeds an owner and a video through Jobs, signs in a viewer or
 * stays a guest, then opens the page and waits until the view count shows that the details have
 * loaded. The tests cover liking, reporting, sharing, guest redirects to sign-in, the way to the
 * uploader's profile, inline and bottom-sheet comments, a failing network path made by swapping
 * the static Apis.service through reflection, the sound download and a launch counter. Users and
 * videos stay on the backend for the whole run, so each test registers its own.
 */
package com.AllaFen.Social_tok;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.SignUpActivity;
import com.AllaFen.Social_tok.Activities.UserProfileActivity;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Interfaces.Service;
import com.AllaFen.Social_tok.Models.RegisterModel;

import host.Host;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.AllaFen.Social_tok.Jobs.next;
import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Only builds the controller without running lifecycle steps, so the sound test can click
     * before the details load; the url extra points under BASE_VIDEO_URL.
     */
    private static ActivityController<VideoViewActivity> build(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("video_id", videoId).putExtra("url", Apis.BASE_VIDEO_URL + "clip.mp4");
        return Robolectric.buildActivity(VideoViewActivity.class, intent);
    }

    /** Opens the player page and idles until the details arrived. */
    private static VideoViewActivity open(String videoId) throws Exception {
        // setup() runs create, start and resume. The view count is empty until the detail answer
        // fills it, so its text marks a finished load.
        VideoViewActivity a = build(videoId).setup().get();
        assertTrue(Host.idleUntil(() -> !text(a, R.id.tvtotalview).isEmpty()));
        return a;
    }

    /** Uploads a video for the user and returns its id (the list is newest first). */
    private static String video(String userId) throws Exception {
        Jobs.upload(userId, "clip " + System.nanoTime());
        // An empty map sends no filters. Index 0 is the upload just made only because the upload
        // runs first and the list puts the newest first.
        return Apis.getAPIService().getVideoList(new HashMap<>()).execute().body().getData().get(0).getId();
    }

    private static int icon(View v, int id) {
        // Robolectric's shadow records which drawable resource an image came from, so icons can be
        // compared with R.drawable.like or R.drawable.agv.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerPageShowsDetailsAndLikeToggles() throws Exception {
        RegisterModel.Data owner = Jobs.register("Owner", Jobs.email(), "secret1");
        String vid = video(owner.getId());
        Jobs.signIn(RuntimeEnvironment.getApplication(), Jobs.register("Viewer", Jobs.email(), "secret1"));
        VideoViewActivity a = open(vid);
        // Opening the page once as the viewer makes the view count 1; a new video has no likes or
        // comments.
        assertEquals("1", text(a, R.id.tvtotalview));
        assertEquals("0", text(a, R.id.tvTotalLikes));
        assertEquals("0", text(a, R.id.tvTotalComments));
        assertEquals(owner.getSlug(), text(a, R.id.tvTitle));
        assertTrue(text(a, R.id.tvUserSlug).startsWith("clip "));
        assertEquals(R.drawable.like, icon(a.getWindow().getDecorView(), R.id.imLikeDislike));

        // The like button toggles: the first click takes the count from 0 to 1 and switches the
        // icon to agv, and the second click puts both back.
        a.findViewById(R.id.liLike).performClick();
        assertTrue(Host.idleUntil(() -> text(a, R.id.tvTotalLikes).equals("1")));
        assertEquals(R.drawable.agv, icon(a.getWindow().getDecorView(), R.id.imLikeDislike));
        a.findViewById(R.id.liLike).performClick();
        assertTrue(Host.idleUntil(() -> text(a, R.id.tvTotalLikes).equals("0")));
        assertEquals(R.drawable.like, icon(a.getWindow().getDecorView(), R.id.imLikeDislike));
    }

    @Test
    public void guestSeesUploaderAndIsSentToSignIn() throws Exception {
        RegisterModel.Data owner = Jobs.register("Pictured", Jobs.email(), "secret1");
        Jobs.picture(owner);
        VideoViewActivity a = open(video(owner.getId()));
        assertEquals(owner.getSlug(), text(a, R.id.tvTitle));
        ImageView avatar = a.findViewById(R.id.cimUserImage);
        assertTrue(Host.idleUntil(() -> {
            // The avatar loads off the main thread, so each poll moves the main looper 250 ms
            // forward to let its callback run; a width of 8 matches the 8x8 picture set by
            // Jobs.picture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8;
        }));

        // No user is signed in, so each of these controls shows the login toast and starts
        // SignUpActivity. next() consumes the started intent, so each pass checks its own click.
        for (int id : new int[]{R.id.liLike, R.id.lireportVideo, R.id.liFollow, R.id.cimUserImage, R.id.liCommentView, R.id.imSendButtonMain}) {
            a.findViewById(id).performClick();
            assertEquals("Please login First...", ShadowToast.getTextOfLatestToast());
            assertEquals(SignUpActivity.class.getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void reportToastsAndShareStartsChooser() throws Exception {
        RegisterModel.Data owner = Jobs.register("Reported", Jobs.email(), "secret1");
        String vid = video(owner.getId());
        Jobs.signIn(RuntimeEnvironment.getApplication(), Jobs.register("Reporter", Jobs.email(), "secret1"));
        VideoViewActivity a = open(vid);
        a.findViewById(R.id.lireportVideo).performClick();
        assertTrue(Host.idleUntil(() -> "Video Reported Successfully!".equals(ShadowToast.getTextOfLatestToast())));

        a.findViewById(R.id.liShareVideo).performClick();
        Intent chooser = next(a);
        // Share wraps a plain-text ACTION_SEND in a chooser; the text ends with the app's own
        // package id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + a.getPackageName()));
    }

    @Test
    public void avatarAndFollowOpenUploaderOrOwnTab() throws Exception {
        RegisterModel.Data owner = Jobs.register("Uploader", Jobs.email(), "secret1");
        String vid = video(owner.getId());
        RegisterModel.Data viewer = Jobs.register("Visitor", Jobs.email(), "secret1");
        Jobs.signIn(RuntimeEnvironment.getApplication(), viewer);
        VideoViewActivity a = open(vid);
        // For a viewer who is not the uploader, both the avatar and follow open
        // UserProfileActivity for the uploader's id.
        for (int id : new int[]{R.id.cimUserImage, R.id.liFollow}) {
            a.findViewById(id).performClick();
            Intent profile = next(a);
            assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(owner.getId(), profile.getStringExtra("profile_id"));
        }

        Jobs.signIn(RuntimeEnvironment.getApplication(), owner);
        for (int id : new int[]{R.id.cimUserImage, R.id.liFollow}) {
            // A new page is opened for each control because, for the uploader, the click finishes
            // the page and sends them to their own profile tab.
            VideoViewActivity own = open(vid);
            own.findViewById(id).performClick();
            Intent tab = next(own);
            assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
            assertEquals("Fragment5", tab.getStringExtra("Show"));
            assertTrue(own.isFinishing());
        }
    }

    @Test
    public void inlineCommentPostsAndReloads() throws Exception {
        String vid = video(Jobs.register("Commented", Jobs.email(), "secret1").getId());
        Jobs.signIn(RuntimeEnvironment.getApplication(), Jobs.register("Commenter", Jobs.email(), "secret1"));
        VideoViewActivity a = open(vid);
        EditText field = a.findViewById(R.id.etCommentMain);
        // Text made only of spaces counts as empty and is rejected before any request is sent.
        field.setText("   ");
        a.findViewById(R.id.imSendButtonMain).performClick();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());

        field.setText("  nice one ");
        a.findViewById(R.id.imSendButtonMain).performClick();
        // The field is cleared right after the click, and the text is trimmed ("  nice one " is
        // stored as "nice one"). The comment count only changes after the reload arrives.
        assertEquals("", field.getText().toString());
        assertTrue(Host.idleUntil(() -> text(a, R.id.tvTotalComments).equals("1")));
        assertEquals("nice one", Apis.getAPIService().getVideoDetail(vid).execute().body().getData().getComment().get(0).getMess());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void commentSheetListsPostsAndLikesComments() throws Exception {
        RegisterModel.Data owner = Jobs.register("Sheeted", Jobs.email(), "secret1");
        String vid = video(owner.getId());
        // The comment is added by the owner before the page opens, so the sheet lists it under the
        // owner's slug.
        Apis.getAPIService().addComment(vid, owner.getId(), "first").execute();
        Jobs.signIn(RuntimeEnvironment.getApplication(), Jobs.register("Sheeter", Jobs.email(), "secret1"));
        VideoViewActivity a = open(vid);
        a.findViewById(R.id.liCommentView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The page's bottom bar hides while the comment sheet is open.
        assertEquals(View.GONE, a.findViewById(R.id.relBottom).getVisibility());
        assertEquals("1 comments", text(sheet.getWindow().getDecorView(), R.id.tvCommentCount));
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Lets the RecyclerView lay out before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        assertEquals("first", text(row, R.id.tvComment));
        assertEquals(owner.getSlug(), text(row, R.id.tvUserName));

        row.findViewById(R.id.liLikeAction).performClick();
        // A comment's like icon starts empty, so the check waits for a drawable before it reads
        // its resource id.
        assertTrue(Host.idleUntil(() -> ((ImageView) row.findViewById(R.id.imFollow)).getDrawable() != null && icon(row, R.id.imFollow) == R.drawable.agv));
        row.findViewById(R.id.liLikeAction).performClick();
        assertTrue(Host.idleUntil(() -> icon(row, R.id.imFollow) == R.drawable.like));

        ((EditText) sheet.findViewById(R.id.etComment)).setText("second");
        sheet.findViewById(R.id.imSendButton).performClick();
        // Posting from the sheet reloads the list and updates both the sheet header and the page's
        // comment counter.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("2 comments", text(sheet.getWindow().getDecorView(), R.id.tvCommentCount));
        assertEquals("2", text(a, R.id.tvTotalComments));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());

        Field service = Apis.class.getDeclaredField("service");
        service.setAccessible(true);
        Object real = service.get(null);
        // Every call through this client gets a 500 with an empty body at once, without reaching
        // the network.
        OkHttpClient failing = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(500).message("Server Error").body(ResponseBody.create("", null)).build()).build();
        // Apis.service is a static field, so the swap reaches the page's next request.
        service.set(null, new Retrofit.Builder().baseUrl(Apis.BASE_URL).client(failing)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class));
        // The only check is that the progress dialog closes when the post fails.
        try {
            ((EditText) sheet.findViewById(R.id.etComment)).setText("third");
            sheet.findViewById(R.id.imSendButton).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(Host.idleUntil(() -> !progress.isShowing()));
        } finally {
            // Restores the real service even if the assertion fails, because the static field
            // would otherwise break later tests.
            service.set(null, real);
        }
    }

    @Test
    public void soundButtonDownloadsTheSoundIntoTheAppFolder() throws Exception {
        // Only create() has run, so no details are loaded yet and the sound button shows the
        // "Audio not Found..." toast.
        ActivityController<VideoViewActivity> controller = build(video(Jobs.register("Singer", Jobs.email(), "secret1").getId())).create();
        VideoViewActivity a = controller.get();
        a.findViewById(R.id.imPlayer).performClick();
        assertEquals("Audio not Found...", ShadowToast.getTextOfLatestToast());

        // After start and resume the details load, and the same click writes the sound to
        // temp_song.mp3 in the folder named after the app on external storage.
        controller.start().resume();
        assertTrue(Host.idleUntil(() -> !text(a, R.id.tvtotalview).isEmpty()));
        File song = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name) + "/temp_song.mp3");
        a.findViewById(R.id.imPlayer).performClick();
        assertTrue(Host.idleUntil(() -> song.length() == 8));
        // The downloaded file holds the same eight bytes that Jobs.upload wrote for the video.
        assertArrayEquals(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, Files.readAllBytes(song.toPath()));
    }

    @Test
    public void interstitialCounterCyclesOneToSix() throws Exception {
        String vid = video(Jobs.register("Counted", Jobs.email(), "secret1").getId());
        StringBuilder seen = new StringBuilder();
        // Each launch moves the counter once: launches one to five read 2 to 6, the sixth wraps to
        // 1 and the seventh reads 2, giving "2345612".
        for (int i = 0; i < 7; i++) {
            VideoViewActivity a = build(vid).setup().get();
            seen.append(Utility.getCounterStr(a));
        }
        assertEquals("2345612", seen.toString());
    }
}
