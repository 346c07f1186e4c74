/*
 * Shows another user's profile fetched from the server and lets the viewer follow or unfollow,
 * report the user, open the user's linked social profiles and switch between grids of the user's
 * own and liked videos. onCreate binds the views and listeners in initViews, which ends by
 * requesting the profile with the viewer's login id and the "profile_id" intent extra. The
 * asynchronous reply stores the server's profile id in uid and hands the model to updateProfile,
 * which fills the labels, loads the picture, records the links and installs both grid adapters.
 * uid, the two links and the two video lists are shared state. They stay empty until that reply
 * arrives, so the follow, follower/fan and tab handlers act on empty data before then.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.WrappingGridView;
import com.AllaFen.Social_tok.Models.LikeVideoModel;
import com.AllaFen.Social_tok.Models.UserFollowModel;
import com.AllaFen.Social_tok.Models.UserProfileModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {

    private ImageView imProfileImage, iv_errorimage;
    /**
     * tvFollow's text is written by both updateProfile, from the profile's follow flag, and
     * userFollowUnfollow, from the follow reply, so whichever finishes last decides the label.
     */
    private TextView tvUserName, tvFollowing, tvFans, tvLikes, tvSlug, tvFollow;
    private LinearLayout liVideoList, liLikeList, liFollow, llfloower, llfan,
            llbottom_, ll2;
    private RelativeLayout relative1;

    /**
     * Holds the viewed profile's id from the server reply as a string. The follower, fan and
     * follow handlers all test it for emptiness, so none of them do anything until the profile has
     * loaded.
     */
    private String uid = "";
    /**
     * Filled from the profile response. While empty or null, tapping the icons only shows a toast.
     */
    String instalink = "", youtubelink = "";

    private ImageView ivyoutube, ivInstagram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initView();
        // initViews must run after setContentView because every findViewById in it needs the
        // inflated layout. It also starts the profile request, so the listeners are in place
        // before any reply can arrive.
        initViews();
    }

    /**
     * Start as empty lists so the tab handlers can call size() before the reply arrives.
     * updateProfile later swaps in the lists from the response.
     */
    private List<UserProfileModel.Video> listVideo;
    private List<UserProfileModel.Like> listLike;

    private WrappingGridView gridViewVideo, gridViewLike;


    /**
     * Looks up every view, attaches the click handlers and then fires the profile request. The
     * handlers read the shared fields at tap time, not at setup time, so they see whatever
     * updateProfile has stored by then.
     */
    private void initViews() {
        listVideo = new ArrayList<>();
        listLike = new ArrayList<>();
        tvUserName = findViewById(R.id.tvUserName);
        iv_errorimage = findViewById(R.id.iv_errorimage);
        ivyoutube = findViewById(R.id.ivyoutube);
        ivInstagram = findViewById(R.id.ivInstagram);
        tvFollowing = findViewById(R.id.tvFollowing);
        tvFans = findViewById(R.id.tvFans);
        tvLikes = findViewById(R.id.tvLikes);
        tvSlug = findViewById(R.id.tvSlug);

        imProfileImage = findViewById(R.id.imProfileImage);
        liVideoList = findViewById(R.id.liVideoList);
        liLikeList = findViewById(R.id.liLikeList);
        liFollow = findViewById(R.id.liFollow);
        tvFollow = findViewById(R.id.tvFollow);
        llfloower = findViewById(R.id.llfloower);
        llfan = findViewById(R.id.llfan);
        relative1 = findViewById(R.id.relative1);
        ll2 = findViewById(R.id.ll2);
        llbottom_ = findViewById(R.id.llbottom_);

        // Hands the stored link to any app that handles ACTION_VIEW. If no app can open it, the
        // ActivityNotFoundException is caught and the tap has no visible effect.
        ivyoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (youtubelink != null && !youtubelink.isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(youtubelink));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {

                    }
                } else {
                    Toast.makeText(UserProfileActivity.this, "Youtube channel not atteched", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (instalink != null && !instalink.isEmpty()) {
                    Uri uri = Uri.parse(instalink);
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                    // Limits the intent to the Instagram app. If the app isn't installed, the
                    // catch below opens the same link in any app that can view it.
                    instagramIntent.setPackage("com.instagram.android");

                    try {
                        startActivity(instagramIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    Toast.makeText(UserProfileActivity.this, "Instagram profile not atteched", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Both the fan and follower rows open Follower with the same user_id, differing only in
        // the tag extra ("2" here, "1" below), and Follower decides from that tag which list it
        // shows.
        llfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!uid.isEmpty()) {
                    startActivity(new Intent(UserProfileActivity.this, Follower.class).putExtra("user_id", uid).putExtra("tag", "2"));

                }
            }
        });

        llfloower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!uid.isEmpty()) {
                    startActivity(new Intent(UserProfileActivity.this, Follower.class).putExtra("user_id", uid).putExtra("tag", "1"));

                }
            }
        });
        gridViewVideo = findViewById(R.id.gridViewVideo);
        gridViewLike = findViewById(R.id.gridViewLike);
        // The two tabs toggle the same three views. A non-empty list shows its own grid and hides
        // the other grid and the error image, while an empty list hides both grids and shows the
        // error image. For example, with 0 videos and 3 likes, the video tab shows iv_errorimage
        // and the like tab shows gridViewLike.
        liVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listVideo.size() > 0) {
                    iv_errorimage.setVisibility(View.GONE);
                    gridViewVideo.setVisibility(View.VISIBLE);
                    gridViewLike.setVisibility(View.GONE);
                } else {
                    iv_errorimage.setVisibility(View.VISIBLE);
                    gridViewVideo.setVisibility(View.GONE);
                    gridViewLike.setVisibility(View.GONE);
                }

            }
        });

        liLikeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listLike.size() > 0) {
                    iv_errorimage.setVisibility(View.GONE);
                    gridViewVideo.setVisibility(View.GONE);
                    gridViewLike.setVisibility(View.VISIBLE);
                } else {
                    iv_errorimage.setVisibility(View.VISIBLE);
                    gridViewVideo.setVisibility(View.GONE);
                    gridViewLike.setVisibility(View.GONE);
                }

            }
        });

        // Sends the logged-in viewer's id alongside the id of the profile being opened. Later
        // follow calls use uid from the reply rather than this extra.
        getProfileProcess(Utility.getLoginId(this), getIntent().getStringExtra("profile_id"));
    }

    /**
     * Shows a blocking progress dialog and enqueues the follow call, and both callbacks dismiss
     * it. The same endpoint serves both follow and unfollow, and the server's reply decides which
     * one happened. A null body, which Retrofit gives for non-2xx replies, only logs the HTTP
     * message.
     */
    private void userFollowUnfollow(String LoginId, String id) {
        Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        Call<UserFollowModel> modelCall = Apis.getAPIService().userFollow(LoginId, id);
        modelCall.enqueue(new Callback<UserFollowModel>() {
            @Override
            public void onResponse(Call<UserFollowModel> call, Response<UserFollowModel> response) {
                dialog.dismiss();
                UserFollowModel userFollowModel = response.body();
                if (userFollowModel != null) {
                    Log.d("response", "gh" + userFollowModel.getMessage());
                    try {
                        // This exact message text sets "Follow", and any other success sets
                        // "Following". An error status leaves the label as it is.
                        if (String.valueOf(userFollowModel.getMessage()).equals("Unfollow Successfully!")) {
                            tvFollow.setText("Follow");
                        } else if (userFollowModel.getStatus().equals("200")) {
                            tvFollow.setText("Following");
                        }
                    } catch (Exception ex) {
                        // A null status from getStatus() would throw here on equals. It is caught,
                        // and the label is left unchanged.
                        ex.printStackTrace();
                    }
                } else {
                    Log.d("response", "gh" + response.message());
                }

            }

            @Override
            public void onFailure(Call<UserFollowModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Same dialog-and-enqueue pattern as userFollowUnfollow. Retrofit on Android delivers these
     * callbacks on the main thread, which is what lets onResponse touch views directly.
     */
    private void getProfileProcess(String LoginId, String id) {
        Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        Call<UserProfileModel> modelCall = Apis.getAPIService().getUserProfile(LoginId, id);
        modelCall.enqueue(new Callback<UserProfileModel>() {
            @Override
            public void onResponse(Call<UserProfileModel> call, Response<UserProfileModel> response) {
                dialog.dismiss();
                UserProfileModel userProfileModel = response.body();
                if (userProfileModel != null) {
                    // uid is set before updateProfile runs, so it is ready for follow and list
                    // taps even if a later step in updateProfile throws.
                    uid = String.valueOf(userProfileModel.getData().getProfile().getId());
                    updateProfile(userProfileModel);
                } else {
                    Log.d("response", "gh" + response.message());

                }

            }

            @Override
            public void onFailure(Call<UserProfileModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Each label is set inside its own try, so a missing or malformed value in one field does not
     * stop the remaining fields from being shown.
     */
    private void updateProfile(UserProfileModel userProfileModel) {
        try {
            tvUserName.setText(String.valueOf(userProfileModel.getData().getProfile().getName()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tvFollowing.setText(String.valueOf(userProfileModel.getData().getFollow()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tvFans.setText(String.valueOf(userProfileModel.getData().getFans()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tvLikes.setText(String.valueOf(userProfileModel.getData().getTotal_hearts()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tvSlug.setText("@" + userProfileModel.getData().getProfile().getSlug());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Only the exact text "No" shows "Follow". Any other value, including null, which
            // String.valueOf turns into "null", shows "Following".
            if (String.valueOf(userProfileModel.getData().getProfile().getYou_follow()).equals("No")) {
                tvFollow.setText("Follow");
            } else {
                tvFollow.setText("Following");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Picks the profile image URL. An uploaded picture is a relative path joined to
        // BASE_IMAGE_URL (e.g. "a.jpg" becomes BASE_IMAGE_URL + "a.jpg"). Otherwise social_image
        // is used as a full URL, and if neither is set the URL stays empty.
        String imgUrl = "";
        if (userProfileModel.getData().getProfile().getPicture() != null && !userProfileModel.getData().getProfile().getPicture().isEmpty()) {
            imgUrl = Apis.BASE_IMAGE_URL + userProfileModel.getData().getProfile().getPicture();
        } else
        if (userProfileModel.getData().getProfile().getSocial_image() != null && !userProfileModel.getData().getProfile().getSocial_image().isEmpty()) {
            imgUrl = userProfileModel.getData().getProfile().getSocial_image();
        }
        try {
            // Picasso throws IllegalArgumentException for an empty path, so when neither image is
            // set the catch below runs and the view keeps its current image. placeholder2 only
            // covers a URL that fails to load.
            Picasso.get().load(imgUrl).error(R.drawable.placeholder2).into(imProfileImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These may be null if the server omits them. The click handlers check for both null and
        // empty before using them.
        instalink = userProfileModel.getData().getProfile().getInstagram();
        youtubelink = userProfileModel.getData().getProfile().getYoutube();
        listVideo = userProfileModel.getData().getVideo();
        listLike = userProfileModel.getData().getLike();

        // The like grid always gets an adapter, while the video grid gets one only when there are
        // videos. When there are none, the video grid is hidden and the error image shown as the
        // initial state; after that, tab taps decide visibility.
        gridViewLike.setAdapter(new GridAdapterLike(listLike));

        if (listVideo.size() > 0) {
            iv_errorimage.setVisibility(View.GONE);
            gridViewVideo.setAdapter(new GridAdapterVideo(listVideo));
        } else {
            iv_errorimage.setVisibility(View.VISIBLE);
            gridViewVideo.setVisibility(View.GONE);
        }

    }

    /**
     * Each call to getView inflates a fresh cell and does not reuse convertView. The cell shows
     * the video's total_like count and a thumbnail loaded from BASE_VIDEO_URL plus the thumbnail
     * path, with splash_scren_ on error.
     */
    private class GridAdapterVideo extends BaseAdapter {
        List<UserProfileModel.Video> listV;

        GridAdapterVideo(List<UserProfileModel.Video> listVideo) {
            this.listV = listVideo;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return listV.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.userprofile_gridlayout, null);
            ImageView imUserProfile = view.findViewById(R.id.imUserProfile);
            TextView likesText = view.findViewById(R.id.tvLikes);
            if (listV.size() > 0) {
                try {
                    Log.d("iiiResss", "" + listV.get(position).getId());
                    likesText.setText(String.valueOf(listV.get(position).getTotal_like()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    Picasso.get().load(Apis.BASE_VIDEO_URL + listV.get(position).getThumbnail()).error(R.drawable.splash_scren_).into(imUserProfile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            RelativeLayout relMain = view.findViewById(R.id.relMain);
            relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes VideoViewActivity the video id as a string and the full playable URL,
                    // formed by prefixing BASE_VIDEO_URL to the video path.
                    startActivity(new Intent(UserProfileActivity.this, VideoViewActivity.class).putExtra("video_id", String.valueOf(listV.get(position).getId())).putExtra("url", Apis.BASE_VIDEO_URL + listV.get(position).getVideo()));
                }
            });

            return view;
        }
    }

    /**
     * Builds liked-video cells exactly like GridAdapterVideo, using the same cell layout, label,
     * thumbnail source and VideoViewActivity extras. The click listener here is attached only
     * inside the non-empty check.
     */
    private class GridAdapterLike extends BaseAdapter {
        List<UserProfileModel.Like> listV;

        GridAdapterLike(List<UserProfileModel.Like> listLike) {
            this.listV = listLike;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return listV.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.userprofile_gridlayout, null);
            ImageView imUserProfile = view.findViewById(R.id.imUserProfile);
            TextView likesText = view.findViewById(R.id.tvLikes);

            if (listV.size() > 0) {
                try {
                    Log.d("iiiResss", "" + listV.get(position).getId());
                    likesText.setText(String.valueOf(listV.get(position).getTotal_like()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    Picasso.get().load(Apis.BASE_VIDEO_URL + listV.get(position).getThumbnail()).error(R.drawable.splash_scren_).into(imUserProfile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                RelativeLayout relMain = view.findViewById(R.id.relMain);
                relMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserProfileActivity.this, VideoViewActivity.class).putExtra("video_id", String.valueOf(listV.get(position).getId())).putExtra("url", Apis.BASE_VIDEO_URL + listV.get(position).getVideo()));
                    }
                });
            }

            return view;
        }
    }

    /**
     * Layout onClick target for the menu. Reporting requires login; otherwise the user is sent to
     * SignUpActivity. The report sends the intent's profile_id, the reporter's login id and the type
     * "user". Only a status of "200" shows the server's message.
     */
    public void showMenuDialog(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_custom_share_dialog1);
        dialog.setCancelable(true);

        LinearLayout llreport = dialog.findViewById(R.id.llreport);

        llreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed first, so the progress dialog or the sign-up screen does
                // not open on top of it.
                dialog.dismiss();

                if (Utility.isLogin(UserProfileActivity.this)) {
                    final Dialog progressDialog = CustomDialog.showProgressDialog(UserProfileActivity.this);
                    progressDialog.show();
                    Call<LikeVideoModel> modelCall = Apis.getAPIService().reportuser(getIntent().getStringExtra("profile_id"), Utility.getLoginId(UserProfileActivity.this), "user");
                    modelCall.enqueue(new Callback<LikeVideoModel>() {
                        @Override
                        public void onResponse(Call<LikeVideoModel> call, Response<LikeVideoModel> response) {
                            progressDialog.dismiss();

                            LikeVideoModel reportModel = response.body();
                            // A null body or any status other than "200" shows nothing; only
                            // onFailure logs anything.
                            if (reportModel != null && reportModel.getStatus().equals("200")) {
                                Toast.makeText(UserProfileActivity.this, "" + reportModel.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<LikeVideoModel> call, Throwable t) {
                            progressDialog.dismiss();

                            Log.d("response", "gh" + t.getMessage());
                        }
                    });

                } else {
                    Toast.makeText(UserProfileActivity.this, "Please login First...", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(UserProfileActivity.this, SignUpActivity.class));
                }
            }
        });
        dialog.show();
    }


    /**
     * Public handler that takes a View and closes this screen, returning to whatever launched it.
     */
    public void back(View view) {
        finish();
    }

    /**
     * A logged-out viewer gets a toast and is sent to SignUpActivity. A logged-in viewer triggers
     * a follow request only once uid has been filled, so tapping before the profile loads does
     * nothing. The return keeps the logged-out branch from running for logged-in users.
     */
    public void followUnFollow(View view) {

        if (Utility.isLogin(this)) {
            if (uid != null && !uid.isEmpty()) {
                userFollowUnfollow(Utility.getLoginId(this), uid);
            }
            return;
        }

        Toast.makeText(this, "Please login First...", Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, SignUpActivity.class));
    }

    private void initView() {
    }
}
