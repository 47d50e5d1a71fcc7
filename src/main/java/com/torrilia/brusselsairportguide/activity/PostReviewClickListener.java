/*
 * Posts a review for a wifi spot. Non-empty text becomes a Review carrying the spot id and the
 * current time. The Review is written to Firebase under place_review and the field is cleared;
 * empty text only shows a prompt toast.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Review;
import com.torrilia.brusselsairportguide.model.WifiSpot;

class PostReviewClickListener implements View.OnClickListener {
	final WifiMapActivity activity;
	final EditText editText;
	final WifiSpot spot;

	PostReviewClickListener(WifiMapActivity activity, EditText editText, WifiSpot spot) {
		this.activity = activity;
		this.editText = editText;
		this.spot = spot;
	}

	@Override
	public void onClick(View view) {
		if (!editText.getText().toString().equals("")) {
			Review review = new Review(spot.getId(), editText.getText().toString(), System.currentTimeMillis());
			// The millisecond timestamp doubles as the child key. ReviewPostCompleteListener
			// reports the outcome, and the field is cleared without waiting for it.
			activity.databaseReference.child("place_review").child(String.valueOf(review.getDate())).setValue(review).addOnCompleteListener(new ReviewPostCompleteListener(this));
			editText.setText("");
		} else {
			Toast.makeText(activity, activity.getString(R.string.please_enter_comment), Toast.LENGTH_SHORT).show();
		}
	}
}
