/*
 * Robolectric tests of the video grid, the upload flow from the preview screen, and the
 * notifications tab, against the server that Host.setUp prepares. preview writes a clip file and
 * registers its metadata and a frame with Robolectric's MediaMetadataRetriever shadow before
 * Videopreview reads it. Uploads are then checked through the server API and by downloading the
 * stored files over HTTP. Results arrive asynchronously, so checks first wait with Host.idleUntil
 * or awaitAlert, and clicks are checked through the intent the activity queued.
 */
package com.AllaFen.Social_tok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.VideoListActivity;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Activities.Videopreview;
import com.AllaFen.Social_tok.Models.GetProfileModel;
import com.AllaFen.Social_tok.Models.RegisterModel;
import com.AllaFen.Social_tok.Models.VideoListModel;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static com.AllaFen.Social_tok.Jobs.assertStarted;
import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    /**
     * Fixed bytes used as the clip file's content. After an upload, the stored video is downloaded
     * and must equal them byte for byte.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static RegisterModel.Data signedIn(String name) throws Exception {
        RegisterModel.Data user = Jobs.register(name, Jobs.email(), "secret1");
        Jobs.signIn(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    private static Videopreview preview(byte[] bytes) throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), bytes);
        // The shadow returns only metadata registered for a path, so width, height, duration and
        // one frame at time 1000 are registered for this temp file before the preview screen reads
        // it.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Videopreview.class).putExtra("url", clip.getPath());
        return Robolectric.buildActivity(Videopreview.class, intent).setup().get();
    }

    private static SweetAlertDialog awaitAlert() throws Exception {
        // The wait's result is not checked. If no alert appears in time, the cast throws
        // ClassCastException when another dialog is latest, or yields null when no dialog was ever
        // shown.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void videoGridListsAllVideosAndATapOpensThePlayer() throws Exception {
        Jobs.upload(Jobs.register("Gridder", Jobs.email(), "secret1").getId(), "grid #g" + System.nanoTime());
        // The expected list comes straight from the API with an empty query map, so the grid's
        // count and its first cell's id and url are compared in the server's own order.
        List<VideoListModel.Data> all = Apis.getAPIService().getVideoList(new HashMap<>()).execute().body().getData();
        Activity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        Host.idleUntil(() -> grid.getChildCount() > 0);
        assertEquals(all.size(), grid.getCount());
        grid.getChildAt(0).findViewById(R.id.holder).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertStarted(VideoViewActivity.class, player);
        assertEquals(all.get(0).getId(), player.getStringExtra("video_id"));
        // The grid passes the video field as the url unchanged, without the BASE_VIDEO_URL prefix
        // that the notification screen adds.
        assertEquals(all.get(0).getVideo(), player.getStringExtra("url"));
    }

    @Test
    public void uploadSendsVideoAndThumbnailWithProgressAndTheVideoShowsInProfileAndGrid() throws Exception {
        RegisterModel.Data user = signedIn("Poster");
        String title = "#post" + System.nanoTime();
        Videopreview activity = preview(CLIP);
        ((EditText) activity.findViewById(R.id.etHashTag)).setText(title);
        activity.findViewById(R.id.btnUpload).performClick();
        SweetAlertDialog done = awaitAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlertType());
        // The upload must show its progress view and leave the bar at 100 by the time the success
        // alert appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crpv).getVisibility());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.ProgressBar)).getProgress());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertStarted(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        List<GetProfileModel.Video> mine = Apis.getAPIService().getProfile(user.getId()).execute().body().getData().getVideo();
        // A new user's profile lists exactly this one upload. The video and thumbnail paths are
        // relative, so they are joined to BASE_VIDEO_URL for download.
        assertEquals(1, mine.size());
        OkHttpClient http = new OkHttpClient();
        assertArrayEquals(CLIP, http.newCall(new Request.Builder().url(Apis.BASE_VIDEO_URL + mine.get(0).getVideo()).build()).execute().body().bytes());
        assertTrue(http.newCall(new Request.Builder().url(Apis.BASE_VIDEO_URL + mine.get(0).getThumbnail()).build()).execute().body().bytes().length > 0);

        // The intent has no component because buildActivity supplies the class. "Fragment5" opens
        // the profile tab that holds gridViewVideo.
        Activity profile = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Show", "Fragment5")).setup().get();
        GridView videos = profile.findViewById(R.id.gridViewVideo);
        Host.idleUntil(() -> videos.getAdapter() != null);
        assertEquals(1, videos.getAdapter().getCount());
        Activity grid = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        GridView cells = grid.findViewById(R.id.gridView);
        Host.idleUntil(() -> cells.getChildCount() > 0);
        cells.getChildAt(0).findViewById(R.id.holder).performClick();
        // The first grid cell must be the upload made in this test.
        assertEquals(mine.get(0).getId(), shadowOf(grid).getNextStartedActivity().getStringExtra("video_id"));
    }

    @Test
    public void emptyHashtagToastsFailedAndRefusedUploadsAlertAndDraftReturnsHome() throws Exception {
        signedIn("Drafter");
        Videopreview activity = preview(CLIP);
        // The latest dialog is recorded so the check below can show that the blank-hashtag click
        // opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.etHashTag)).setText("   ");
        activity.findViewById(R.id.btnUpload).performClick();
        // A hashtag of only spaces counts as empty: it only toasts "#HashTag" and sends nothing.
        assertEquals("#HashTag", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // The clip vanishes before the upload: the request fails as with a server that is down.
        new File(activity.getIntent().getStringExtra("url")).delete();
        ((EditText) activity.findViewById(R.id.etHashTag)).setText("#lost");
        // With the file deleted, the request fails and an error alert appears instead of a success
        // alert.
        activity.findViewById(R.id.btnUpload).performClick();
        SweetAlertDialog failed = awaitAlert();
        assertEquals(SweetAlertDialog.ERROR_TYPE, failed.getAlertType());

        // Draft leaves the preview, returning to MainActivity and finishing this screen.
        activity.findViewById(R.id.btn_draft).performClick();
        assertStarted(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // Clearing the user preferences signs out. A guest's upload is refused with an error
        // alert, and confirming that alert keeps the preview screen open.
        Utility.userSharedPreference(RuntimeEnvironment.getApplication()).edit().clear().commit();
        Videopreview guest = preview(CLIP);
        ((EditText) guest.findViewById(R.id.etHashTag)).setText("#guest");
        SweetAlertDialog refused = Jobs.alertAfter(() -> guest.findViewById(R.id.btnUpload).performClick());
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlertType());
        refused.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(guest.isFinishing());
    }

    @Test
    public void notificationsListLikesCommentsAndFollowsAndAVideoOneOpensThePlayer() throws Exception {
        RegisterModel.Data fan = Jobs.register("Fan", Jobs.email(), "secret1");
        RegisterModel.Data owner = signedIn("Owner");
        Jobs.upload(owner.getId(), "noted #n" + System.nanoTime());
        GetProfileModel.Video video = Apis.getAPIService().getProfile(owner.getId()).execute().body().getData().getVideo().get(0);
        // Four events on the owner's video: the fan likes it, comments and follows the owner, and
        // the owner likes their own video. Only three rows appear, all from "Fan", so the owner's
        // own like must not be listed.
        Apis.getAPIService().likeVideo(video.getId(), fan.getId()).execute();
        Apis.getAPIService().addComment(video.getId(), fan.getId(), "nice").execute();
        Apis.getAPIService().userFollow(fan.getId(), owner.getId()).execute();
        Apis.getAPIService().likeVideo(video.getId(), owner.getId()).execute();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tabNotification).performClick();
        Host.idleUntil(() -> activity.findViewById(R.id.iv_errorimage) != null && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_errorimage).getVisibility());
        // Rows run newest first: the events were created as like, comment, follow, and they are
        // shown as follow, comment, like.
        String[] texts = {"started following you", "commented: nice", "liked your video"};
        for (int i = 0; i < 3; i++) {
            assertEquals("Fan", text(list.getChildAt(i), R.id.tvName));
            assertEquals(texts[i], text(list.getChildAt(i), R.id.tvmessage));
        }
        // The follow row has no video card, so clicking it starts nothing. The like row shows the
        // card and opens the player with the prefixed url.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cardvideo).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.cardvideo).getVisibility());
        ShadowActivity shadow = shadowOf(activity);
        list.getChildAt(0).performClick();
        assertNull(shadow.getNextStartedActivity());
        list.getChildAt(2).performClick();
        Intent player = shadow.getNextStartedActivity();
        assertStarted(VideoViewActivity.class, player);
        assertEquals(video.getId(), player.getStringExtra("video_id"));
        assertEquals(Apis.BASE_VIDEO_URL + video.getVideo(), player.getStringExtra("url"));
    }

    @Test
    public void noNotificationsShowsTheErrorImage() throws Exception {
        signedIn("Lonely");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tabNotification).performClick();
        // With no notifications, the error image must be shown and the list hidden.
        Host.idleUntil(() -> activity.findViewById(R.id.iv_errorimage) != null && activity.findViewById(R.id.iv_errorimage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_errorimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
