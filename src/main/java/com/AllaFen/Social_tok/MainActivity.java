/*
 * Hosts the app's tabs. The discover, notification and profile tabs swap a fresh fragment into the
 * container, while the upload tab opens the system content picker filtered to video. The "Show"
 * extra equal to "Fragment5" starts on the profile tab; otherwise discover is shown first. When
 * the picker returns a video, onActivityResult copies it into the app's files folder and opens
 * Videopreview with that path under "url".
 */
package com.AllaFen.Social_tok;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.AllaFen.Social_tok.Activities.ProfileActivity;
import com.AllaFen.Social_tok.Activities.Videopreview;
import com.AllaFen.Social_tok.Fragments.Fragment2;
import com.AllaFen.Social_tok.Fragments.Fragment4;
import com.AllaFen.Social_tok.Fragments.Fragment5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Hosts the tabs: discover, upload, notifications and the user's own profile.
 */
public class MainActivity extends AppCompatActivity implements Fragment4.OnFragmentInteractionListener, Fragment5.OnFragmentInteractionListener {
    /**
     * The request code that onActivityResult matches to recognise the picker's answer.
     */
    static final int REQ_CODE_VIDEO_PICKER = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each tap builds a new fragment instance, so a tab's state isn't kept between switches.
        findViewById(R.id.tabDiscover).setOnClickListener(view -> show(new Fragment2()));
        findViewById(R.id.tabUpload).setOnClickListener(view -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQ_CODE_VIDEO_PICKER));
        findViewById(R.id.tabNotification).setOnClickListener(view -> show(new Fragment4()));
        findViewById(R.id.tabProfile).setOnClickListener(view -> show(new Fragment5()));
        // equals is called on the literal, so a missing extra (null) falls through to the discover
        // tab.
        if ("Fragment5".equals(getIntent().getStringExtra("Show"))) {
            show(new Fragment5());
        } else {
            show(new Fragment2());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment is in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks return early, so data is only read after a
        // successful pick.
        if (requestCode != REQ_CODE_VIDEO_PICKER || resultCode != RESULT_OK)
            return;
        // The same file name is reused for every pick, and the output stream truncates it, so a
        // new video overwrites the previous copy.
        File file = new File(getFilesDir(), "upload.mp4");
        try {
            // The picked item is a content URI, not a file path, so its stream is copied into a
            // real file that the preview can open by path.
            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            ProfileActivity.copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            startActivity(new Intent(this, Videopreview.class).putExtra("url", file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
