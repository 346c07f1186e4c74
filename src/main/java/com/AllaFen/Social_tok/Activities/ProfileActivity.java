/*
 * Shows a profile edit screen filled from a JSON "profile" intent extra, lets the user pick and
 * square-crop a new photo, and posts the edits to the server as multipart form parts. onCreate
 * binds the views, asks for storage access and points mFileTemp at a scratch file. A chosen image,
 * from BSImagePicker or the system gallery, is copied into mFileTemp and cropped in place by
 * UCrop, and the REQ_CODE_CROP result sets imagePath. submit checks the form, builds a parameter
 * map and uses imagePath to choose between the upload with a photo and the one without. On status
 * "200" the returned user record is written to the user SharedPreferences, and MainActivity opens
 * once the user confirms.
 */
package com.AllaFen.Social_tok.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.MainActivity;
import com.AllaFen.Social_tok.Models.EditProfileModel;
import com.AllaFen.Social_tok.Models.GetProfileModel;
import com.AllaFen.Social_tok.R;
import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener, as the BSImagePicker selection callback and as the picker's
 * image loader. Picker choices therefore arrive in onSingleImageSelected, and picker thumbnails
 * are drawn by loadImage.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener,
        BSImagePicker.ImageLoaderDelegate {
    /**
     * Request code for the system gallery pick. onActivityResult copies that result into mFileTemp
     * before it starts the crop.
     */
    static final int REQ_CODE_GALLERY_PICKER = 20;
    /**
     * Request code under which UCrop returns. Both pick routes start the crop with it, and
     * imagePath is set only in its branch.
     */
    static final int REQ_CODE_CROP = 30;
    static final int REQ_CODE_GALLERY_PICKER4 = 50;
    /**
     * Name of the single scratch file. It holds the copied pick and then, after the in-place crop,
     * the final image. Each new pick overwrites it.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "GoTo.png";
    private static final String TAG = "ProfileActivity";
    private CircleImageView cimProfileImage;
    private TextView tvProfilePhoto, etemail;
    private EditText etUserName, etUserSlag, etUserBio,
            etinsta, etyooutube;
    private RelativeLayout relAddInstagram, relAddYouTube;
    private Button btSave;
    //For Choose Profile image-----------------
    private File mFileTemp;
    private ImageView imLogo, imGo, imLogo1, imGo1;
    private TextView tvText1, tvText2, tvText11, tvText21;
    /**
     * Stays empty until a crop finishes. submit uses its emptiness to decide whether a picture
     * part is uploaded.
     */
    private String imagePath = "";

    String selectedImagePath = "";
    String selectedDocumentsPath = "";
    /**
     * Profile parsed from the launching intent. It supplies the id and the current picture name
     * sent on save, and stays null when no profile extra was passed.
     */
    private GetProfileModel.Profile model;

    /**
     * Checks every permission without stopping at the first denial, so each one is logged. Returns
     * true only if all are granted, and true for an empty list. For example, READ granted and
     * WRITE denied gives false, with both outcomes logged.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                hasAllPermissions = false;
            }
        }

        return hasAllPermissions;
    }

    /**
     * checkCallingOrSelfPermission counts the permission as granted if either this process or the
     * caller of a current IPC holds it. The outcome is logged under TAG before it is returned.
     */
    public static boolean hasPermission(Context context, String permission) {
        int result = context.checkCallingOrSelfPermission(permission);
        Log.v(TAG, "permission: " + permission + " = \t\t" + (result == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the URI through the content resolver and decodes it at full size. Any exception,
     * including one raised while closing, is printed and leaves null as the result, so callers get
     * null on failure.
     */
    public static Bitmap decodeUriToBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream image_stream;
            try {
                image_stream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(image_stream);
                image_stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * initView must run before initViews, because initViews writes into etinsta and etyooutube,
     * which only initView binds. createAppDir sets mFileTemp so that a later pick has a target
     * file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();
        runTimePermission();
        createAppDir();
        initViews();
        createAppDir();
    }

    /**
     * On API 23 and above, asks for both storage permissions together when either is missing. Its
     * request code 1000 has no branch in onRequestPermissionsResult, so the answer only affects
     * later permission checks.
     */
    private void runTimePermission() {
        /*Run Time Permission*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ProfileActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }
    }

    /**
     * Binds the main form views, routes their clicks to onClick and fills the form from the
     * profile JSON. With no extra, the form stays blank and model stays null.
     */
    private void initViews() {
        cimProfileImage = findViewById(R.id.cimProfileImage);
        tvProfilePhoto = findViewById(R.id.tvProfilePhoto);
        etUserName = findViewById(R.id.etUserName);
        etUserSlag = findViewById(R.id.etUserSlag);
        etUserBio = findViewById(R.id.etUserBio);
        relAddInstagram = findViewById(R.id.relAddInstagram);
        relAddYouTube = findViewById(R.id.relAddYouTube);
        etemail = findViewById(R.id.etemail);
        btSave = findViewById(R.id.btSave);
        cimProfileImage.setOnClickListener(this);
        tvProfilePhoto.setOnClickListener(this);
        relAddInstagram.setOnClickListener(this);
        relAddYouTube.setOnClickListener(this);
        btSave.setOnClickListener(this);
        Gson gson = new Gson();
        String json = getIntent().getStringExtra("profile");
        if (json != null) {
            // Gson needs this Type token to build a GetProfileModel.Profile from the JSON string.
            Type type = new TypeToken<GetProfileModel.Profile>() {
            }.getType();
            model = gson.fromJson(json, type);
            Log.d("Profile_Name", model.getName());
            // Each field is set inside its own try, so a failure on one does not stop the others.
            // String.valueOf turns a null field into the text "null", and these fields would then
            // show that text.
            try {
                etUserName.setText(String.valueOf(model.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                etemail.setText(String.valueOf(model.getEmail()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                etUserSlag.setText(String.valueOf(model.getSlug()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                etinsta.setText(String.valueOf(model.getInstagram()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                etyooutube.setText(String.valueOf(model.getYoutube()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only bio is guarded here. A null bio becomes "null" through String.valueOf, so
                // the field is left unset rather than showing that text.
                if (!String.valueOf(model.getBio()).equals("null")){
                    etUserBio.setText(String.valueOf(model.getBio()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String imageUrl = "";

            // A stored picture is a name relative to Apis.BASE_IMAGE_URL, while a social image is
            // used as a complete URL. For example, picture "a.jpg" gives BASE_IMAGE_URL + "a.jpg".
            // With no picture but a social image, that image URL is used as it is.
            if (model.getPicture() != null && !model.getPicture().isEmpty()) {
                imageUrl = Apis.BASE_IMAGE_URL + model.getPicture();
            } else if (model.getSocial_image() != null && !model.getSocial_image().isEmpty()) {
                imageUrl = model.getSocial_image();
            } else {
                imageUrl = "";
            }

            try {
                // An empty URL makes Picasso throw on load, and this catch absorbs it, leaving the
                // view as it was. A URL that fails while loading shows logo_icon instead.
                Picasso.get().load(imageUrl).error(R.drawable.logo_icon).into(cimProfileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d("Profile_Name", "failed");
        }


    }

    /**
     * Sends the edit with a new photo through editProfile. Each text value becomes a form part,
     * and requireNonNull makes a missing key throw before any request is made, after the progress
     * dialog is already showing.
     */
    private void uploadMultiFile(HashMap<String, String> params) {
        Dialog dialog = CustomDialog.showProgressDialog(ProfileActivity.this);
        dialog.show();

        // Map is used to multipart the file using okhttp3.RequestBody
        MultipartBody.Part displayPicture = null;
        // The picture part carries the file at the cropped path under its own file name, with a
        // wildcard media type. With an empty path, no picture part is built and displayPicture
        // stays null.
        if (!params.get("picture").isEmpty()) {
            File file1 = new File(params.get("picture"));

            RequestBody profileimage = RequestBody.create(MediaType.parse("*/*"), file1);
            displayPicture = MultipartBody.Part.createFormData("picture", file1.getName(), profileimage);
        }
        MultipartBody.Part id = MultipartBody.Part.createFormData("id", Objects.requireNonNull(params.get("id")));
        MultipartBody.Part name = MultipartBody.Part.createFormData("name", Objects.requireNonNull(params.get("name")));
        MultipartBody.Part slug = MultipartBody.Part.createFormData("slug", Objects.requireNonNull(params.get("slug")));
        MultipartBody.Part bio = MultipartBody.Part.createFormData("bio", Objects.requireNonNull(params.get("bio")));
        MultipartBody.Part insta = MultipartBody.Part.createFormData("instagram", Objects.requireNonNull(params.get("instagram")));
        MultipartBody.Part youtube = MultipartBody.Part.createFormData("youtube", Objects.requireNonNull(params.get("youtube")));
        MultipartBody.Part oldpicture = null;
        try {
            // A missing oldpicture key makes get return null, so isEmpty throws. The catch then
            // sends an empty value, which matches the empty-string case.
            if (params.get("oldpicture").isEmpty()) {
                oldpicture = MultipartBody.Part.createFormData("oldpicture ", "");
            } else {
                oldpicture = MultipartBody.Part.createFormData("oldpicture ", params.get("oldpicture"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            oldpicture = MultipartBody.Part.createFormData("oldpicture ", "");
        }


        Call<EditProfileModel> call = Apis.getAPIService().editProfile(id, name, slug, bio, insta, youtube, displayPicture, oldpicture);


        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callback on the main thread. That is why the dialogs and views can be touched inside it.
        call.enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                // Dismissing first closes the progress dialog on every delivered response, whether
                // it succeeds or fails.
                dialog.dismiss();
                EditProfileModel responses = response.body();


                // A null body, as Retrofit gives for a non-2xx HTTP response, is only logged, and
                // the user sees no message.
                if (responses != null) {
                    // Success is judged by the status string "200" in the body, not by the HTTP
                    // code.
                    if (responses.getStatus().equals("200")) {

                        // Each returned field is copied into the user preferences, and "" is
                        // stored when the server sends null or an empty value. For example, a null
                        // phone stores "" under "phone", while an id of 15 stores "15".
                        SharedPreferences pref = Utility.userSharedPreference(ProfileActivity.this);
                        SharedPreferences.Editor edit = pref.edit();
                        String id = "";
                        if (responses.getData().getId() != null && !String.valueOf(responses.getData().getId()).isEmpty()) {
                            id = String.valueOf(responses.getData().getId());
                        }
                        String name = "";
                        if (responses.getData().getName() != null && !String.valueOf(responses.getData().getName()).isEmpty()) {
                            name = String.valueOf(responses.getData().getName());
                        }
                        String email = "";
                        if (responses.getData().getEmail() != null && !String.valueOf(responses.getData().getEmail()).isEmpty()) {
                            email = String.valueOf(responses.getData().getEmail());
                        }
                        String phone = "";
                        if (responses.getData().getPhone() != null && !String.valueOf(responses.getData().getPhone()).isEmpty()) {
                            phone = String.valueOf(responses.getData().getPhone());
                        }
                        String slug = "";
                        if (responses.getData().getSlug() != null && !String.valueOf(responses.getData().getSlug()).isEmpty()) {
                            slug = String.valueOf(responses.getData().getSlug());
                        }
                        String gender = "";
                        if (responses.getData().getGender() != null && !String.valueOf(responses.getData().getGender()).isEmpty()) {
                            gender = String.valueOf(responses.getData().getGender());
                        }

                        String social_image = "";
                        if (responses.getData().getSocial_image() != null && !String.valueOf(responses.getData().getSocial_image()).isEmpty()) {
                            social_image = String.valueOf(responses.getData().getSocial_image());
                        }
                        String picture = "";
                        if (responses.getData().getPicture() != null && !String.valueOf(responses.getData().getPicture()).isEmpty()) {
                            picture = String.valueOf(responses.getData().getPicture());
                        }

                        String social_type = "";
                        if (responses.getData().getSocial_type() != null && !String.valueOf(responses.getData().getSocial_type()).isEmpty()) {
                            social_type = String.valueOf(responses.getData().getSocial_type());
                        }
                        String instagram = "";
                        if (responses.getData().getInstagram() != null && !String.valueOf(responses.getData().getInstagram()).isEmpty()) {
                            instagram = String.valueOf(responses.getData().getInstagram());
                        }
                        String youtube = "";
                        if (responses.getData().getYoutube() != null && !String.valueOf(responses.getData().getYoutube()).isEmpty()) {
                            youtube = String.valueOf(responses.getData().getYoutube());
                        }
                        String bio = "";
                        if (responses.getData().getBio() != null && !String.valueOf(responses.getData().getBio()).isEmpty()) {
                            bio = String.valueOf(responses.getData().getBio());
                        }
                        String status = "";
                        if (responses.getData().getStatus() != null && !String.valueOf(responses.getData().getStatus()).isEmpty()) {
                            status = String.valueOf(responses.getData().getStatus());
                        }
                        String token = "";
                        if (responses.getData().getToken() != null && !String.valueOf(responses.getData().getToken()).isEmpty()) {
                            token = String.valueOf(responses.getData().getToken());
                        }
                        String remember_token = "";
                        if (responses.getData().getRemember_token() != null && !String.valueOf(responses.getData().getRemember_token()).isEmpty()) {
                            remember_token = String.valueOf(responses.getData().getRemember_token());
                        }
                        edit.putString("id", id);
                        edit.putString("name", name);
                        edit.putString("email", email);
                        edit.putString("phone", phone);
                        edit.putString("slug", slug);
                        edit.putString("gender", gender);

                        edit.putString("social_image", social_image);
                        edit.putString("picture", picture);

                        edit.putString("social_type", social_type);
                        edit.putString("instagram", instagram);
                        edit.putString("youtube", youtube);
                        edit.putString("bio", bio);
                        edit.putString("status", status);
                        edit.putString("token", token);
                        edit.putString("remember_token", remember_token);
                        // Marks the stored session as logged in, together with the refreshed
                        // fields.
                        edit.putBoolean("isLogin", true);
                        // apply writes to disk in the background, but the new values are already
                        // visible in memory to later reads, such as those made after MainActivity
                        // starts.
                        edit.apply();

                        // Only confirming this success dialog opens MainActivity and closes this
                        // screen. Until then the user stays on the form.
                        new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.app_name))
                                .setContentText(responses.getMessage()).setConfirmText("OK!").showCancelButton(false).setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.cancel();

                            startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                            finish();
                        }).show();
                    } else {
                        // On any other status, the server message is shown and the form stays open
                        // for another try.
                        new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.app_name)).setContentText(responses.getMessage()).setConfirmText("OK!").showCancelButton(false).setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.cancel();
                        }).show();
                    }
                } else {
                    Log.d("response", "gh" + responses);
                }

            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Same flow as uploadMultiFile, but it calls editProfile2, which takes no picture part. submit
     * routes here when imagePath is empty, so only the text fields and oldpicture are sent.
     */
    private void uploadMultiFile1(HashMap<String, String> params) {
        Dialog dialog = CustomDialog.showProgressDialog(ProfileActivity.this);
        dialog.show();

        // Map is used to multipart the file using okhttp3.RequestBody
        MultipartBody.Part displayPicture = null;
        if (!params.get("picture").isEmpty()) {
            File file1 = new File(params.get("picture"));

            RequestBody profileimage = RequestBody.create(MediaType.parse("*/*"), file1);
            displayPicture = MultipartBody.Part.createFormData("picture", file1.getName(), profileimage);
        }
        MultipartBody.Part id = MultipartBody.Part.createFormData("id", Objects.requireNonNull(params.get("id")));
        MultipartBody.Part name = MultipartBody.Part.createFormData("name", Objects.requireNonNull(params.get("name")));
        MultipartBody.Part slug = MultipartBody.Part.createFormData("slug", Objects.requireNonNull(params.get("slug")));
        MultipartBody.Part bio = MultipartBody.Part.createFormData("bio", Objects.requireNonNull(params.get("bio")));
        MultipartBody.Part insta = MultipartBody.Part.createFormData("instagram", Objects.requireNonNull(params.get("instagram")));
        MultipartBody.Part youtube = MultipartBody.Part.createFormData("youtube", Objects.requireNonNull(params.get("youtube")));
        MultipartBody.Part oldpicture = null;
        try {
            if (params.get("oldpicture").isEmpty()) {
                oldpicture = MultipartBody.Part.createFormData("oldpicture ", "");
            } else {
                oldpicture = MultipartBody.Part.createFormData("oldpicture ", params.get("oldpicture"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            oldpicture = MultipartBody.Part.createFormData("oldpicture ", "");
        }


        Call<EditProfileModel> call = Apis.getAPIService().editProfile2(id, name, slug, bio, insta, youtube, oldpicture);


        // Response handling matches uploadMultiFile: preferences are refreshed on "200" and
        // MainActivity opens on confirm. A change to the stored keys must be made in both methods.
        call.enqueue(new Callback<EditProfileModel>() {
            @Override
            public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                dialog.dismiss();
                EditProfileModel responses = response.body();


                if (responses != null) {
                    if (responses.getStatus().equals("200")) {

                        // The same field-by-field copy as in uploadMultiFile, with "" stored for
                        // null or empty values.
                        SharedPreferences pref = Utility.userSharedPreference(ProfileActivity.this);
                        SharedPreferences.Editor edit = pref.edit();
                        String id = "";
                        if (responses.getData().getId() != null && !String.valueOf(responses.getData().getId()).isEmpty()) {
                            id = String.valueOf(responses.getData().getId());
                        }
                        String name = "";
                        if (responses.getData().getName() != null && !String.valueOf(responses.getData().getName()).isEmpty()) {
                            name = String.valueOf(responses.getData().getName());
                        }
                        String email = "";
                        if (responses.getData().getEmail() != null && !String.valueOf(responses.getData().getEmail()).isEmpty()) {
                            email = String.valueOf(responses.getData().getEmail());
                        }
                        String phone = "";
                        if (responses.getData().getPhone() != null && !String.valueOf(responses.getData().getPhone()).isEmpty()) {
                            phone = String.valueOf(responses.getData().getPhone());
                        }
                        String slug = "";
                        if (responses.getData().getSlug() != null && !String.valueOf(responses.getData().getSlug()).isEmpty()) {
                            slug = String.valueOf(responses.getData().getSlug());
                        }
                        String gender = "";
                        if (responses.getData().getGender() != null && !String.valueOf(responses.getData().getGender()).isEmpty()) {
                            gender = String.valueOf(responses.getData().getGender());
                        }

                        String social_image = "";
                        if (responses.getData().getSocial_image() != null && !String.valueOf(responses.getData().getSocial_image()).isEmpty()) {
                            social_image = String.valueOf(responses.getData().getSocial_image());
                        }
                        String picture = "";
                        if (responses.getData().getPicture() != null && !String.valueOf(responses.getData().getPicture()).isEmpty()) {
                            picture = String.valueOf(responses.getData().getPicture());
                        }

                        String social_type = "";
                        if (responses.getData().getSocial_type() != null && !String.valueOf(responses.getData().getSocial_type()).isEmpty()) {
                            social_type = String.valueOf(responses.getData().getSocial_type());
                        }
                        String instagram = "";
                        if (responses.getData().getInstagram() != null && !String.valueOf(responses.getData().getInstagram()).isEmpty()) {
                            instagram = String.valueOf(responses.getData().getInstagram());
                        }
                        String youtube = "";
                        if (responses.getData().getYoutube() != null && !String.valueOf(responses.getData().getYoutube()).isEmpty()) {
                            youtube = String.valueOf(responses.getData().getYoutube());
                        }
                        String bio = "";
                        if (responses.getData().getBio() != null && !String.valueOf(responses.getData().getBio()).isEmpty()) {
                            bio = String.valueOf(responses.getData().getBio());
                        }
                        String status = "";
                        if (responses.getData().getStatus() != null && !String.valueOf(responses.getData().getStatus()).isEmpty()) {
                            status = String.valueOf(responses.getData().getStatus());
                        }
                        String token = "";
                        if (responses.getData().getToken() != null && !String.valueOf(responses.getData().getToken()).isEmpty()) {
                            token = String.valueOf(responses.getData().getToken());
                        }
                        String remember_token = "";
                        if (responses.getData().getRemember_token() != null && !String.valueOf(responses.getData().getRemember_token()).isEmpty()) {
                            remember_token = String.valueOf(responses.getData().getRemember_token());
                        }
                        edit.putString("id", id);
                        edit.putString("name", name);
                        edit.putString("email", email);
                        edit.putString("phone", phone);
                        edit.putString("slug", slug);
                        edit.putString("gender", gender);

                        edit.putString("social_image", social_image);
                        edit.putString("picture", picture);

                        edit.putString("social_type", social_type);
                        edit.putString("instagram", instagram);
                        edit.putString("youtube", youtube);
                        edit.putString("bio", bio);
                        edit.putString("status", status);
                        edit.putString("token", token);
                        edit.putString("remember_token", remember_token);
                        edit.putBoolean("isLogin", true);
                        edit.apply();

                        new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.app_name))
                                .setContentText(responses.getMessage()).setConfirmText("OK!").showCancelButton(false).setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.cancel();

                            startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                            finish();
                        }).show();
                    } else {
                        new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.app_name)).setContentText(responses.getMessage()).setConfirmText("OK!").showCancelButton(false).setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.cancel();
                        }).show();
                    }
                } else {
                    Log.d("response", "gh" + responses);
                }

            }

            @Override
            public void onFailure(Call<EditProfileModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Closes the screen without saving, so any edits not submitted are discarded.
     */
    public void back(View view) {
        finish();
    }

    /**
     * The photo and its caption both open the same BSImagePicker bottom sheet, and the chosen
     * image returns through onSingleImageSelected. The save button hands control to submit for
     * checking and upload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cimProfileImage: {
                new BSImagePicker.Builder("com.AllaFen.Social_tok").build().show(getSupportFragmentManager(), "picker");

                break;
            }
            case R.id.tvProfilePhoto: {
                new BSImagePicker.Builder("com.AllaFen.Social_tok").build().show(getSupportFragmentManager(), "picker");
                break;
            }

            // for update profile details
            case R.id.btSave: {
                submit();
                break;
            }
        }
    }

    /**
     * Starts the system gallery route, whose result returns under REQ_CODE_GALLERY_PICKER rather
     * than through BSImagePicker.
     */
    public void selectFile() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // From API 23 the gallery opens only after the permission callback grants access. Below
        // that it opens at once under REQ_CODE_GALLERY_PICKER.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 11111 ties this request to its branch in onRequestPermissionsResult.
            requestPermissions(permissions, 11111);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQ_CODE_GALLERY_PICKER);
        }
    }

    /**
     * Acts only on request 11111 from selectFile. Other codes, such as the 1000 sent by
     * runTimePermission, go to super and nothing more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11111) {
            // only the result of the last requested permission decides
            boolean lastGranted = false;
            // An empty result array, as on a cancelled request, leaves lastGranted false, so no
            // picker is launched.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                // For example, READ granted and WRITE denied gives false, while READ denied and
                // WRITE granted gives true.
                lastGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !shouldShowRequestPermissionRationale(permission)) {
                    // user denied flagging NEVER ASK AGAIN
                }
            }
            if (lastGranted) {
                // Runs createAppDir again so mFileTemp and its folder are resolved now that
                // storage access may have just been granted.
                createAppDir();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, REQ_CODE_GALLERY_PICKER);
            }
        }
    }

    /**
     * Creates the temp folder under external storage and the app name, ignoring whether mkdirs
     * succeeds. When external storage is mounted, mFileTemp points at TEMP_PHOTO_FILE_NAME inside
     * that folder. Otherwise it points at the same name in the app's internal files directory.
     */
    private void createAppDir() {
        String state = Environment.getExternalStorageState();
        File rootDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/temp");
        rootDir.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes, leaving
     * both streams to the caller. For example, 2500 bytes are written as 1024, 1024 and 452.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled pick or crop, returns early and leaves
     * imagePath and the preview unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {

            case REQ_CODE_GALLERY_PICKER: {
                InputStream inputStream;
                try {
                    // The picked content is copied into mFileTemp so the crop can read and write a
                    // plain file. Any exception, including null result data, is logged, and no
                    // crop starts.
                    inputStream = this.getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    // The crop reads from and writes to the same file, so mFileTemp must already
                    // hold the copied image. A 3:3 ratio is 1:1, giving a square crop. The result
                    // comes back to onActivityResult under REQ_CODE_CROP.
                    UCrop.of(Uri.fromFile(mFileTemp), Uri.fromFile(mFileTemp)).withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight).withAspectRatio(3.0f, 3.0f).start(this, REQ_CODE_CROP);
                } catch (Exception e) {
                    Log.e("uighuihpi", "Error while creating temp file", e);
                }
                break;
            }

            case REQ_CODE_CROP: {
                // getOutput returns the crop destination, which is the file URI of mFileTemp, so
                // imagePath becomes that file's path.
                final Uri resultUri = UCrop.getOutput(data);

                imagePath = resultUri.getPath();
                final Bitmap bitmap = decodeUriToBitmap(this, resultUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                // The preview is read from the same file that submit will later upload.
                cimProfileImage.setImageURI(resultUri);
                break;
            }
        }
    }

    /**
     * Name, slug and bio must be non-blank after trimming, and the first empty one shows a toast
     * and stops the save. The Instagram and YouTube values are sent untrimmed and may be empty.
     */
    private void submit() {
        String userName = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "Enter Your name", Toast.LENGTH_SHORT).show();
            return;
        }
        String userSlug = etUserSlag.getText().toString().trim();
        if (TextUtils.isEmpty(userSlug)) {
            Toast.makeText(this, "Enter Your slug", Toast.LENGTH_SHORT).show();
            return;
        }
        String userBio = etUserBio.getText().toString().trim();
        if (TextUtils.isEmpty(userBio)) {
            Toast.makeText(this, "Enter Your username", Toast.LENGTH_SHORT).show();
            return;
        }


        // Every value is a string keyed by its form field name. The upload methods look up these
        // keys to build the form parts.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(model.getId()));
        params.put("name", userName);
        params.put("slug", userSlug);
        params.put("bio", userBio);
        params.put("instagram", etinsta.getText().toString());
        params.put("youtube", etyooutube.getText().toString());
        params.put("picture", imagePath);
        // The current picture name is sent as oldpicture, or "" when the profile has none.
        if (model.getPicture() != null && !model.getPicture().isEmpty()) {
            params.put("oldpicture", model.getPicture());
        } else {
            params.put("oldpicture", "");
        }

        // A finished crop selects the photo upload. Otherwise only the text fields are sent.
        if (imagePath.isEmpty()) {
            uploadMultiFile1(params);
        } else {
            uploadMultiFile(params);
        }
    }


    /**
     * Binds the social-link rows, including the Instagram and YouTube inputs that initViews fills
     * and submit reads. It must therefore run before either of them.
     */
    private void initView() {

        imLogo = findViewById(R.id.imLogo);
        etinsta = findViewById(R.id.etinsta);
        tvText1 = findViewById(R.id.tvText1);
        tvText2 = findViewById(R.id.tvText2);
        imGo = findViewById(R.id.imGo);
        imLogo1 = findViewById(R.id.imLogo1);
        etyooutube = findViewById(R.id.etyooutube);
        tvText11 = findViewById(R.id.tvText11);
        tvText21 = findViewById(R.id.tvText21);
        imGo1 = findViewById(R.id.imGo1);
    }

    public void addInstagram(View view) {

    }

    public void addYoutube(View view) {

    }

    /**
     * BSImagePicker calls this for each thumbnail in its grid, and Glide loads the file into the
     * given view.
     */
    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        Glide.with((ProfileActivity.this)).load(imageFile).into(ivImage);
    }

    /**
     * Copies the picked image into mFileTemp and starts the same square crop as the gallery route.
     * If the URI cannot be opened, it returns without cropping, and imagePath keeps its previous
     * value.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        selectedImagePath = uri.getPath();
        InputStream inputStream;
        try {
            inputStream = this.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            // A failure while writing the scratch file is printed, and no crop starts.
            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();

            // Same in-place square crop as the gallery branch. Its result is also handled under
            // REQ_CODE_CROP, which sets imagePath.
            UCrop.of(Uri.fromFile(mFileTemp), Uri.fromFile(mFileTemp)).withAspectRatio(3.0f, 3.0f).start(this, REQ_CODE_CROP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {

    }
}
