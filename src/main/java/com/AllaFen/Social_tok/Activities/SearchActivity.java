/*
 * Shows a list of users matching a search title and lets the user open a matching profile.
 * onCreate loads a first list with an empty title, and later the search button or a keyboard
 * action resends the trimmed, non-empty text through getSearchList. Each reply's user list is
 * wrapped in a new CustomAdapter that replaces the previous one on the RecyclerView. Each row
 * shows a name, a slug and a picture, and tapping the row or its icon opens the MainActivity
 * own-profile tab when the id equals the login id, or UserProfileActivity otherwise.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.MainActivity;
import com.AllaFen.Social_tok.Models.SearchTitleModel;
import com.AllaFen.Social_tok.Models.UserFollowModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity
{
    private ImageView inSearchButton;
    private EditText etSearchTitle;
    private RecyclerView recyclerView;
    private CustomAdapter customAdapter;
    /**
     * Reassigned on each reply; CustomAdapter keeps its own usersList field and reads that one,
     * not this.
     */
    private List<SearchTitleModel.Users> usersList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        // The empty title loads the first list; this is the only call that sends "", since both
        // input paths reject blank text.
        getSearchList("");
    }

    private void initViews()
    {
        usersList = new ArrayList<>();
        etSearchTitle = findViewById(R.id.etSearchTitle);

        inSearchButton = findViewById(R.id.inSearchButton);
        inSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The text is trimmed, so a field holding only spaces shows the toast and sends no
                // request.
                if (etSearchTitle.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(SearchActivity.this, "Please enter something..", Toast.LENGTH_LONG).show();
                    return;
                }
                getSearchList(etSearchTitle.getText().toString().trim());
            }
        });

        etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // && binds tighter than ||, so this means SEARCH, or DONE, or an Enter key-down;
                // for SEARCH or DONE, || stops early and the event is never read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    if (etSearchTitle.getText().toString().trim().isEmpty())
                    {
                        Toast.makeText(SearchActivity.this, "Please enter something..", Toast.LENGTH_LONG).show();
                        // Returning true consumes the action even for blank input, so the keyboard
                        // does not handle it any further.
                        return true;
                    }
                    getSearchList(etSearchTitle.getText().toString().trim());
                    return true;
                }
                // Returning false leaves other actions to their default handling.
                return false;
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // A vertical list that is not reversed, so the first user in the reply sits at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getSearchList(String searchTitle)
    {
        // Each call shows its own progress dialog, which both callback paths dismiss.
        Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        // The search term is sent as the form field "title", as "" for the first load.
        MultipartBody.Part title = MultipartBody.Part.createFormData("title", searchTitle);

        Apis.getAPIService().search(title).enqueue(new Callback<SearchTitleModel>()
        {
            @Override
            public void onResponse(Call<SearchTitleModel> call, Response<SearchTitleModel> response)
            {
                dialog.dismiss();
                SearchTitleModel searchTitleModel = response.body();
                if (searchTitleModel != null)
                {
                    Log.d("response", "gh" + searchTitleModel.getMessage());
                    usersList = searchTitleModel.getData().getUsers();
                    List<SearchTitleModel.Users> list = searchTitleModel.getData().getUsers();
                    // A new adapter per reply replaces the old one outright instead of updating
                    // it, so click listeners bound to old positions are dropped along with it.
                    customAdapter = new CustomAdapter(list);
                    recyclerView.setAdapter(customAdapter);

                } else
                {
                    Log.d("response", "gh" + response.code());
                }
            }

            @Override
            public void onFailure(Call<SearchTitleModel> call, Throwable t)
            {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Binds one SearchTitleModel.Users per row from the list passed to its constructor; its
     * usersList field shadows the activity's field of the same name.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder>
    {
        List<SearchTitleModel.Users> usersList;

        CustomAdapter(List<SearchTitleModel.Users> list)
        {
            this.usersList = list;
        }

        @Override
        public CustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomAdapter.MyViewHolder holder, int position)
        {


            // Set again on every bind, so a recycled row always shows the same icon.
            holder.imFollow.setImageResource(R.drawable.follower);

            // A failure here is printed, and the rest of the row still binds.
            try
            {
                holder.tvUserName.setText(usersList.get(position).getName());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                holder.tvUserSlug.setText(usersList.get(position).getSlug());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // An uploaded picture wins and is prefixed with BASE_IMAGE_URL. Otherwise social_image
            // is used exactly as returned. With neither, imageUrl stays null.
            String imageUrl = null;
            if (usersList.get(position).getPicture() != null && !usersList.get(position).getPicture().isEmpty())
            {
                // With a picture of "u1.jpg" the URL is Apis.BASE_IMAGE_URL followed directly by
                // "u1.jpg", with no separator added here.
                imageUrl = Apis.BASE_IMAGE_URL + usersList.get(position).getPicture();
            } else if (usersList.get(position).getSocial_image() != null && !usersList.get(position).getSocial_image().isEmpty())
            {
                imageUrl = usersList.get(position).getSocial_image();
            }

            try
            {
                // A null path cancels the recycled view's earlier load and shows the placeholder,
                // so a user without any image does not keep the previous row's photo.
                Picasso.get().load(imageUrl).placeholder(R.drawable.logo_icon).into(holder.cimProfileImage);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // position is captured at bind time and stays right because the list is never changed
            // in place; a new reply brings a new adapter instead.
            holder.imFollow.setOnClickListener(v ->
            {
                // Ids are compared as text through String.valueOf, so a numeric id of 12 matches a
                // stored login id of "12".
                if (String.valueOf(usersList.get(position).getId()).equals(Utility.getLoginId(SearchActivity.this)))
                {
                    // For the logged-in user's own row, MainActivity opens with Show set to
                    // "Fragment5" and this screen finishes.
                    startActivity(new Intent(SearchActivity.this, MainActivity.class).putExtra("Show", "Fragment5"));
                    finish();
                } else
                {
                    // For any other user, the id goes as text in profile_id and this screen stays
                    // on the back stack.
                    startActivity(new Intent(SearchActivity.this, UserProfileActivity.class).putExtra("profile_id", String.valueOf(usersList.get(position).getId())));
                }
            });

            // A tap on the row follows the same two branches as a tap on the icon.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (String.valueOf(usersList.get(position).getId()).equals(Utility.getLoginId(SearchActivity.this)))
                    {
                        startActivity(new Intent(SearchActivity.this, MainActivity.class).putExtra("Show", "Fragment5"));
                        finish();
                    } else
                    {
                        startActivity(new Intent(SearchActivity.this, UserProfileActivity.class).putExtra("profile_id", String.valueOf(usersList.get(position).getId())));
                    }

                }
            });


        }


        private void userFollowUnfollow(String user_id, String target_user_id)
        {
            Dialog dialog = CustomDialog.showProgressDialog(SearchActivity.this);
            dialog.show();
            Apis.getAPIService().userFollow(user_id, target_user_id).enqueue(new Callback<UserFollowModel>()
            {
                @Override
                public void onResponse(Call<UserFollowModel> call, Response<UserFollowModel> response)
                {
                    dialog.dismiss();
                    UserFollowModel followModel = response.body();
                    if (followModel != null)
                    {
                        Log.d("response", "gh" + followModel.getMessage());
                        Toast.makeText(SearchActivity.this, "" + followModel.getMessage(), Toast.LENGTH_LONG).show();
                    } else
                    {
                        Log.d("response", "gh" + response.code());
                    }
                }

                @Override
                public void onFailure(Call<UserFollowModel> call, Throwable t)
                {
                    dialog.dismiss();
                    Log.d("response", "gh" + t.getMessage());
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // The size of the list from the reply that built this adapter.
            return usersList.size();
        }

        /**
         * Looks up the four row views once per holder, so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView imFollow;
            private CircleImageView cimProfileImage;
            private TextView tvUserName, tvUserSlug;

            MyViewHolder(View itemView)
            {
                super(itemView);
                imFollow = itemView.findViewById(R.id.imFollow);
                cimProfileImage = itemView.findViewById(R.id.cimProfileImage);
                tvUserName = itemView.findViewById(R.id.tvUserName);
                tvUserSlug = itemView.findViewById(R.id.tvUserSlug);
            }
        }

    }
    /**
     * Public and taking a View, which is the signature a layout's android:onClick needs; it closes
     * this screen.
     */
    public void back(View view)
    {
        finish();
    }
}
