/*
 * Shows a two-column grid of videos for the tag passed in the launching intent's "tag" extra,
 * fetched page by page from the tagsearch API. initViews builds the grid and sets up three
 * triggers: the first load, pull-to-refresh and endless scrolling. Each builds a page/tag map and
 * calls getVideoListProcess, which shows a progress dialog, sends the request and appends the
 * returned items to listVideo. listVideo is the list the inner adapter reads. Tapping a cell opens
 * the video player with that item's URL and id, and the header buttons go back, open chat or
 * sign-up, or open the video list.
 */
package com.AllaFen.Social_tok.tagsearch;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.ChatActivity;
import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.Extra2.EndlessRecyclerOnScrollListener;
import com.AllaFen.Social_tok.Activities.SignUpActivity;
import com.AllaFen.Social_tok.Activities.VideoListActivity;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.Models.VideoListModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagsearchMore extends AppCompatActivity {
    int  pastVisiblesItems,totalItemCount, visibleItemCount;
    Boolean isLoading = false;
    /**
     * Backing list for the adapter; it is created in initViews before any request or adapter call,
     * so callbacks and getItemCount always find it.
     */
    private List<VideoListModel.Data> listVideo;
    int mCounter = 0;
    /**
     * Page number used only for the first request made from initViews; starts at 1.
     */
    int currentpage=1;
    private boolean loading = true;
    private VideoListAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every view there is looked up by id.
        setContentView(R.layout.activity_tagsearch_more);
        initViews();
    }


    /**
     * Expects "page" and "tag" keys in map. Results are appended rather than replacing the list,
     * so successive pages accumulate; a caller that wants a fresh list must clear listVideo first,
     * as the refresh handler does.
     */
    private void getVideoListProcess(Map<String, String> map) {
        // The dialog is dismissed in both the success and failure callbacks, so it never outlives
        // the request.
        Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        Apis.getAPIService().tagsearch(map).enqueue(new Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                dialog.dismiss();
                // Retrofit returns a null body for non-2xx responses, so error statuses reach the
                // else branch and are only logged.
                VideoListModel videoListModel = response.body();
                // Reset before the body is checked, so a null body still clears the flag.
                isLoading = false;
                if (videoListModel !=null){
                    listVideo.addAll(videoListModel.getData());
                    adapter.notifyDataSetChanged();
                    Log.d("asdfasdf",""+listVideo.size());
                }else{
                    Log.d("response","gh"+videoListModel);
                }
            }
            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                dialog.dismiss();
                isLoading = false;
                Log.d("response","gh"+t.getMessage());
            }
        });
    }
    private void initViews() {
        // Created first because the adapter's getItemCount reads this list as soon as the adapter
        // is attached.
        listVideo = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayout liChat = findViewById(R.id.liChat);
        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout liVideo = findViewById(R.id.liVideo);
        TextView tvtitle=findViewById(R.id.tvtitle);
        tvtitle.setText(getIntent().getStringExtra("tag"));
        adapter = new VideoListAdapter();
        // Two columns, vertical orientation, not reversed.
        GridLayoutManager lm = new GridLayoutManager(this,2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        final PullToRefreshView mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setRefreshStyle(0);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            public void onRefresh() {
                // Runs 100 ms after the pull. It clears and notifies first so the old grid
                // disappears, then requests page 1. The pull spinner is stopped right away rather
                // than when the response arrives; the progress dialog covers the wait.
                mPullToRefreshView.postDelayed(new Runnable() {
                    public void run() {
                        listVideo.clear();
                        adapter.notifyDataSetChanged();
                        Map<String, String> map = new HashMap<>();
                        map.put("page", "1");
                        map.put("tag", getIntent().getStringExtra("tag"));
                        getVideoListProcess(map);
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, 100L);
            }
        });
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(lm) {
            // current_page comes from the scroll listener; a fresh map is built on each call, e.g.
            // {page: "2", tag: <extra>}.
            public void onLoadMore(int current_page) {
                Map<String, String> map = new HashMap<>();
                map.put("page", "" + current_page);
                map.put("tag", getIntent().getStringExtra("tag"));
                getVideoListProcess(map);
            }
        });
        // Initial load, e.g. {page: "1", tag: <extra>} when currentpage is still 1.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + currentpage);
        map.put("tag", getIntent().getStringExtra("tag"));
        getVideoListProcess(map);
        liChat.setOnClickListener(v -> {
            // Logged-in users open chat directly. Anyone else gets a long toast and
            // is sent to sign-up.
            if (Utility.isLogin(this)) {
                startActivity(new Intent(this, ChatActivity.class));
                return;
            }
            Toast.makeText(this, "Please Login First...", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, SignUpActivity.class));
        });
        // Opens the video list without any login check, unlike the chat button.
        liVideo.setOnClickListener(v -> startActivity(new Intent(
                this, VideoListActivity.class)));
    }
    /**
     * The adapter reads the outer listVideo directly, so every change to that list must be
     * followed by a notify call on this adapter.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
        public VideoListAdapter() {
        }
        public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VideoListAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_layout, viewGroup, false));
        }
        public void onBindViewHolder(VideoListAdapter.ViewHolder viewHolder, int position) {
            // The count is turned into a String because setText(int) would treat a number as a
            // string resource id.
            viewHolder.tvTotalLike.setText(""+listVideo.get(position).getTotal_like());
            Log.d("sdjfhaksd",""+position+"____"+ Apis.BASE_IMAGE_URL+listVideo.get(position).getPicture());
            try {
                // Avatar URL is BASE_IMAGE_URL plus the picture path, with logo_icon shown if
                // loading fails. Any exception thrown while building the request is printed so one
                // bad row does not stop binding.
                Picasso.get().load(Apis.BASE_IMAGE_URL + listVideo.get(position).getPicture()).error(R.drawable.logo_icon).into(viewHolder.cimUserImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The thumbnail is built from BASE_VIDEO_URL, not the image base, with
                // splash_scren_ as the error image.
                Picasso.get().load(Apis.BASE_VIDEO_URL + listVideo.get(position).getThumbnail()).error(R.drawable.splash_scren_).into(viewHolder.userImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the full video URL as "url" and the numeric id converted to a String
                    // as "video_id".
                    startActivity(new Intent(TagsearchMore.this, VideoViewActivity.class).putExtra("url",
                            Apis.BASE_VIDEO_URL + listVideo.get(position).getVideo()).putExtra("video_id", String.valueOf(listVideo.get(position).getId())));
                    Log.d("iiiRes..",""+listVideo.get(position).getId());
                }
            });
        }
        public int getItemCount() {
            return listVideo.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout holder;
            private View homeView;
            private RelativeLayout relHome;
            private ImageView userImage;
            private CircleImageView cimUserImage;
            private TextView tvFollewer,tvTotalLike;

            /**
             * Looks up the four views that binding uses or may use; each holder is reused across
             * positions, so every field set in onBindViewHolder is overwritten on rebind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                userImage = itemView.findViewById(R.id.userImage);
                cimUserImage = itemView.findViewById(R.id.cimUserImage);
                tvFollewer = itemView.findViewById(R.id.tvFollewer);
                tvTotalLike = itemView.findViewById(R.id.tvTotalLike);
            }
        }
    }
}
