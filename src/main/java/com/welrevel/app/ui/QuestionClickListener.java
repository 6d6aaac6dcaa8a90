/*
 * Opens WebActivity for one question cell, passing "URL" and ISMAIN set to false. The question is
 * looked up by its stored position in the activity's list when the click happens, not when the
 * cell was bound.
 */
package com.welrevel.app.ui;

import android.content.Intent;
import android.view.View;

class QuestionClickListener implements View.OnClickListener {

	final QuestionGridAdapter adapter;
	final int position;


	QuestionClickListener(QuestionGridAdapter aAdapter, int aPosition) {
		adapter = aAdapter;
		position = aPosition;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.owner.activity, WebActivity.class);
		intent.putExtra("URL",
				adapter.owner.activity.questions.get(position).getUrl());
		intent.putExtra("ISMAIN", false);
		adapter.owner.activity.startActivity(intent);
	}

}
