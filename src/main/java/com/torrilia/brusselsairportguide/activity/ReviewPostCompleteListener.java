package com.torrilia.brusselsairportguide.activity;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torrilia.brusselsairportguide.R;

/**
 * Shows a success or failure toast for the review write, depending on task.isSuccessful(), using the posting
 * listener's activity.
 */
class ReviewPostCompleteListener implements OnCompleteListener<Void> {
	final PostReviewClickListener owner;

	ReviewPostCompleteListener(PostReviewClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Task<Void> task) {
		if (task.isSuccessful()) {
			Toast.makeText(owner.activity, R.string.your_review_has_been_taken, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
		}
	}
}
