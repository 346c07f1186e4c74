/*
 * Exercises the profile tab of MainActivity, which is opened with the extra "Show" set to
 * "Fragment5", against data put on the backend through the app's own API service. Each test first
 * seeds users, videos, likes, follows or links through Jobs and the private helpers here, then
 * signs a user in, opens the tab and waits for it to load. It then checks the counters, the video
 * and liked-video grids, the intents the tab's buttons start, and how deleting a video behaves.
 * Users stay on the backend across tests, so every name and e-mail is made unique.
 */
package com.AllaFen.Social_tok;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.AllaFen.Social_tok.Activities.FindFriendsActivity;
import com.AllaFen.Social_tok.Activities.Follower;
import com.AllaFen.Social_tok.Activities.PrivacySettingsActivity;
import com.AllaFen.Social_tok.Activities.ProfileActivity;
import com.AllaFen.Social_tok.Models.GetProfileModel;
import com.AllaFen.Social_tok.Models.RegisterModel;

import host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.AllaFen.Social_tok.Jobs.click;
import static com.AllaFen.Social_tok.Jobs.content;
import static com.AllaFen.Social_tok.Jobs.part;
import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * The nanoTime suffix keeps names and slugs apart between tests, since users persist for the
     * whole run; every test user shares the password "secret1".
     */
    static RegisterModel.Data user(String name) throws Exception {
        return Jobs.register(name + System.nanoTime(), Jobs.email(), "secret1");
    }

    /**
     * Signs the user in through shared preferences before the activity exists, so the tab loads as
     * that user. The wait on tvUserTitle tells us the profile answer has arrived, so later
     * assertions read server data rather than empty views.
     */
    static MainActivity openProfileTab(RegisterModel.Data user) throws Exception {
        Jobs.signIn(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Show", "Fragment5");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(Host.idleUntil(() -> user.getName().equals(text(activity, R.id.tvUserTitle))));
        return activity;
    }

    /**
     * The latest dialog only counts as a SweetAlertDialog if it has a confirm_button, so other
     * dialogs don't pass; with no dialog at all this returns false.
     */
    static boolean sweetAlertShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null;
    }

    /**
     * Resends the current name and slug with an empty bio, so only the two link fields change;
     * editProfile2 takes no picture part.
     */
    static void setLinks(RegisterModel.Data user, String instagram, String youtube) throws Exception {
        Apis.getAPIService().editProfile2(part("id", user.getId()), part("name", user.getName()), part("slug", user.getSlug()), part("bio", ""),
                part("instagram", instagram), part("youtube", youtube), part("oldpicture ", "")).execute();
    }

    /**
     * Reads the videos straight from the server, apart from the UI, so the tests can check what a
     * delete really did.
     */
    private static List<GetProfileModel.Video> videos(String userId) throws Exception {
        return Apis.getAPIService().getProfile(userId).execute().body().getData().getVideo();
    }

    /**
     * Builds row 0 from the adapter instead of taking a laid-out child, so this works before
     * layout and always targets the first grid item.
     */
    private static View deleteIcon(GridView grid) {
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivdelete);
    }

    @Test
    public void profileTabShowsServerDataAndOpensItsScreens() throws Exception {
        // Each user likes the other's video and follows the other, so every counter on the tab is
        // 1, whichever direction each counter counts.
        RegisterModel.Data me = user("Owner"), other = user("Other");
        Jobs.upload(me.getId(), "mine " + System.nanoTime());
        Jobs.upload(other.getId(), "theirs " + System.nanoTime());
        Apis.getAPIService().likeVideo(videos(me.getId()).get(0).getId(), other.getId()).execute();
        Apis.getAPIService().likeVideo(videos(other.getId()).get(0).getId(), me.getId()).execute();
        Apis.getAPIService().userFollow(me.getId(), other.getId()).execute();
        Apis.getAPIService().userFollow(other.getId(), me.getId()).execute();
        setLinks(me, "https://instagram.example/me", "https://youtube.example/me");

        MainActivity activity = openProfileTab(me);
        assertEquals("1", text(activity, R.id.tvFollower));
        assertEquals("1", text(activity, R.id.tvFans));
        assertEquals("1", text(activity, R.id.tvLikes));
        GridView videoGrid = activity.findViewById(R.id.gridViewVideo), likeGrid = activity.findViewById(R.id.gridViewLike);
        assertEquals(1, videoGrid.getAdapter().getCount());
        // The two list headers switch which grid is visible; the liked grid holds the one video
        // this user liked.
        activity.findViewById(R.id.liLikeList).performClick();
        assertEquals(View.VISIBLE, likeGrid.getVisibility());
        assertEquals(View.GONE, videoGrid.getVisibility());
        assertEquals(1, likeGrid.getAdapter().getCount());
        activity.findViewById(R.id.liVideoList).performClick();
        assertEquals(View.VISIBLE, videoGrid.getVisibility());
        assertEquals(View.GONE, likeGrid.getVisibility());

        // The fans and follower counters open the same Follower screen, told apart by tag "2" and
        // "1", with the profile owner's id passed along.
        Intent fans = click(activity, R.id.llfan);
        assertEquals(Follower.class.getName(), fans.getComponent().getClassName());
        assertEquals("2", fans.getStringExtra("tag"));
        assertEquals(me.getId(), fans.getStringExtra("user_id"));
        assertEquals("1", click(activity, R.id.llfollower).getStringExtra("tag"));
        Intent youtube = click(activity, R.id.ivyoutube);
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://youtube.example/me", youtube.getDataString());
        assertEquals("https://instagram.example/me", click(activity, R.id.ivInstagram).getDataString());
        assertEquals(FindFriendsActivity.class.getName(), click(activity, R.id.imFindFriends).getComponent().getClassName());
        assertEquals(PrivacySettingsActivity.class.getName(), click(activity, R.id.imPrivacySettings).getComponent().getClassName());
        // The edit button passes the whole profile as a JSON string, checked here by its email
        // field.
        Intent edit = click(activity, R.id.btEditProfile);
        assertEquals(ProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("profile").contains("\"email\":\"" + me.getEmail() + "\""));
    }

    @Test
    public void emptyProfileShowsErrorImageOnBothTabsAndEmptyLinksToast() throws Exception {
        // A fresh user has no videos or likes, so the error image shows on both tabs. With no
        // links stored, the link icons show a toast instead of starting an intent.
        MainActivity activity = openProfileTab(user("Empty"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_errorimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridViewVideo).getVisibility());
        activity.findViewById(R.id.liLikeList).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_errorimage).getVisibility());

        activity.findViewById(R.id.ivyoutube).performClick();
        assertEquals("Youtube channel not atteched", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivInstagram).performClick();
        assertEquals("Instagram profile not atteched", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingOwnVideoRemovesItOnTheServerAndReloadsTheTab() throws Exception {
        RegisterModel.Data me = user("Deleter");
        Jobs.upload(me.getId(), "keep " + System.nanoTime());
        Jobs.upload(me.getId(), "drop " + System.nanoTime());
        // Taking index 0 on the server and row 0 in the grid both pick the first video, so the
        // delete below targets the id saved here.
        String dropped = videos(me.getId()).get(0).getId();
        GridView grid = openProfileTab(me).findViewById(R.id.gridViewVideo);
        assertEquals(2, grid.getAdapter().getCount());

        deleteIcon(grid).performClick();
        // The grid only drops to one item after the delete answer comes back and the tab reloads,
        // so this waits instead of checking at once.
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getCount() == 1));
        assertTrue(videos(me.getId()).size() == 1 && !videos(me.getId()).get(0).getId().equals(dropped));
    }

    @Test
    public void deleteWithFailingStatusShowsTheServerMessage() throws Exception {
        RegisterModel.Data me = user("Gone");
        Jobs.upload(me.getId(), "once " + System.nanoTime());
        GridView grid = openProfileTab(me).findViewById(R.id.gridViewVideo);
        // Deletes the video behind the UI's back, so the grid still shows it and the next delete
        // gets a failing status from the server.
        Apis.getAPIService().deletevideo(part("videoId", videos(me.getId()).get(0).getId())).execute();

        deleteIcon(grid).performClick();
        assertTrue(Host.idleUntil(OwnProfileTest::sweetAlertShown));
        assertEquals("Video not found", content(ShadowDialog.getLatestDialog()));
        // A failed delete leaves the grid untouched.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void leavingTheTabWhileADeleteIsPendingKeepsTheAppRunning() throws Exception {
        RegisterModel.Data me = user("Leaver");
        Jobs.upload(me.getId(), "left " + System.nanoTime());
        MainActivity activity = openProfileTab(me);
        deleteIcon(activity.findViewById(R.id.gridViewVideo)).performClick();
        // The click has just shown a dialog for the pending request, so it is captured before the
        // tab changes.
        Dialog pending = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tabNotification).performClick();
        // Runs the fragment switch now, so the profile fragment is gone before the delete answer
        // is handled. The test passes if that dialog still closes without a crash and the server
        // still deleted the video.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(Host.idleUntil(() -> !pending.isShowing()));
        assertTrue(videos(me.getId()).isEmpty());
    }
}
