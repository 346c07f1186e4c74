/*
 * Previews a recorded video, passed in as a local path under the "url" intent extra, and uploads
 * it with a hashtag title and a thumbnail. initView starts playback and grabs a thumbnail frame
 * into bMap. The upload button runs submit, which checks the title, writes bMap to a JPEG and
 * hands a field map to uploadMultiFile. That method sends a multipart Retrofit request, while the
 * ProgressRequestBody wrapping the video reports back through onProgressUpdate and onFinish. The
 * server's reply then leads either to a success dialog that restarts MainActivity or to an error
 * dialog that keeps the user here.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.Extra2.ProgressRequestBody;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.MainActivity;
import com.AllaFen.Social_tok.Models.UploadVideoModel;
import com.AllaFen.Social_tok.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Videopreview extends AppCompatActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {

    private VideoView videoView;
    private FrameLayout fl;
    private ImageView iv_thumb, iv_play, back;
    private LinearLayout videolayout, buttonlayout;
    private Button btn_draft, btnUpload;
    /**
     * Thumbnail frame taken once in initView; submit saves it to disk as the upload's thumbnail.
     */
    Bitmap bMap;
    /**
     * Local video path from the "url" extra; it is used for playback, for the thumbnail and as the
     * uploaded file.
     */
    String url = "";
    String filepath = "";
    private EditText etHashTag;
    Uri thumbnailUri;
    ProgressBar progressBar;
    private CardView hader;
    /**
     * Upload progress ring; it appears on the first progress report and is hidden again on
     * failure.
     */
    ColorfulRingProgressView crpv;

    ImageView iv;
    private View seprator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);


        initView();

    }

    private void initView() {

        Log.d("sdfasdf", getIntent().getStringExtra("url"));

        url = getIntent().getStringExtra("url");

        progressBar = findViewById(R.id.ProgressBar);
        crpv = findViewById(R.id.crpv);

        back = findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });

        hader = findViewById(R.id.hader);
        etHashTag = findViewById(R.id.etHashTag);
        videoView = findViewById(R.id.videoView);
        iv_thumb = findViewById(R.id.iv_thumb);
        iv_play = findViewById(R.id.iv_play);
        fl = findViewById(R.id.fl);

        videolayout = findViewById(R.id.videolayout);
        buttonlayout = findViewById(R.id.buttonlayout);
        btn_draft = findViewById(R.id.btn_draft);
        btn_draft.setOnClickListener(this);
        btnUpload = findViewById(R.id.btnUpload);

        iv = findViewById(R.id.iv);

        btnUpload.setOnClickListener(this);


        // createVideoThumbnail takes a file path, so url is read as a path here and as a Uri for
        // playback below.
        bMap = ThumbnailUtils.createVideoThumbnail(url,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();

    }

    private void submit() {
        String hashTag;

        hashTag = etHashTag.getText().toString().trim();




        // An empty or whitespace-only title stops here with a short toast, before anything is
        // saved or sent.
        if (TextUtils.isEmpty(hashTag)) {
            Toast.makeText(this, "#HashTag", Toast.LENGTH_SHORT).show();
            return;
        } else {

            // This must run before uploadMultiFile, which reads the thumbnail path from the
            // thumbnailUri field.
            thumbnailUri = saveImageToInternalStorage(Videopreview.this, bMap);


            // The map carries the text fields plus the video path under "video"; uploadMultiFile
            // turns them into multipart parts.
            HashMap<String, String> objectHashMap = new HashMap<>();

            objectHashMap.put("user_id", Utility.getLoginId(Videopreview.this));
            objectHashMap.put("title", hashTag);
            objectHashMap.put("sound_id", "visha;");
            objectHashMap.put("video", url);

            uploadMultiFile(objectHashMap);

        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 in the app-private "Images" directory and
     * returns the absolute path wrapped in a Uri, whose getPath gives the path back. The name
     * carries the time only to the minute, so two saves in the same minute write to the same file,
     * and FileOutputStream overwrites it. On IOException the stack trace is printed and the path
     * is still returned.
     */
    public static Uri saveImageToInternalStorage(Context context, Bitmap bitmap) {
        Format formatter = new SimpleDateFormat("ddMMyyyy_HHmm");

        String image_name = "snap_" + formatter.format(new Date()) + ".jpg";

        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        File mypath = new File(directory, "snap_" + image_name + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to
            // the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return Uri.parse(mypath.getAbsolutePath());
    }


    /**
     * Shows the loading dialog before building the request; both callbacks dismiss it. The video
     * part goes through ProgressRequestBody so that its progress reaches this activity's
     * UploadCallbacks methods, while the thumbnail is sent as a plain file body. Text values pass
     * through Objects.requireNonNull, so a missing key throws before any request is made.
     */
    private void uploadMultiFile(final HashMap<String, String> map) {


        final Dialog dialog = CustomDialog.showProgressDialog(Videopreview.this);
        dialog.show();

        File file = new File(map.get("video"));

        File fileimg = new File(thumbnailUri.getPath());
        Log.d("sdsdf", thumbnailUri.getPath());

        final RequestBody requestFileImage = RequestBody.create(MediaType.parse("*/*"), fileimg);

        final ProgressRequestBody requestBody = new ProgressRequestBody(file, "*/*", this);


        MultipartBody.Part user_id = MultipartBody.Part.createFormData("user_id", Objects.requireNonNull(map.get("user_id")));
        MultipartBody.Part title = MultipartBody.Part.createFormData("title", Objects.requireNonNull(map.get("title")));
        MultipartBody.Part sound_id = MultipartBody.Part.createFormData("sound_id", Objects.requireNonNull(map.get("sound_id")));
        final MultipartBody.Part requestFile = MultipartBody.Part.createFormData("video", file.getName(), requestBody);
        final MultipartBody.Part filenameimage = MultipartBody.Part.createFormData("thumbnail", fileimg.getName(), requestFileImage);


        // Retrofit's enqueue runs the request off the main thread and delivers the callbacks on
        // it, so the callbacks can show dialogs directly.
        Call<UploadVideoModel> call = Apis.getAPIService().uploadVideo(user_id, title, requestFile, filenameimage);
        call.enqueue(new Callback<UploadVideoModel>() {
            @Override
            public void onResponse(Call<UploadVideoModel> call, Response<UploadVideoModel> response) {
                dialog.dismiss();
                // body() is null for a non-2xx reply; that case only logs the HTTP code and leaves
                // the user on this screen.
                UploadVideoModel model = response.body();

                if (model !=null) {
                    {
                        // Success is judged by the body's status field being "200", not by the
                        // HTTP code; any other value shows the server's message as an error.
                        boolean uploaded = model.getStatus().equals("200");
                        SweetAlertDialog pDialog = new SweetAlertDialog(Videopreview.this, uploaded ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText(model.getMessage());
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.cancel();
                            // Only a successful upload leaves this screen; after an error, OK just
                            // closes the alert so the user can try again.
                            if (uploaded) {
                                // NEW_TASK with CLEAR_TASK starts MainActivity on a cleared back stack.
                                startActivity(new Intent(Videopreview.this, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                );
                                finish();
                            }

                        }).show();
                    }


                } else {
                    Log.d("response", "gh" + response.code());
                }
            }

            @Override
            public void onFailure(Call<UploadVideoModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("sdf", t.getMessage() + "");
                crpv.setVisibility(View.GONE);
                SweetAlertDialog pDialog = new SweetAlertDialog(Videopreview.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.app_name));
                pDialog.setContentText("Video uploding faild, please try again");
                pDialog.setConfirmText("OK!");
                pDialog.showCancelButton(false);
                pDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.cancel();

                }).show();

            }
        });
    }


    @Override
    public void onProgressUpdate(int percentage) {
        crpv.setVisibility(View.VISIBLE);
        crpv.setPercent(percentage);


    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        progressBar.setProgress(100);
    }

    @Override
    public void onClick(View view) {
        // Draft saves nothing here; it goes back to MainActivity on a fresh task, as a successful
        // upload does.
        switch (view.getId()) {
            case R.id.btnUpload:
                submit();
                break;
            case R.id.btn_draft:
                startActivity(new Intent(Videopreview.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                );
                finish();
                break;

        }
    }

}
