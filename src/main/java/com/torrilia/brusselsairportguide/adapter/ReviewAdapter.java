/*
 * Shows user reviews in a RecyclerView. Each row holds the review text and its date, formatted
 * through AppUiUtils. The adapter reads the list it was given on each bind, so callers must notify
 * it after changing that list.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Review;
import com.torrilia.brusselsairportguide.utils.AppUiUtils;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private Context context;
    private List<Review> reviews;

    public ReviewAdapter(Context context, List<Review> items) {
        this.context = context;
        this.reviews = items;
    }


    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        holder.reviewView.setText(reviews.get(position).getReview());
        // The pattern gives a two-digit day, an abbreviated month name, a comma and a four-digit
        // year; the parsing is left to AppUiUtils.formatDate.
        holder.timeView.setText(AppUiUtils.formatDate(reviews.get(position).getDate(), "dd MMM, yyyy"));

    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the adapter's context rather than the parent's means the row takes that
        // context's theme.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(itemView);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        TextView reviewView;
        TextView timeView;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder so onBindViewHolder only sets text.
            reviewView = itemView.findViewById(R.id.tv_review);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
