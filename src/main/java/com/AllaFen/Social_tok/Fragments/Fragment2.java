/*
 * Builds the discover screen: it inflates the layout, opens SearchActivity when the search field
 * is tapped, and gives the list a vertical LinearLayoutManager. It then fetches the search page
 * asynchronously behind a progress dialog. When the body carries status "200", the list gets a
 * VerticalRecyclerAdapter over the hashtag sections. Any other answer or a network failure only
 * dismisses the dialog and logs the message.
 */
package com.AllaFen.Social_tok.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.SearchActivity;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Fragments.RecyclerAdapters.VerticalRecyclerAdapter;
import com.AllaFen.Social_tok.Models.SearchPageModel;
import com.AllaFen.Social_tok.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Discover tab: a search entry and one row of videos per hashtag.
 */
public class Fragment2 extends Fragment {
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment2, container, false);
        view.findViewById(R.id.tvSearch).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager is set before the fetch, so the list can render as soon as the
        // adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        getSearchPage();
        return view;
    }

    private void getSearchPage() {
        // The dialog is final so both callbacks can dismiss it; Retrofit calls exactly one of them
        // per request.
        final Dialog progressdialog = CustomDialog.showProgressDialog(getActivity());
        progressdialog.show();
        // Retrofit on Android delivers these callbacks on the main thread, so the views and dialog
        // are touched directly.
        Apis.getAPIService().getSearchPage().enqueue(new Callback<SearchPageModel>() {
            @Override
            public void onResponse(Call<SearchPageModel> call, Response<SearchPageModel> response) {
                progressdialog.dismiss();
                SearchPageModel m = response.body();
                // Retrofit leaves the body null for error HTTP codes, so those fall to the log
                // branch. status is a String field, hence the text comparison.
                if (m != null && m.getStatus().equals("200")) {
                    recyclerView.setAdapter(new VerticalRecyclerAdapter(m.getData(), getActivity()));
                } else {
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<SearchPageModel> call, Throwable t) {
                progressdialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }
}
