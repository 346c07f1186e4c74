/*
 * Robolectric tests of MainActivity's discover and upload tabs. The first uploads a video with a
 * fresh hashtag, then checks that the first discover section shows that tag and that its video,
 * the tag and the search field open the video viewer, the tag search and the search screen with
 * the right extras. The second feeds a picked-file result into the upload tab and checks that a
 * canceled pick starts nothing, while a picked file is copied byte for byte to a path handed to
 * Videopreview.
 */
package com.AllaFen.Social_tok;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.SearchActivity;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Activities.Videopreview;
import com.AllaFen.Social_tok.Models.VideoListModel;
import com.AllaFen.Social_tok.tagsearch.TagsearchMore;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void discoverTabShowsHashtagSectionsThatOpenVideoTagAndSearch() throws Exception {
        // nanoTime makes the tag unique, so it cannot match a tag left by another test or an
        // earlier run.
        String tag = "#disc" + System.nanoTime();
        Jobs.upload(Jobs.register("Disco", Jobs.email(), "secret1").getId(), "dance " + tag);
        // Called with no filters; the first entry is taken as the video just uploaded and gives
        // the expected id and url.
        VideoListModel.Data newest = Apis.getAPIService().getVideoList(new HashMap<>()).execute().body().getData().get(0);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = activity.findViewById(R.id.recyclerView);
        // Its result is not asserted, but getChildAt(0) below needs at least one section to exist.
        Host.idleUntil(() -> sections.getChildCount() > 0);
        TextView tvTag = sections.getChildAt(0).findViewById(R.id.tvTag);
        // The newest tag heads the first section.
        assertEquals(tag, tvTag.getText().toString());
        RecyclerView row = sections.getChildAt(0).findViewById(R.id.recyclerView);
        ShadowActivity shadow = shadowOf(activity);

        // The first video in the section opens the viewer with this video's id and address.
        row.getChildAt(0).performClick();
        Intent video = shadow.getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(newest.getId(), video.getStringExtra("video_id"));
        assertEquals(newest.getVideo(), video.getStringExtra("url"));

        tvTag.performClick();
        Intent tagged = shadow.getNextStartedActivity();
        assertEquals(TagsearchMore.class.getName(), tagged.getComponent().getClassName());
        assertEquals(tag, tagged.getStringExtra("tag"));

        activity.findViewById(R.id.tvSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadTabCopiesThePickedVideoForVideopreview() throws Exception {
        File picked = File.createTempFile("picked", ".mp4");
        // Arbitrary content; the copy must match these bytes exactly.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'};
        Files.write(picked.toPath(), bytes);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tabUpload).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // A canceled pick must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // The picked file URI leads to Videopreview receiving in url the path of a copy, which
        // must be readable and identical to the original.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(Videopreview.class.getName(), preview.getComponent().getClassName());
        File copy = new File(preview.getStringExtra("url"));
        assertTrue(copy.canRead());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
