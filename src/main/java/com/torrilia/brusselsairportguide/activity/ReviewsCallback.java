/*
 * Listens to a Firebase location holding reviews and rebuilds the feedback section on each change.
 * The header shows either the no-review message or a count. For a non-empty snapshot, the
 * RecyclerView receives a fresh ReviewAdapter and LinearLayoutManager built from the children.
 */
package com.torrilia.brusselsairportguide.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.adapter.ReviewAdapter;
import com.torrilia.brusselsairportguide.model.Review;

import java.util.ArrayList;

class ReviewsCallback implements ValueEventListener {
	final WifiMapActivity activity;
	final TextView textView;
	final RecyclerView recyclerView;

	ReviewsCallback(WifiMapActivity activity, TextView textView, RecyclerView recyclerView) {
		this.activity = activity;
		this.textView = textView;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onCancelled(DatabaseError databaseError) {
		// Cancellation is only logged, so the header and list keep their last content.
		Log.i("Comment", "" + databaseError.getMessage());
	}

	@Override
	public void onDataChange(DataSnapshot snapshot) {
		Log.i("Comment", "" + snapshot.getChildren());
		// When snapshot.getChildrenCount() is 0, only the empty text is set; otherwise the header shows that
		// count, e.g. "Feedback (3)".
		if (snapshot.getChildrenCount() == 0) {
			textView.setText(activity.getString(R.string.no_review_yet));
		} else {
			String msg = "Feedback (" + snapshot.getChildrenCount() + ")";
			textView.setText(msg);
			// Children are added in snapshot order, and each update replaces any earlier adapter
			// and layout manager.
			ArrayList<Review> reviews = new ArrayList<>();
			for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
				Review review = dataSnapshot.getValue(Review.class);
				reviews.add(review);
			}
			ReviewAdapter reviewAdapter = new ReviewAdapter(activity, reviews);
			LinearLayoutManager manager = new LinearLayoutManager(activity);
			recyclerView.setLayoutManager(manager);
			recyclerView.setAdapter(reviewAdapter);
		}
		// The list is hidden after every update, including the empty case, and stays hidden until
		// a tap handled by ShowListClickListener makes it visible.
		recyclerView.setVisibility(View.GONE);
	}
}
