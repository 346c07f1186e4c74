package com.AllaFen.Social_tok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Models.RegisterModel;

import cn.pedant.SweetAlert.SweetAlertDialog;
import host.Host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test set-up through the app's own Service (users and videos on the backend stand-in, a signed-in user), and the view helpers the tests share. */
public final class Jobs {
    private static final AtomicInteger next = new AtomicInteger();

    private Jobs() {
    }

    /** A unique e-mail address, since the stand-in keeps its users for the whole run. */
    public static String email() {
        return "user" + System.nanoTime() + "_" + next.incrementAndGet() + "@example.com";
    }

    /** Registers a user as Register does and returns the stand-in's answer. */
    public static RegisterModel.Data register(String name, String email, String password) throws IOException {
        return Apis.getAPIService().uploadProfile(
part("token", ""), part("name", name), part("email", email), part("phone", "5550100"), part("password", password))
                .execute().body().getData();
    }

    /** Stores a signed-in user the way SignUpActivity does. */
    public static void signIn(Context context, RegisterModel.Data user) {
        Utility.userSharedPreference(context).edit().putString("id", user.getId()).putString("name", user.getName())
                .putString("email", user.getEmail()).putString("phone", user.getPhone()).putString("slug", user.getSlug())
                .putBoolean("isLogin", true).apply();
    }

    /** Uploads a small video file and thumbnail for the user as Videopreview does. */
    public static void upload(String userId, String title) throws IOException {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        File thumbnail = File.createTempFile("thumb", ".jpg");
        Files.write(thumbnail.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        Apis.getAPIService().uploadVideo(
                part("user_id", userId),
                part("title", title),
                MultipartBody.Part.createFormData("video", video.getName(), RequestBody.create(MediaType.parse("*/*"), video)),
                MultipartBody.Part.createFormData("thumbnail", thumbnail.getName(), RequestBody.create(MediaType.parse("*/*"), thumbnail))).execute();
    }

    /** Gives the user an 8x8 uploaded picture as ProfileActivity does. */
    public static void picture(RegisterModel.Data user) throws IOException {
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Apis.getAPIService().editProfile(part("id", user.getId()), part("name", user.getName()), part("slug", user.getSlug()),
                part("bio", ""), part("instagram", ""), part("youtube", ""),
                MultipartBody.Part.createFormData("picture", png.getName(), RequestBody.create(MediaType.parse("*/*"), png)),
                part("oldpicture ", "")).execute();
    }

    /** A text field of a multipart request. */
    public static MultipartBody.Part part(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the view and returns the activity that the click started, if any. */
    public static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    public static Intent click(Activity activity, View view) {
        view.performClick();
        return next(activity);
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Sets up the activity that from started last, which must be of the expected type. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent next = next(from);
        assertStarted(expected, next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the click and waits for the SweetAlertDialog that the answer shows. */
    public static SweetAlertDialog alertAfter(Runnable click) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        click.run();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of a SweetAlertDialog. */
    public static String content(Dialog alert) {
        return ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** The first view under view that shows text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
