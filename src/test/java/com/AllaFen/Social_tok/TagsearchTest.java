/*
 * Robolectric tests of the hashtag results screen, opened with a "tag" extra. One test uploads
 * twelve tagged clips and one untagged clip, then checks the first page, the newest-first order,
 * the player intent, paging on scroll, and that a pull-to-refresh reloads from the first page.
 * pull simulates the finger drag, and the tests step the main looper so that network results and
 * delayed refresh work run. The other test checks that chat requires sign-in while the video
 * button does not.
 */
package com.AllaFen.Social_tok;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.ChatActivity;
import com.AllaFen.Social_tok.Activities.SignUpActivity;
import com.AllaFen.Social_tok.Activities.VideoListActivity;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Models.RegisterModel;
import com.AllaFen.Social_tok.tagsearch.TagsearchMore;

import host.Host;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.AllaFen.Social_tok.Jobs.next;
import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagsearchTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static TagsearchMore open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagsearchMore.class).putExtra("tag", tag);
        return Robolectric.buildActivity(TagsearchMore.class, intent).setup().get();
    }

    /** Drags down over the view as a finger would, then ends the spinner's animation, which frames would end on a device; the refresh follows after its delay. */
    private static void pull(ViewGroup v) throws Exception {
        // All events share the down time t. Moves step 30 pixels at a time from y 30 to 600,
        // twenty steps, with each event time offset by y milliseconds, so the drag lasts 600 ms
        // and the finger lifts at 620 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
        // Every child other than the RecyclerView is treated as the refresh spinner, and its
        // onAnimationEnd is called by reflection. getMethod finds only public methods, so a child
        // without a public onAnimationEnd makes this throw NoSuchMethodException.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (!(v.getChildAt(i) instanceof RecyclerView)) {
                Method end = v.getChildAt(i).getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(v.getChildAt(i));
            }
        }
    }

    @Test
    public void hashtagVideosPageOnScrollAndRefreshReplacesThem() throws Exception {
        // A nanoTime suffix keeps the tag specific to this run, so only clips uploaded here match
        // it.
        String tag = "#t" + System.nanoTime();
        RegisterModel.Data owner = Jobs.register("Tagger", Jobs.email(), "secret1");
        // Twelve tagged clips: the first load is expected to show 10, and reaching the last loaded
        // row fetches the remaining 2. The untagged upload must never appear.
        for (int i = 0; i < 12; i++) {
            Jobs.upload(owner.getId(), "clip " + i + " " + tag);
        }
        Jobs.upload(owner.getId(), "untagged " + System.nanoTime());
        TagsearchMore a = open(tag);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(tag, text(a, R.id.tvtitle));
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10));

        // The first row must be the newest tagged upload, "clip 11". The test confirms this by
        // fetching the title for the video id the click passed to the player.
        list.getChildAt(0).performClick();
        Intent play = next(a);
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        String newest = Apis.getAPIService().getVideoDetail(play.getStringExtra("video_id")).execute().body().getData().getDetails().getTitle();
        assertEquals("clip 11 " + tag, newest);
        assertTrue(play.getStringExtra("url").startsWith(Apis.BASE_VIDEO_URL + "video_"));

        list.scrollToPosition(9);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 12));

        list.scrollToPosition(0);
        // Idling lets the scroll back to the top settle before the drag starts.
        shadowOf(Looper.getMainLooper()).idle();
        pull(a.findViewById(R.id.pull_to_refresh));
        // Runs main-looper tasks one at a time and stops as soon as the refresh has emptied the
        // list. idle() could run straight through to the reload and skip the cleared state.
        while (list.getAdapter().getItemCount() > 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        list.scrollBy(0, 2000);
        // Ten items after the refresh, rather than two more, shows the refresh reloaded the first
        // page. Paging then brings the list back to 12.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10));

        list.scrollToPosition(9);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 12));
    }

    @Test
    public void chatAndVideoButtons() throws Exception {
        // The tag matches no clip, so only the two buttons are exercised.
        TagsearchMore a = open("#none" + System.nanoTime());
        a.findViewById(R.id.liChat).performClick();
        assertEquals("Please Login First...", ShadowToast.getTextOfLatestToast());
        assertEquals(SignUpActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.liVideo).performClick();
        assertEquals(VideoListActivity.class.getName(), next(a).getComponent().getClassName());

        // Signing in with the activity as context makes the same chat button open ChatActivity
        // instead of sending the user to sign in.
        Jobs.signIn(a, Jobs.register("Chatter", Jobs.email(), "secret1"));
        a.findViewById(R.id.liChat).performClick();
        assertEquals(ChatActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
