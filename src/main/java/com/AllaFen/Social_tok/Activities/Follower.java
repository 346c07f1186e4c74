/*
 * Lists either the users a profile follows or its fans, for the "user_id" intent extra; a "tag"
 * extra of "1" picks Following and any other value picks Fan. Both fetch methods send the same map
 * to different endpoints behind a progress dialog. On status "200" they replace followingList and
 * attach a fresh FollowingAdapter, or show the empty-state view when there are no entries. Other
 * statuses, null bodies and failures reach the user as a Snackbar through showmessage, and tapping
 * a row opens UserProfileActivity for that entry.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Models.FanModel;
import com.AllaFen.Social_tok.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Follower extends AppCompatActivity {
    private ImageView iv_back;
    private RecyclerView recyclerViewFollowing;
    /**
     * Read by FollowingAdapter on each bind and count; the fetch callbacks replace it wholesale
     * rather than adding to it.
     */
    List<FanModel.Data> followingList = new ArrayList<>();
    private LinearLayout no_data_found, dialogView;
    private RelativeLayout header;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        header = findViewById(R.id.header);
        recyclerViewFollowing = findViewById(R.id.recyclerViewFollowing);
        dialogView = findViewById(R.id.dialogView);
        no_data_found = findViewById(R.id.no_data_found);
        // The map carries a single "user_id" entry taken from the intent and is passed unchanged
        // to whichever endpoint the tag selects.
        Map<String, String> hash_map = new HashMap<>();
        hash_map.put("user_id", getIntent().getStringExtra("user_id"));
        // Only the exact string "1" selects Following; "0", "2" or any other text falls through to
        // the fan list.
        if (getIntent().getStringExtra("tag").equals("1")) {
            tv_title.setText("Following");
            getfollowerlist(hash_map);
        } else {
            tv_title.setText("Fan");
            getfanlist(hash_map);
        }
    }

    public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {

        @Override
        public FollowingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_following, parent, false);
            return new FollowingAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FollowingAdapter.ViewHolder holder, int position) {
            // Unlike the image load below, setting the name is not wrapped in a try block.
            holder.tv_username.setText(followingList.get(position).getName());
            try {
                // If the image fails to load, Picasso shows logo_icon in its place.
                Picasso.get()
                        .load(Apis.BASE_IMAGE_URL + followingList.get(position).getPicture())
                        .error(R.drawable.logo_icon)
                        .into(holder.civProfileimage);
            } catch (Exception er) {
                er.printStackTrace();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is turned into a string for the extra, for example id 42 becomes
                    // "42".
                    startActivity(new Intent(Follower.this, UserProfileActivity.class)
                            .putExtra("profile_id", String.valueOf(followingList.get(position).getId())));
                }
            });

        }

        @Override
        public int getItemCount() {
            return followingList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView civProfileimage;
            private TextView tv_username;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                civProfileimage = itemView.findViewById(R.id.civProfileimage);
                tv_username = itemView.findViewById(R.id.tv_username);
            }
        }
    }

    private void getfollowerlist(Map<String, String> hash_map) {
        final Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        Apis.getAPIService().followerList(hash_map).enqueue(new Callback<FanModel>() {
            @Override
            public void onResponse(Call<FanModel> call, Response<FanModel> response) {
                dialog.dismiss();
                FanModel model = response.body();
                if (model != null) {
                    // The status field of the body is compared as the string "200", separate from
                    // the HTTP status code.
                    if (model.getStatus().equals("200")) {
                        // clear empties the previous list object before the field is pointed at
                        // the list from the response.
                        followingList.clear();
                        followingList = model.getData();
                        if (followingList.size() > 0) {
                            no_data_found.setVisibility(View.GONE);
                            recyclerViewFollowing.setVisibility(View.VISIBLE);
                            // A new adapter is attached on each successful response instead of
                            // notifying an existing one, so the RecyclerView rebinds from
                            // followingList.
                            FollowingAdapter followingAdapter = new FollowingAdapter();
                            recyclerViewFollowing.setAdapter(followingAdapter);
                        } else {
                            // An empty result hides the list and shows the no-data view instead.
                            no_data_found.setVisibility(View.VISIBLE);
                            recyclerViewFollowing.setVisibility(View.GONE);
                        }
                    } else {
                        // Any status other than "200" shows the server's own message and leaves
                        // the views as they were.
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<FanModel> call, Throwable t) {
                // Failure shows the same generic message as a null body, and the views stay as
                // they were.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * Same flow as getfollowerlist; only the endpoint differs, fanList instead of followerList,
     * with the same status check, views and messages.
     */
    private void getfanlist(Map<String, String> hash_map) {
        final Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        Apis.getAPIService().fanList(hash_map).enqueue(new Callback<FanModel>() {
            @Override
            public void onResponse(Call<FanModel> call, Response<FanModel> response) {
                dialog.dismiss();
                FanModel model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("200")) {
                        followingList.clear();
                        followingList = model.getData();
                        if (followingList.size() > 0) {
                            no_data_found.setVisibility(View.GONE);
                            recyclerViewFollowing.setVisibility(View.VISIBLE);
                            FollowingAdapter followingAdapter = new FollowingAdapter();
                            recyclerViewFollowing.setAdapter(followingAdapter);
                        } else {
                            no_data_found.setVisibility(View.VISIBLE);
                            recyclerViewFollowing.setVisibility(View.GONE);
                        }
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<FanModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                // As with a null body, the user sees the generic message and the list stays as it
                // was.
                showmessage("Something wents Worng");
            }
        });
    }


    /**
     * The empty CLOSE action still dismisses the bar, because Snackbar hides itself when its
     * action is clicked.
     */
    public void showmessage(String message) {
        // Anchored to the activity's content view so it appears over whatever layout is showing,
        // and stays up for the long duration unless tapped.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        // Colours the CLOSE action text red so it stands out from the message.
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }
}
