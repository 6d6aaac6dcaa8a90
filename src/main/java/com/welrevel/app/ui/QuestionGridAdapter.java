/*
 * Fills the settings grid with one button per question, labelled with the question's name and
 * wired to a click listener for its position.
 */
package com.welrevel.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseListAdapter;
import com.welrevel.app.vo.Question;

import java.util.List;

class QuestionGridAdapter extends BaseListAdapter {

	final QuestionListCallback owner;


	QuestionGridAdapter(QuestionListCallback aCallback, List<Question> questions) {
		super(questions);
		owner = aCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new Button is inflated on every call and convertView is ignored, so no view is reused.
		// Labels are read from owner.activity.questions, the same list that QuestionListCallback
		// hands to super.
		Button button = (Button) View.inflate(owner.activity,
				R.layout.layout_setting_gridview_button, null);
		button.setText(owner.activity.questions.get(position).getName());
		button.setOnClickListener(new QuestionClickListener(this, position));
		return button;
	}

}
