/*
 * Turns the search page's hashtag sections into rows, each showing a tag above a horizontal list
 * of that tag's videos drawn by HorizontalRecyclerAdapter. Each holder gets its own horizontal
 * LinearLayoutManager and StartSnapHelper once, when it is created. Binding only swaps the text,
 * the click action and the inner adapter. Tapping a tag opens TagsearchMore with the tag as the
 * "tag" extra.
 */
package com.AllaFen.Social_tok.Fragments.RecyclerAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Models.SearchPageModel;
import com.AllaFen.Social_tok.R;
import com.AllaFen.Social_tok.tagsearch.TagsearchMore;

import java.util.List;

/**
 * Binds the discover sections: a hashtag over a snapping horizontal row of its videos.
 */
public class VerticalRecyclerAdapter extends RecyclerView.Adapter<VerticalRecyclerAdapter.SectionViewHolder> {

    private List<SearchPageModel.Data> mList;
    private Context context;

    /**
     * The list is kept as given; a null list yields zero rows through getItemCount.
     */
    public VerticalRecyclerAdapter(List<SearchPageModel.Data> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vertical_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, final int position) {
        holder.tvTag.setText(mList.get(position).getTag());
        // The lambda looks up the tag by the position captured at bind time, so the extra matches
        // the tag shown on this row.
        holder.tvTag.setOnClickListener(view -> context.startActivity(new Intent(context, TagsearchMore.class)
                .putExtra("tag", mList.get(position).getTag())));
        // A new inner adapter is built on each bind, so a recycled row drops the previous
        // section's videos. The section index is passed along with the videos.
        holder.recyclerView.setAdapter(new HorizontalRecyclerAdapter(mList.get(position).getVedio(), position, context));
    }

    @Override
    public int getItemCount() {
        return (null == mList ? 0 : mList.size());
    }

    /**
     * A non-static inner class, so it can use the adapter's context for the inner layout manager.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;
        private RecyclerView recyclerView;

        SectionViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Configured here rather than in onBindViewHolder, so each inner list gets its layout
            // manager and snap helper once per holder, not on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            new StartSnapHelper().attachToRecyclerView(recyclerView);
        }
    }
}
