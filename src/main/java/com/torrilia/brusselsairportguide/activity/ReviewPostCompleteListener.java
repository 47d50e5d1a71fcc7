package com.torrilia.brusselsairportguide.activity;

import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;

/**
 * Shows a success or failure toast for the review write, depending on task.d(), using the posting
 * listener's activity.
 */
class ReviewPostCompleteListener implements b.e.b.a.g.c_2<Void> {
	final PostReviewClickListener owner;

	ReviewPostCompleteListener(PostReviewClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void a(b.e.b.a.g.g<Void> task) {
		if (task.d()) {
			Toast.makeText(owner.activity, R.string.your_review_has_been_taken, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
		}
	}
}
