/*
 * Robolectric tests of the profile editor opened from the user's own profile tab. openEditor
 * reaches ProfileActivity through the edit profile button, saveAndConfirm saves and confirms the
 * success alert, and serverProfile reads the profile back from the server to check what was
 * stored. The tests cover filling and saving fields, the checks on empty fields, and picking a
 * photo that is cropped square and uploaded. Native graphics and granted storage permissions let
 * the real image decoding and cropping run.
 */
package com.AllaFen.Social_tok;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.ProfileActivity;
import com.AllaFen.Social_tok.Models.GetProfileModel;
import com.AllaFen.Social_tok.Models.RegisterModel;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import host.Host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.AllaFen.Social_tok.Jobs.content;
import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.AllaFen.Social_tok.Jobs.type;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Granted before any activity opens, so the photo pick is not blocked by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Captures the intent the edit button starts and builds ProfileActivity from it, so the editor
     * gets the same extras it would in the app.
     */
    private static ProfileActivity openEditor(RegisterModel.Data user) throws Exception {
        MainActivity main = OwnProfileTest.openProfileTab(user);
        Intent edit = Jobs.click(main, R.id.btEditProfile);
        return Robolectric.buildActivity(ProfileActivity.class, edit).setup().get();
    }

    /**
     * Waits for the save request's alert; confirming it must start MainActivity and finish the
     * editor.
     */
    private static void saveAndConfirm(ProfileActivity activity) throws Exception {
        activity.findViewById(R.id.btSave).performClick();
        assertTrue(Host.idleUntil(OwnProfileTest::sweetAlertShown));
        assertEquals("Profile Updated Successfully!", content(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the saved profile straight from the server rather than from the app's preferences.
     */
    private static GetProfileModel.Profile serverProfile(String id) throws Exception {
        return Apis.getAPIService().getProfile(id).execute().body().getData().getProfile();
    }

    @Test
    public void editorFillsFromTheProfileAndSavesWithoutAPhoto() throws Exception {
        RegisterModel.Data me = OwnProfileTest.user("Editor");
        ProfileActivity activity = openEditor(me);
        assertEquals(me.getName(), text(activity, R.id.etUserName));
        assertEquals(me.getEmail(), text(activity, R.id.etemail));
        assertEquals(me.getSlug(), text(activity, R.id.etUserSlag));

        // A nanoTime suffix keeps the slug unique across tests and runs.
        String slug = "ed" + System.nanoTime();
        type(activity, R.id.etUserName, "Renamed");
        type(activity, R.id.etUserSlag, slug);
        type(activity, R.id.etUserBio, "My bio");
        saveAndConfirm(activity);

        GetProfileModel.Profile profile = serverProfile(me.getId());
        assertEquals("Renamed", profile.getName());
        assertEquals(slug, profile.getSlug());
        assertEquals("My bio", profile.getBio());
        // The editor also updates the locally stored user, not just the server.
        SharedPreferences stored = Utility.userSharedPreference(activity);
        assertEquals("Renamed", stored.getString("name", null));
        assertEquals(slug, stored.getString("slug", null));
    }

    @Test
    public void emptyNameSlugOrBioToastsAndSendsNothing() throws Exception {
        RegisterModel.Data me = OwnProfileTest.user("Blank");
        ProfileActivity activity = openEditor(me);
        // A name of one space counts as empty, so the check trims it.
        type(activity, R.id.etUserName, " ");
        activity.findViewById(R.id.btSave).performClick();
        assertEquals("Enter Your name", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etUserName, "Named");
        type(activity, R.id.etUserSlag, "");
        activity.findViewById(R.id.btSave).performClick();
        assertEquals("Enter Your slug", ShadowToast.getTextOfLatestToast());
        // With name and slug filled, the bio is still empty, and that gives the third toast.
        type(activity, R.id.etUserSlag, "slug" + System.nanoTime());
        activity.findViewById(R.id.btSave).performClick();
        assertEquals("Enter Your username", ShadowToast.getTextOfLatestToast());
        // The unchanged server name shows none of the three clicks sent an update.
        assertEquals(me.getName(), serverProfile(me.getId()).getName());
    }

    @Test
    public void aPickedPhotoIsCroppedSquareAndUploaded() throws Exception {
        RegisterModel.Data me = OwnProfileTest.user("Photo");
        ProfileActivity activity = openEditor(me);
        File picked = File.createTempFile("picked", ".png");
        // A 120 by 80 image; cropping it square should give 80 by 80, the shorter side.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picked);
        ImageView image = activity.findViewById(R.id.cimProfileImage);
        Drawable before = image.getDrawable();
        ShadowActivity shadow = shadowOf(activity);
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The URI points to a file that does not exist, so no crop activity may be started.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked + ".gone"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // Running the crop activity on the crop intent produces a real result, which is then fed
        // back to the editor.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(UCrop.getOutput(cropper.getResultIntent()).getPath(), bounds);
        assertEquals(80, bounds.outWidth);
        assertEquals(80, bounds.outHeight);
        // Applying the crop result replaces the image shown in the editor.
        assertNotSame(before, image.getDrawable());

        type(activity, R.id.etUserBio, "With photo");
        saveAndConfirm(activity);
        // The uploaded picture path must be non-empty, stored locally too, and must download from
        // BASE_IMAGE_URL as a readable image.
        String picture = serverProfile(me.getId()).getPicture();
        assertFalse(picture.isEmpty());
        assertEquals(picture, Utility.userSharedPreference(activity).getString("picture", null));
        try (InputStream in = new URL(Apis.BASE_IMAGE_URL + picture).openStream()) {
            assertNotNull(ImageIO.read(in));
        }
    }
}
