/*
 * Robolectric tests of the follower lists, another user's profile and user search, all against the
 * server that Host.setUp prepares. Users, follows, uploads and links are created through Jobs,
 * OwnProfileTest and the API service before any screen opens. Each screen is then built with the
 * same extras the app passes between screens. Network results arrive asynchronously, so every
 * check on loaded data first waits with Host.idleUntil and asserts that the wait succeeded. Clicks
 * are checked through the intent they queue, which Jobs.click and Jobs.next return.
 */
package com.AllaFen.Social_tok;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.Follower;
import com.AllaFen.Social_tok.Activities.SearchActivity;
import com.AllaFen.Social_tok.Activities.SignUpActivity;
import com.AllaFen.Social_tok.Activities.UserProfileActivity;
import com.AllaFen.Social_tok.Models.RegisterModel;

import host.Host;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.AllaFen.Social_tok.Jobs.assertStarted;
import static com.AllaFen.Social_tok.Jobs.click;
import static com.AllaFen.Social_tok.Jobs.next;
import static com.AllaFen.Social_tok.Jobs.text;
import static com.AllaFen.Social_tok.OwnProfileTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Extras are read as key, value pairs: index i is a key and i + 1 its value. For example,
     * ("user_id", "7", "tag", "1") puts two string extras. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at 480 by 4000 pixels, with each size OR-ed with EXACTLY,
        // so the RecyclerView binds holders for its rows. Without this pass,
        // findViewHolderForAdapterPosition returns null and reading itemView would throw. The tall
        // height lets many rows bind in one pass.
        list.measure(480 | View.MeasureSpec.EXACTLY, 4000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Follower followerList(String userId, String tag) throws Exception {
        Follower activity = open(Follower.class, "user_id", userId, "tag", tag);
        RecyclerView list = activity.findViewById(R.id.recyclerViewFollowing);
        // The follower screen ends either with an adapter set or with its no-data view shown, so
        // the wait accepts either outcome. The assertion turns a timed-out wait into a failure
        // here.
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null || activity.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static UserProfileActivity openProfile(RegisterModel.Data shown) throws Exception {
        UserProfileActivity activity = open(UserProfileActivity.class, "profile_id", shown.getId());
        // The user name appearing in tvUserName marks the profile request as answered. The later
        // checks on slug, fans and follow state rely on this wait.
        assertTrue(Host.idleUntil(() -> shown.getName().equals(text(activity, R.id.tvUserName))));
        return activity;
    }

    @Test
    public void followingAndFansListsOpenTheUsersProfiles() throws Exception {
        RegisterModel.Data me = user("Me"), idol = user("Idol"), fan = user("Fan");
        // userFollow(a, b) makes a follow b. The call runs synchronously, so the follow exists
        // before any list is requested.
        Apis.getAPIService().userFollow(me.getId(), idol.getId()).execute();
        Apis.getAPIService().userFollow(fan.getId(), me.getId()).execute();

        // The tag extra selects the list: "1" lists whom the user follows and "2" lists the user's
        // fans, as the idol and fan checks below confirm.
        Follower following = followerList(me.getId(), "1");
        RecyclerView list = following.findViewById(R.id.recyclerViewFollowing);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(idol.getName(), text(row(list, 0), R.id.tv_username));
        // Clicking a row must open that user's profile by passing the row's user id as
        // "profile_id".
        Intent profile = click(following, row(list, 0));
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(idol.getId(), profile.getStringExtra("profile_id"));

        RecyclerView fans = followerList(me.getId(), "2").findViewById(R.id.recyclerViewFollowing);
        assertEquals(1, fans.getAdapter().getItemCount());
        assertEquals(fan.getName(), text(row(fans, 0), R.id.tv_username));
    }

    @Test
    public void anEmptyListShowsNoDataAndAnErrorStatusTheSnackbar() throws Exception {
        Follower empty = followerList(user("Lonely").getId(), "2");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerViewFollowing).getVisibility());

        // No registered user has this id, so the server answers with an error status. Its message
        // is shown in a Snackbar, found through the Material library's snackbar_text id.
        Follower unknown = open(Follower.class, "user_id", "99999999", "tag", "1");
        assertTrue(Host.idleUntil(() -> unknown.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals("User not found", text(unknown, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void anotherUsersProfileShowsItsDataFollowsAndReports() throws Exception {
        RegisterModel.Data me = user("Viewer"), other = user("Shown"), fan = user("Fan");
        // The shown user gets one upload, one fan and two links before the viewer is signed in, so
        // the profile is opened as seen by another account.
        Jobs.upload(other.getId(), "shown " + System.nanoTime());
        Apis.getAPIService().userFollow(fan.getId(), other.getId()).execute();
        OwnProfileTest.setLinks(other, "https://instagram.example/shown", "https://youtube.example/shown");
        Jobs.signIn(RuntimeEnvironment.getApplication(), me);

        UserProfileActivity activity = openProfile(other);
        assertEquals("@" + other.getSlug(), text(activity, R.id.tvSlug));
        // The fan count is shown as text, so it is compared with the string "1".
        assertEquals("1", text(activity, R.id.tvFans));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridViewVideo)).getAdapter().getCount());

        assertEquals("Follow", text(activity, R.id.tvFollow));
        // Each click toggles the follow state and waits for the server round trip: the first click
        // turns the label into "Following" and the second turns it back into "Follow".
        activity.findViewById(R.id.liFollow).performClick();
        assertTrue(Host.idleUntil(() -> "Following".equals(text(activity, R.id.tvFollow))));
        activity.findViewById(R.id.liFollow).performClick();
        assertTrue(Host.idleUntil(() -> "Follow".equals(text(activity, R.id.tvFollow))));

        Intent fans = click(activity, R.id.llfan);
        assertEquals(Follower.class.getName(), fans.getComponent().getClassName());
        assertEquals("2", fans.getStringExtra("tag"));
        assertEquals(other.getId(), fans.getStringExtra("user_id"));
        // The following button, llfloower, opens the same Follower screen with tag "1".
        assertEquals("1", click(activity, R.id.llfloower).getStringExtra("tag"));
        assertEquals("https://youtube.example/shown", click(activity, R.id.ivyoutube).getDataString());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.example/shown"));
        // The Instagram button is checked only after a ResolveInfo is registered for its VIEW
        // intent. checkActivities(true) then makes Robolectric refuse to start any intent that no
        // activity resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(link, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("https://instagram.example/shown", click(activity, R.id.ivInstagram).getDataString());

        // The menu is opened directly with a null view argument. The report row in the resulting
        // dialog sends the report, and the toast confirms the server accepted it.
        activity.showMenuDialog(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.llreport).performClick();
        assertTrue(Host.idleUntil(() -> "User Reported Successfully!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFollowedProfileSaysFollowingAndAGuestIsSentToSignInToReportOrFollow() throws Exception {
        RegisterModel.Data me = user("Follower"), other = user("Followed");
        Apis.getAPIService().userFollow(me.getId(), other.getId()).execute();
        Jobs.signIn(RuntimeEnvironment.getApplication(), me);
        UserProfileActivity followed = openProfile(other);
        assertEquals("Following", text(followed, R.id.tvFollow));
        // The followed user has no uploads in this test, and the error image must be visible.
        assertEquals(View.VISIBLE, followed.findViewById(R.id.iv_errorimage).getVisibility());
        // No links were set for this user, so the Instagram button only shows a toast and opens
        // nothing.
        followed.findViewById(R.id.ivInstagram).performClick();
        assertEquals("Instagram profile not atteched", ShadowToast.getTextOfLatestToast());

        // Clearing the user preferences signs the viewer out, so the same profile is opened again
        // as a guest.
        Utility.userSharedPreference(followed).edit().clear().commit();
        UserProfileActivity guest = openProfile(other);
        guest.showMenuDialog(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.llreport).performClick();
        assertEquals("Please login First...", ShadowToast.getTextOfLatestToast());
        // Jobs.next consumes the intent started by the report click, so the follow click below is
        // checked on its own intent.
        assertStarted(SignUpActivity.class, next(guest));
        guest.findViewById(R.id.liFollow).performClick();
        assertStarted(SignUpActivity.class, next(guest));
    }

    @Test
    public void searchListsUsersToastsOnEmptyTextAndOpensProfiles() throws Exception {
        RegisterModel.Data me = user("Seeker"), other = user("Sought");
        Jobs.signIn(RuntimeEnvironment.getApplication(), me);
        SearchActivity activity = open(SearchActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null));
        // Both users created here are listed before any search, so the count is at least two.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        // Searching with an empty title only toasts and does not query.
        activity.findViewById(R.id.inSearchButton).performClick();
        assertEquals("Please enter something..", ShadowToast.getTextOfLatestToast());

        EditText title = activity.findViewById(R.id.etSearchTitle);
        title.setText(other.getName());
        activity.findViewById(R.id.inSearchButton).performClick();
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(other.getName(), text(row(list, 0), R.id.tvUserName));
        assertEquals(other.getSlug(), text(row(list, 0), R.id.tvUserSlug));
        Intent profile = click(activity, row(list, 0));
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getId(), profile.getStringExtra("profile_id"));

        title.setText(me.getName());
        // The keyboard's search action runs the same search as the button.
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1 && me.getName().equals(text(row(list, 0), R.id.tvUserName))));
        // On the signed-in user's own row, imFollow opens MainActivity on "Fragment5", the
        // own-profile tab, and finishes the search screen instead of following.
        Intent own = click(activity, row(list, 0).findViewById(R.id.imFollow));
        assertEquals(MainActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("Fragment5", own.getStringExtra("Show"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecycledSearchRowOfAUserWithoutPictureDropsThePreviousPhoto() throws Exception {
        // Both users share a name prefix made from nanoTime, so the search by that prefix matches
        // exactly these two. Only the first one gets a picture.
        String name = "Pic" + System.nanoTime();
        Jobs.picture(Jobs.register(name + "a", Jobs.email(), "secret1"));
        Jobs.register(name + "b", Jobs.email(), "secret1");
        SearchActivity activity = open(SearchActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null));
        ((EditText) activity.findViewById(R.id.etSearchTitle)).setText(name);
        activity.findViewById(R.id.inSearchButton).performClick();
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        ImageView photo = row(list, 0).findViewById(R.id.cimProfileImage);
        // Each try advances the main looper by 250 ms so delayed image-loading work runs. The wait
        // ends once row 0 shows a bitmap 8 pixels wide, which identifies the uploaded picture.
        assertTrue(Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8;
        }));
        Drawable pictured = photo.getDrawable();
        // The same holder is rebound to position 1, the user without a picture, as a recycled row
        // would be. The photo must change, so the first user's picture is not left showing on the
        // second user's row.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertNotSame(pictured, photo.getDrawable());
    }
}
