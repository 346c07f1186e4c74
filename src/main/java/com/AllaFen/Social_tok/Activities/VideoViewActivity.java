/*
 * Plays one video and builds its detail page around it, from the stream address and video id
 * carried in the launching intent. onCreate starts the interstitial ad counter, then initViews
 * binds the views, wires every click handler and starts the first detail request. The login-aware
 * variant of that request is used when a user is signed in. The detail callbacks fill the shared
 * fields uid, audioUrl and commentList and the on-screen counts. The like, report, comment,
 * profile and sound handlers read those fields, so they only have data once a detail response has
 * arrived. The comment dialog and its adapter read commentList directly, and each comment action
 * ends by reloading the detail page.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.Extras.HLVAdapter;
import com.AllaFen.Social_tok.Extras.Utils;
import com.AllaFen.Social_tok.Interfaces.IMyService;
import com.AllaFen.Social_tok.MainActivity;
import com.AllaFen.Social_tok.Models.CommentModel;
import com.AllaFen.Social_tok.Models.DetailVideoModel;
import com.AllaFen.Social_tok.Models.LikeCommentModel;
import com.AllaFen.Social_tok.Models.LikeVideoModel;
import com.AllaFen.Social_tok.Models.VideoikeModel;
import com.AllaFen.Social_tok.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit delivers enqueue callbacks on the main thread on Android, so the fields below are
 * written and read only there, by click handlers and network callbacks, and need no locking.
 */
public class VideoViewActivity extends AppCompatActivity {

    private CircleImageView cimUserImage;

    AndExoPlayerView andExoPlayerView;

    private ImageView imLikeDislike;

    private LinearLayout liShareVideo;
    private LinearLayout liCommentView;
    private LinearLayout liFollow;
    private LinearLayout lireportVideo;
    private LinearLayout liLike;
    private EditText etCommentMain;
    private ImageView imSendButtonMain;

    private TextView tvTotalComments, tvUserSlug;
    private TextView tvTitle, tvtotalview;
    private TextView tvTotalLikes;
    private ImageView imPlayer;
    /**
     * Starts as an empty list in initViews and is replaced whole by each detail response.
     * CustomAdapter indexes into whichever list this field holds at bind time, and commentView
     * takes its size for the count label.
     */
    private List<DetailVideoModel.Comment> commentList;
    private ProgressBar progressbar;
    /**
     * Uploader id of the current video, empty until a detail response sets it. The profile
     * handlers compare it with the login id and treat the empty value as having no uploader to
     * open.
     */
    private String uid = "";
    /**
     * Video id from the "video_id" extra. It is the key for video likes, reports, comment posts
     * and comment likes.
     */
    private String vid = "";
    private String url = "";
    /**
     * id is read from the same "video_id" extra and is the key every reload uses. audioUrl holds
     * the sound path from the detail response, and the sound button treats its empty starting
     * value as no sound.
     */
    String id, audioUrl = "";

    /**
     * Created and loaded on every opening of the screen, but shown only on the opening the counter
     * selects.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // The listener body is empty, so nothing waits for initialization; the ad request below is
        // sent straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loading is asynchronous. The isLoaded check below runs in the same onCreate pass, so the
        // ad shows only if the load has already finished by then; otherwise only a log line is
        // written and this opening's turn passes.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The counter cycles 1..6; on the sixth opening it resets and the interstitial is shown
        SharedPreferences.Editor editor = Utility.userSharedPreference(VideoViewActivity.this).edit();
        if(Utility.getCounterStr(VideoViewActivity.this).equals("6")) {
            editor.putString("Counter1", "1");
            editor.apply();
            if(mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }else {
            // Any stored value other than "6" is parsed and stepped by one. For example, a stored
            // "3" becomes 4 and "4" is written back. A value that is not a number makes parseInt
            // throw NumberFormatException here.
            int inCounter = Integer.parseInt(Utility.getCounterStr(VideoViewActivity.this)) +1;

            Log.d("countere",Utility.getCounterStr(VideoViewActivity.this) +"__"+inCounter);
            editor.putString("Counter1", String.valueOf(inCounter));
            editor.apply();

        }

        initViews();
    }



    /**
     * Each view is bound before any listener uses it. The detail request is started last, because
     * its callbacks write into several of these views.
     */
    private void initViews() {
        vid = getIntent().getStringExtra("video_id");

        commentList = new ArrayList<>();
        // One spinner is shared by every network call in this screen. Each call shows it on start
        // and hides it on answer, so with overlapping calls the first to answer hides it while
        // others are still pending.
        progressBar_=findViewById(R.id.progressBar_);

        tvtotalview = findViewById(R.id.tvtotalview);
        liShareVideo = findViewById(R.id.liShareVideo);
        liCommentView = findViewById(R.id.liCommentView);
        lireportVideo = findViewById(R.id.lireportVideo);
        liFollow = findViewById(R.id.liFollow);
        liLike = findViewById(R.id.liLike);
        etCommentMain = findViewById(R.id.etCommentMain);
        imSendButtonMain = findViewById(R.id.imSendButtonMain);
        tvTotalComments = findViewById(R.id.tvTotalComments);
        tvTotalLikes = findViewById(R.id.tvTotalLikes);
        tvTitle = findViewById(R.id.tvTitle);
        progressbar = findViewById(R.id.progressbar);
        imPlayer = findViewById(R.id.imPlayer);
        tvUserSlug = findViewById(R.id.tvUserSlug);
        cimUserImage = findViewById(R.id.cimUserImage);
        // Hidden while the comment dialog is open and shown again by the dialog's two slide-down
        // close handlers.
        relBottom = findViewById(R.id.relBottom);
        imLikeDislike = findViewById(R.id.imLikeDislike);
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        // The player takes the stream address straight from the "url" extra. onResume sets the
        // same source again, so the first launch sets it twice.
        andExoPlayerView.setSource(getIntent().getStringExtra("url"));
        andExoPlayerView.setShowController(false);
        Log.d("jhj",getIntent().getStringExtra("url"));
        // The checks run in order: login, then a non-blank message, then a known video id. The
        // field is cleared as soon as the request is queued, not after the server accepts it, so a
        // failed post loses the typed text.
        imSendButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isLogin(VideoViewActivity.this)) {
                    if (etCommentMain.getText().toString().trim().isEmpty()) {
                        Toast.makeText(VideoViewActivity.this, "Please Enter Message", Toast.LENGTH_LONG).show();
                    } else {
                        if (!vid.isEmpty()) {
                            addComment(vid, Utility.getLoginId(VideoViewActivity.this), etCommentMain.getText().toString().trim());
                            etCommentMain.setText("");
                        }
                    }
                } else {
                    Toast.makeText(VideoViewActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(VideoViewActivity.this, SignUpActivity.class));
                }
            }
        });

        // The shared text is a fixed invitation plus the store listing address built from this
        // app's package name; nothing about the current video is included.
        liShareVideo.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Download This App @ " +
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Send your video"));
        });

        // Guests are sent to sign-up instead, so the dialog's own send button never needs a login
        // check.
        liCommentView.setOnClickListener(v -> {
            if (Utility.isLogin(VideoViewActivity.this)) {
                commentView(VideoViewActivity.this);
            } else {
                Toast.makeText(VideoViewActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                startActivity(new Intent(VideoViewActivity.this, SignUpActivity.class));
            }
        });

        // There are three outcomes. If uid matches the login id, MainActivity opens with Show set
        // to "Fragment5" and this screen finishes. If uid is still empty because no detail
        // response has set it, only a toast appears. Otherwise UserProfileActivity opens with the
        // uploader's id as "profile_id".
        liFollow.setOnClickListener(v -> {

            if (Utility.isLogin(this)) {
                if (uid.equals(Utility.getLoginId(this))) {
                    startActivity(new Intent(this, MainActivity.class).putExtra("Show", "Fragment5"));
                    finish();
                } else {
                    if (uid.isEmpty()) {
                        Toast.makeText(VideoViewActivity.this, "No user Found ..", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(this, UserProfileActivity.class).putExtra("profile_id", uid));
                    }
                }
            } else {
                Toast.makeText(VideoViewActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, SignUpActivity.class));
            }
        });
        // Same three-way choice as the follow row, so a tap on the avatar and a tap on the follow
        // row lead to the same place.
        cimUserImage.setOnClickListener(v -> {

            if (Utility.isLogin(this)) {
                if (uid.equals(Utility.getLoginId(this))) {
                    startActivity(new Intent(this, MainActivity.class).putExtra("Show", "Fragment5"));
                    finish();
                } else {
                    if (uid.isEmpty()) {
                        Toast.makeText(VideoViewActivity.this, "No user Found ..", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(this, UserProfileActivity.class).putExtra("profile_id", uid));
                    }
                }
            } else {
                Toast.makeText(VideoViewActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, SignUpActivity.class));
            }
        });

        // The server toggles the like and reports which way it went in its message text.
        liLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isLogin(VideoViewActivity.this)) {
                    progressBar_.setVisibility(View.VISIBLE);
                    Apis.getAPIService().likeVideo(vid, Utility.getLoginId(VideoViewActivity.this)).enqueue(new Callback<VideoikeModel>() {
                        @Override
                        public void onResponse(Call<VideoikeModel> call, Response<VideoikeModel> response) {
                            progressBar_.setVisibility(View.GONE);
                            VideoikeModel videoikeModel = response.body();
                            if (videoikeModel != null) {
                                // Only the exact text "Like Successfully!" selects the filled
                                // icon. Any other message, including an unlike reply, shows the
                                // outline icon.
                                if (videoikeModel.getMessage().equals("Like Successfully!")) {
                                    imLikeDislike.setImageResource(R.drawable.agv);
                                } else {
                                    imLikeDislike.setImageResource(R.drawable.like);
                                }
                                // The count comes from the like reply itself, not from a reload,
                                // so the label changes without a new detail request.
                                try {
                                    tvTotalLikes.setText(String.valueOf(videoikeModel.getTotalCount()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoikeModel> call, Throwable t) {
                            progressBar_.setVisibility(View.GONE);
                            Log.d("response", "gh" + t.getMessage());
                        }
                    });
                } else {
                    Toast.makeText(VideoViewActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(VideoViewActivity.this, SignUpActivity.class));
                }
            }
        });

        // The fixed "video" argument tells the report endpoint what kind of item vid names.
        lireportVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isLogin(VideoViewActivity.this)) {
                    progressBar_.setVisibility(View.VISIBLE);
                    Apis.getAPIService().report(vid, Utility.getLoginId(VideoViewActivity.this), "video").enqueue(new Callback<LikeVideoModel>() {
                        @Override
                        public void onResponse(Call<LikeVideoModel> call, Response<LikeVideoModel> response) {
                            progressBar_.setVisibility(View.GONE);
                            LikeVideoModel likeVideoModel = response.body();
                            if (likeVideoModel != null) {
                                // A toast appears only when the reply carries status "200". Other
                                // statuses, and a missing body, end silently apart from hiding the
                                // spinner.
                                if (likeVideoModel.getStatus().equals("200")) {
                                    Toast.makeText(VideoViewActivity.this, "" + likeVideoModel.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<LikeVideoModel> call, Throwable t) {
                            progressBar_.setVisibility(View.GONE);
                            Log.d("response", "gh" + t.getMessage());
                        }
                    });
                } else {
                    Toast.makeText(VideoViewActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(VideoViewActivity.this, SignUpActivity.class));
                }
            }
        });
        // The sound download has two stages. A Retrofit call fetches the raw file, then
        // DownloadFileAsyncTask copies its stream to storage off the main thread.
        imPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioUrl.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Audio not Found...", Toast.LENGTH_LONG).show();
                } else {
                    Dialog _pd = CustomDialog.showProgressDialog(VideoViewActivity.this);
                    _pd.show();
                    // This client is built on the spot with no converter factory. That works
                    // because the call returns a raw ResponseBody, which Retrofit handles with its
                    // built-in converter.
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(Apis.BASE_URL).build();
                    IMyService service = retrofit.create(IMyService.class);

                    // The full address is the sound base address joined with the path stored from
                    // the detail response.
                    retrofit2.Call<ResponseBody> call = service.getFile(Apis.BASE_AUDIO_URL + audioUrl);
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {

                        @Override
                        public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                            // This dialog closes before the copy starts, and the task then opens
                            // its own dialog in onPreExecute.
                            _pd.dismiss();
                            Log.d(TAG, response.message());
                            if (!response.isSuccessful()) {
                                Log.e(TAG, "Something's gone wrong");

                                return;
                            }
                            // The open body stream is handed to the background task. The task
                            // closes it in its finally block, so the response stays open until the
                            // copy ends.
                            new DownloadFileAsyncTask().execute(response.body().byteStream());

                        }

                        @Override
                        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                            _pd.dismiss();
                            Log.e(TAG, t.getMessage());
                        }
                    });
                }
            }
        });

        // Signed-in users get the variant that sends their login id. With that id the reply can
        // report whether this user already liked the video.
        id = getIntent().getStringExtra("video_id");
        if (Utility.isLogin(VideoViewActivity.this)) {
            getVideoProcess1(id);
        } else {
            getVideoProcess(id);
        }
    }

    /**
     * The player is stopped in onPause, onStop and onDestroy. Each of these can run on its own
     * when the system tears down the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        andExoPlayerView.stopPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        andExoPlayerView.stopPlayer();
    }

    /**
     * Stopping here, not only in onStop, ends playback as soon as anything covers the screen;
     * onResume then sets the source again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        andExoPlayerView.stopPlayer();
    }

    /**
     * This tag is shared by the download task and the sound request callbacks.
     */
    private static String TAG = "DownloadFileAsyncTask";
    /**
     * Copies one input stream to a file named temp_song.mp3 and reports through its Boolean
     * whether the copy finished. Each run uses the same name, so it replaces the previous file.
     * imageRoot and appDirectoryName appear only in the log text; the bytes go to the path built
     * in doInBackground.
     */
    private class DownloadFileAsyncTask extends AsyncTask<InputStream, Void, Boolean> {

        final String appDirectoryName = "JattJuliet";
        final File imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), appDirectoryName);
        final String filename = "temp_song.mp3";
        Dialog _pd;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the dialog is safe to
            // show here, and onPostExecute dismisses it.
            _pd = CustomDialog.showProgressDialog(VideoViewActivity.this);
            _pd.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(InputStream... params) {
            // Only the first argument is read. The sound handler passes exactly one stream.
            InputStream input = params[0];
            OutputStream output = null;

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + getString(R.string.app_name));
            // The return value of mkdir is ignored. An existing folder is fine, and if the folder
            // cannot be made, the FileOutputStream below throws, which is caught as an IOException
            // and yields false.
            myDir.mkdir();
            // The target is a folder named after the app_name string under the external storage
            // root, with the fixed file name inside it.
            File file = new File(root + "/" + getString(R.string.app_name), filename);

            try {
                output = new FileOutputStream(file);

                // Each read fills up to 1024 bytes, and only the count it returns is written. For
                // example, a 2500-byte stream might arrive as 1024, 1024 and 452 bytes before read
                // returns -1.
                byte[] buffer = new byte[1024];
                int read;

                Log.d(TAG, "Attempting to write to: " + this.imageRoot + "/" + filename);
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    Log.v(TAG, "Writing to buffer to output stream.");
                }

                Log.d(TAG, "Flushing output stream.");
                output.flush();
                Log.d(TAG, "Output flushed.");

                return true;
            } catch (IOException io) {
                Log.e(TAG, "IO Exception: " + io.getMessage());
                io.printStackTrace();

                return false;
            } finally {
                // The input is closed on every path, successful or not, which also releases the
                // network response it came from.
                try {
                    input.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
                // A return inside finally replaces the value already chosen in try, so a true from
                // a finished copy becomes false here.
                if (output != null) {
                    try {
                        output.close();
                        Log.d(TAG, "Output stream closed sucessfully.");
                    } catch (IOException io) {
                        Log.e(TAG, "Couldn't close output stream: " + io.getMessage());
                        io.printStackTrace();
                        // A failed close marks the download as failed
                        return false;
                    }

                } else {

                    Log.d(TAG, "Output stream is null");
                }
            }
        }

        /**
         * The result is only logged. On success or failure alike, the user sees the dialog close
         * and no message.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            _pd.dismiss();
            Log.d(TAG, "Download success: " + result);
        }
    }

    /**
     * Declared here but bound in initViews. It must be bound before any of the request methods
     * below run.
     */
    ProgressBar progressBar_;

    /**
     * Guest variant of the detail load, sent without a login id. Each field is copied in its own
     * try block, so a missing part of the reply skips only that field and leaves the rest of the
     * page filled.
     */
    private void getVideoProcess(String id) {
        progressBar_.setVisibility(View.VISIBLE);
        Apis.getAPIService().getVideoDetail(id).enqueue(new Callback<DetailVideoModel>() {
            @Override
            public void onResponse(Call<DetailVideoModel> call, Response<DetailVideoModel> response) {
                progressBar_.setVisibility(View.GONE);
                DetailVideoModel detailVideoModel = response.body();
                if (detailVideoModel != null) {
                    try {
                        tvtotalview.setText(String.valueOf(detailVideoModel.getTotalview()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("qwertyuiop", "_" + detailVideoModel.getTotalview() + "_");
                        // "Yes" selects the filled icon. Any other value keeps or sets the outline
                        // icon.
                        if (detailVideoModel.getData().getDetails().getYou_like().equals("Yes")) {

                            imLikeDislike.setImageResource(R.drawable.agv);
                        } else {
                            imLikeDislike.setImageResource(R.drawable.like);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        audioUrl = String.valueOf(detailVideoModel.getData().getDetails().getSsound());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Replaces the list object, but nothing here tells an open comment adapter
                        // that its data changed.
                        commentList = detailVideoModel.getData().getComment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        uid = String.valueOf(detailVideoModel.getData().getDetails().getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTotalLikes.setText(String.valueOf(detailVideoModel.getData().getDetails().getTotal_like()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTotalComments.setText(String.valueOf(detailVideoModel.getData().getDetails().getTotal_comment()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The title from the reply goes into tvUserSlug and the slug goes into
                        // tvTitle, whatever their names say.
                        tvUserSlug.setText(String.valueOf(detailVideoModel.getData().getDetails().getTitle()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only this guest variant swaps an empty slug, or a lone "@", for the
                        // fixed placeholder handle. The signed-in variants show the slug as it
                        // comes.
                        if(detailVideoModel.getData().getDetails().getSlug().isEmpty()||detailVideoModel.getData().getDetails().getSlug().equals("@")){
                            tvTitle.setText("@Social-Tok user");
                        }else {
                            tvTitle.setText(String.valueOf(detailVideoModel.getData().getDetails().getSlug()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The avatar source is chosen in order. An uploaded picture is joined to the
                    // image base address, so "a.jpg" becomes BASE_IMAGE_URL plus "a.jpg". Failing
                    // that, a social image is used as a full address. Failing both, the result is
                    // an empty string.
                    String profile_image;
                    if (detailVideoModel.getData().getDetails().getPicture() != null && !detailVideoModel.getData().getDetails().getPicture().isEmpty()) {
                        profile_image = Apis.BASE_IMAGE_URL + detailVideoModel.getData().getDetails().getPicture();
                    } else {
                        if (detailVideoModel.getData().getDetails().getSocial_image() != null && !detailVideoModel.getData().getDetails().getSocial_image().isEmpty()) {
                            profile_image = detailVideoModel.getData().getDetails().getSocial_image();
                        } else {
                            profile_image = "";
                        }
                    }
                    try {
                        // Picasso rejects an empty path by throwing IllegalArgumentException
                        // instead of showing the error drawable. The catch keeps that case from
                        // ending the callback, and the view keeps whatever image it had.
                        Picasso.get().load(profile_image).error(R.drawable.logo_icon).into(cimUserImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("response", "gh" + detailVideoModel.getMessage());
                } else {
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<DetailVideoModel> call, Throwable t) {
                progressBar_.setVisibility(View.GONE);
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Signed-in variant of the detail load. It sends the login id so you_like reflects this user,
     * and it writes the same fields and views as the guest variant except for the slug
     * placeholder.
     */
    private void getVideoProcess1(String vid) {
        progressBar_.setVisibility(View.VISIBLE);
        Log.d("qwertyuiop", "_" + vid + "_" + Utility.getLoginId(this));
        Apis.getAPIService().getVideoDetail1(vid, Utility.getLoginId(this)).enqueue(new Callback<DetailVideoModel>() {
            @Override
            public void onResponse(Call<DetailVideoModel> call, Response<DetailVideoModel> response) {
                progressBar_.setVisibility(View.GONE);
                DetailVideoModel detailVideoModel = response.body();
                if (detailVideoModel != null) {
                    try {
                        // The view count is set inside the like block's try, so its own inner try
                        // keeps a missing count from skipping the like icon.
                        Log.d("qwertyuiop", "_" + detailVideoModel.getData().getDetails().getYou_like() + "_");

                        try {
                            tvtotalview.setText(String.valueOf(detailVideoModel.getTotalview()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (detailVideoModel.getData().getDetails().getYou_like().equals("Yes")) {
                            imLikeDislike.setImageResource(R.drawable.agv);
                        } else {
                            imLikeDislike.setImageResource(R.drawable.like);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTotalLikes.setText(String.valueOf(detailVideoModel.getData().getDetails().getTotal_like()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        uid = String.valueOf(detailVideoModel.getData().getDetails().getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        audioUrl = String.valueOf(detailVideoModel.getData().getDetails().getSsound());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        commentList = detailVideoModel.getData().getComment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTotalComments.setText(String.valueOf(detailVideoModel.getData().getDetails().getTotal_comment()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        tvUserSlug.setText(String.valueOf(detailVideoModel.getData().getDetails().getTitle()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTitle.setText(String.valueOf(detailVideoModel.getData().getDetails().getSlug()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String profile_image;
                    if (detailVideoModel.getData().getDetails().getPicture() != null && !detailVideoModel.getData().getDetails().getPicture().isEmpty()) {
                        profile_image = Apis.BASE_IMAGE_URL + detailVideoModel.getData().getDetails().getPicture();
                    } else {
                        if (detailVideoModel.getData().getDetails().getSocial_image() != null && !detailVideoModel.getData().getDetails().getSocial_image().isEmpty()) {
                            profile_image = detailVideoModel.getData().getDetails().getSocial_image();
                        } else {
                            profile_image = "";
                        }
                    }
                    try {
                        Picasso.get().load(profile_image).error(R.drawable.logo_icon).into(cimUserImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("response", "gh" + detailVideoModel.getMessage());
                } else {
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<DetailVideoModel> call, Throwable t) {
                progressBar_.setVisibility(View.GONE);
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Same load as the signed-in variant, but it ends by notifying the dialog's adapter. The
     * adapter reads commentList by index, so after the list is replaced it must be told to rebind
     * or it keeps showing the old rows. The vid parameter hides the field of the same name;
     * callers pass id.
     */
    private void getVideoProcess2(String vid, CustomAdapter mAdapter) {
        progressBar_.setVisibility(View.VISIBLE);
        Log.d("qwertyuiop", "_" + vid + "_" + Utility.getLoginId(this));
        Apis.getAPIService().getVideoDetail1(vid, Utility.getLoginId(this)).enqueue(new Callback<DetailVideoModel>() {
            @Override
            public void onResponse(Call<DetailVideoModel> call, Response<DetailVideoModel> response) {
                progressBar_.setVisibility(View.GONE);
                DetailVideoModel detailVideoModel = response.body();
                if (detailVideoModel != null) {
                    try {
                        Log.d("qwertyuiop", "_" + detailVideoModel.getData().getDetails().getYou_like() + "_");

                        try {
                            tvtotalview.setText(String.valueOf(detailVideoModel.getTotalview()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (detailVideoModel.getData().getDetails().getYou_like().equals("Yes")) {
                            imLikeDislike.setImageResource(R.drawable.agv);
                        } else {
                            imLikeDislike.setImageResource(R.drawable.like);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTotalLikes.setText(String.valueOf(detailVideoModel.getData().getDetails().getTotal_like()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        uid = String.valueOf(detailVideoModel.getData().getDetails().getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        audioUrl = String.valueOf(detailVideoModel.getData().getDetails().getSsound());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        commentList = detailVideoModel.getData().getComment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTotalComments.setText(String.valueOf(detailVideoModel.getData().getDetails().getTotal_comment()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        tvUserSlug.setText(String.valueOf(detailVideoModel.getData().getDetails().getTitle()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tvTitle.setText(String.valueOf(detailVideoModel.getData().getDetails().getSlug()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String profile_image;
                    if (detailVideoModel.getData().getDetails().getPicture() != null && !detailVideoModel.getData().getDetails().getPicture().isEmpty()) {
                        profile_image = Apis.BASE_IMAGE_URL + detailVideoModel.getData().getDetails().getPicture();
                    } else {
                        if (detailVideoModel.getData().getDetails().getSocial_image() != null && !detailVideoModel.getData().getDetails().getSocial_image().isEmpty()) {
                            profile_image = detailVideoModel.getData().getDetails().getSocial_image();
                        } else {
                            profile_image = "";
                        }
                    }
                    try {
                        Picasso.get().load(profile_image).error(R.drawable.logo_icon).into(cimUserImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after commentList has been replaced above. Calling it earlier would
                    // rebind against the old list.
                    mAdapter.notifyDataSetChanged();
                    Log.d("response", "gh" + detailVideoModel.getMessage());
                } else {
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<DetailVideoModel> call, Throwable t) {
                progressBar_.setVisibility(View.GONE);
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }


    /**
     * On success the page is reloaded by id, the extra, not by the videoId argument. The spinner
     * is hidden as soon as this call answers, before the reload shows it again.
     */
    private void addComment(String videoId, String loginId, String message) {
        progressBar_.setVisibility(View.VISIBLE);
        Apis.getAPIService().addComment(videoId, loginId, message).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                progressBar_.setVisibility(View.GONE);
                CommentModel commentModel = response.body();
                // A missing body, as on a non-2xx reply, skips the reload, so counts and comments
                // stay as they were.
                if (commentModel != null) {
                    Log.d("response", "gh" + commentModel.getMessage());
                    if (Utility.isLogin(VideoViewActivity.this)) {
                        getVideoProcess1(id);
                    } else {
                        getVideoProcess(id);
                    }
                } else {
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                progressBar_.setVisibility(View.GONE);
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }


    /**
     * Opens a full-screen translucent sheet with a horizontal strip of eight labelled entries, all
     * using the same icon. Tapping the area above the panel slides it down and dismisses the
     * dialog only when that slide ends.
     */
    public void shareProfile(final Context context) {
        String[]Category={"Cheesy...","Crispy... ","Fizzy...","Cool...","Softy...","Fruity...","Fresh...","Sticky..."};
        Integer[] img={R.drawable.twitter_icon,R.drawable.twitter_icon,R.drawable.twitter_icon,R.drawable.twitter_icon,R.drawable.twitter_icon,R.drawable.twitter_icon,R.drawable.twitter_icon,R.drawable.twitter_icon};
        ArrayList<String> catSub = new ArrayList<>(Arrays.asList(Category));
        // Arrays.asList gives a fixed-size view, so copying into ArrayList hands the adapter lists
        // that can change size.
        ArrayList<Integer> rImg = new ArrayList<>(Arrays.asList(img));

        final Dialog dialog;
        dialog = new Dialog(VideoViewActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_custom_share_dialog);
        dialog.setCancelable(true);
        Animation   slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        Animation   slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(VideoViewActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        HLVAdapter horizontalAdapter = new HLVAdapter(VideoViewActivity.this, catSub,rImg);
        recyclerView.setAdapter(horizontalAdapter);

        final    View viewAbove = dialog.findViewById(R.id.viewAbove);
        final LinearLayout dialogView = dialog.findViewById(R.id.dialogView);

        viewAbove.setOnClickListener(v -> {

            dialogView.startAnimation(slideDown);
            // The listener is attached in the same click that starts the slide, before the
            // animation's end can fire. The dismiss therefore runs after the panel has slid out
            // rather than cutting it short.
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dialog.dismiss();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });
        // Started before show, so the panel slides in on its first drawn frame.
        dialogView.startAnimation(slideUp);
        dialog.show();



    }

RelativeLayout relBottom;
    /**
     * Opens the comment sheet over the video. Its list is backed by commentList through
     * CustomAdapter, and it posts new comments on its own request path. The main bottom bar is
     * hidden while the sheet is up, and the two slide-down handlers restore it.
     */
    public void commentView(final Context context) {
        final Dialog dialog;
        dialog = new Dialog(VideoViewActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_custom_comment_dialog);
        dialog.setCancelable(true);
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        // reverseLayout set to true puts item 0 at the bottom of the list, with later items
        // stacked above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoViewActivity.this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        CustomAdapter mAdapter = new CustomAdapter();
        recyclerView.setAdapter(mAdapter);
        View viewAbove = dialog.findViewById(R.id.viewAbove);
        ImageView imCloseIcon = dialog.findViewById(R.id.imCloseIcon);
        RelativeLayout dialogView = dialog.findViewById(R.id.dialogView);
        TextView tvCommentCount = dialog.findViewById(R.id.tvCommentCount);

        imCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(slideDown);
                slideDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                        relBottom.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // The label counts the comments already loaded, not total_comment from the reply. For
        // example, four loaded comments give "4 comments".
        tvCommentCount.setText(commentList.size() + " comments");
        EditText etComment = dialog.findViewById(R.id.etComment);
        ImageView imSendButton = dialog.findViewById(R.id.imSendButton);

        // Posting takes two requests. The comment is sent, then a guest detail request for vid
        // acts only as a check that its status is "200", and then getVideoProcess2 reloads the
        // signed-in data and refreshes the list. The progress dialog is dismissed on each of the
        // four ways this chain can end.
        imSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etComment.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VideoViewActivity.this, "Please Enter Message", Toast.LENGTH_LONG).show();
                } else {
                    Dialog _pd = CustomDialog.showProgressDialog(VideoViewActivity.this);
                    _pd.show();
                    Apis.getAPIService().addComment(vid, Utility.getLoginId(VideoViewActivity.this), etComment.getText().toString().trim()).enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            CommentModel commentModel = response.body();
                            if (commentModel != null) {
                                Log.d("response", "gh" + commentModel.getMessage());
                                Apis.getAPIService().getVideoDetail(vid).enqueue(new Callback<DetailVideoModel>() {
                                    @Override
                                    public void onResponse(Call<DetailVideoModel> call, Response<DetailVideoModel> response) {
                                        _pd.dismiss();
                                        DetailVideoModel detailVideoModel = response.body();
                                        if (detailVideoModel != null) {
                                            if (detailVideoModel.getStatus().equals("200")) {
                                                // The count is stepped from the current list size
                                                // before the reload lands. Four loaded comments
                                                // therefore show "5 comments", and the later reload
                                                // does not rewrite this label.
                                                tvCommentCount.setText((commentList.size() + 1) + " comments");
                                                getVideoProcess2(id, mAdapter);
                                            }
                                            Log.d("response", "gh" + detailVideoModel.getMessage());
                                        } else {
                                            Log.d("response", "gh" + response.message());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<DetailVideoModel> call, Throwable t) {
                                        _pd.dismiss();
                                        Log.d("response", "gh" + t.getMessage());
                                    }
                                });
                            } else {
                                _pd.dismiss();
                                Log.d("response", "gh" + response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentModel> call, Throwable t) {
                            _pd.dismiss();
                            Log.d("response", "gh" + t.getMessage());
                        }
                    });
                    // Cleared as soon as the request is queued, so a failed post loses the text.
                    etComment.setText("");
                }
            }
        });

        viewAbove.setOnClickListener(v -> {

            dialogView.startAnimation(slideDown);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dialog.dismiss();
                    relBottom.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });
        // The panel takes three sevenths of the screen height plus 10, with integer division. For
        // example, a 1920-pixel screen gives 5760 / 7 = 822, then 832.
        int height = (Utils.getScreenHeight(this) * 3 / 7) + 10;
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        // The params object is changed in place before show, so the first layout pass already uses
        // the new height.
        params.height = height;
        dialogView.startAnimation(slideUp);
        dialog.show();
        // Straight after show this is true, so the bottom bar is hidden. The close handlers are
        // the ones that bring it back.
        if (dialog.isShowing()) {
            relBottom.setVisibility(View.GONE);
        } else {
            relBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds no list of its own. Every bind and the item count read the activity's commentList
     * field, so whoever replaces that field must call notifyDataSetChanged on this adapter.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {


        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView cimProfileImage;
            TextView tvDate, tvUserName, tvComment, tvLikesCount;
            LinearLayout liLikeAction;
            ImageView imFollow;

            MyViewHolder(View view) {
                super(view);
                cimProfileImage = view.findViewById(R.id.cimProfileImage);
                tvDate = view.findViewById(R.id.tvDate);
                tvUserName = view.findViewById(R.id.tvUserName);
                tvComment = view.findViewById(R.id.tvComment);
                liLikeAction = view.findViewById(R.id.liLikeAction);
                imFollow = view.findViewById(R.id.imFollow);
                tvLikesCount = view.findViewById(R.id.tvLikesCount);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(VideoViewActivity.this).inflate(R.layout.comment_list, parent, false);
            return new MyViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each text field is set in its own try, so one missing value leaves only that view
            // unset and the rest of the row is still bound.
            try {
                holder.tvUserName.setText(commentList.get(position).getSlug());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.tvComment.setText(commentList.get(position).getMess());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.tvDate.setText(commentList.get(position).getCreated_at());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holder.tvLikesCount.setText(commentList.get(position).getTotal_like());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same avatar order as the page header: uploaded picture joined to the image base
            // address, then social image, then an empty string that the Picasso try below absorbs.
            String profile_image;
            if (commentList.get(position).getPicture() != null && !commentList.get(position).getPicture().isEmpty()) {
                profile_image = Apis.BASE_IMAGE_URL + commentList.get(position).getPicture();
            } else {
                if (commentList.get(position).getSocial_image() != null && !commentList.get(position).getSocial_image().isEmpty()) {
                    profile_image = commentList.get(position).getSocial_image();
                } else {
                    profile_image = "";
                }
            }
            try {
                Picasso.get().load(profile_image).error(R.drawable.logo_icon).into(holder.cimProfileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }


            holder.liLikeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog _pd = CustomDialog.showProgressDialog(VideoViewActivity.this);
                    _pd.show();
                    // position is captured when the row is bound, so the comment id sent is the
                    // one at that index in commentList when the tap happens.
                    Apis.getAPIService().likeComment(vid, Utility.getLoginId(VideoViewActivity.this), String.valueOf(commentList.get(position).getId())).enqueue(new Callback<LikeCommentModel>() {
                        @Override
                        public void onResponse(Call<LikeCommentModel> call, Response<LikeCommentModel> response) {
                            _pd.dismiss();
                            LikeCommentModel likeCommentModel = response.body();
                            if (likeCommentModel != null) {
                                Log.d("response", "gh" + likeCommentModel.getMessage());
                                // This check is the reverse of the video-like check: only the
                                // exact "Unlike Successfully!" text gives the outline icon, and
                                // any other message gives the filled one.
                                if (likeCommentModel.getMessage().equals("Unlike Successfully!")) {
                                    holder.imFollow.setImageResource(R.drawable.like);
                                } else {
                                    holder.imFollow.setImageResource(R.drawable.agv);
                                }

                                // The page reload replaces commentList so counts and like state
                                // come from the server, but this path does not notify the adapter.
                                if (Utility.isLogin(VideoViewActivity.this)) {
                                    getVideoProcess1(id);
                                } else {
                                    getVideoProcess(id);
                                }

                            } else {
                                Log.d("response", "gh" + response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<LikeCommentModel> call, Throwable t) {
                            _pd.dismiss();
                            Log.d("response", "gh" + t.getMessage());
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Read at every layout pass, so it follows whichever list object the field currently
            // holds.
            return commentList.size();
        }
    }

    /**
     * Has the public single View parameter signature that an android:onClick attribute in a layout
     * needs.
     */
    public void back(View view) {
        finish();
    }
    /**
     * Also runs on the first start right after onCreate. On a later return it sets the source
     * again, because onPause and onStop stopped the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        andExoPlayerView.setSource(getIntent().getStringExtra("url"));
        andExoPlayerView.setShowController(false);

    }
}
