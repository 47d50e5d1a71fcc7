package com.torrilia.brusselsairportguide.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.adapter.ReviewAdapter;
import com.torrilia.brusselsairportguide.model.Review;

import java.util.ArrayList;

/**
 * Fills the review header and list from the snapshot; errors are only logged.
 */
class ReviewsCallback implements b.e.c.c.u {
	final WifiMapActivity activity;
	final TextView textView;
	final RecyclerView recyclerView;

	ReviewsCallback(WifiMapActivity activity, TextView textView, RecyclerView recyclerView) {
		this.activity = activity;
		this.textView = textView;
		this.recyclerView = recyclerView;
	}

	@Override
	public void a(b.e.c.c.d_2 databaseError) {
		Log.i("Comment", "" + databaseError.b());
	}

	@Override
	public void a(b.e.c.c.c_2 snapshot) {
		Log.i("Comment", "" + snapshot.a());
		// When snapshot.b() is 0, only the empty text is set; otherwise the header shows that
		// count, e.g. "Feedback (3)".
		if (snapshot.b() == 0) {
			textView.setText(activity.getString(R.string.no_review_yet));
		} else {
			String msg = "Feedback (" + snapshot.b() + ")";
			textView.setText(msg);
			ArrayList<Review> reviews = new ArrayList<>();
			// Each child becomes one Review; every call installs a fresh adapter and layout
			// manager.
			for (b.e.c.c.c_2 dataSnapshot : snapshot.a()) {
				Review review = dataSnapshot.a(Review.class);
				reviews.add(review);
			}
			ReviewAdapter reviewAdapter = new ReviewAdapter(activity, reviews);
			LinearLayoutManager manager = new LinearLayoutManager(activity);
			recyclerView.setLayoutManager(manager);
			recyclerView.setAdapter(reviewAdapter);
		}
		// The list ends up hidden in both branches; ShowListClickListener makes it visible.
		recyclerView.setVisibility(View.GONE);
	}
}
