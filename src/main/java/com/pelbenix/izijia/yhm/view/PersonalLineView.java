/*
 * Labelled input row that inflates a title TextView and an EditText into itself. It offers setters
 * for the title, hint and text, plus getters for the typed text and for the EditText itself.
 */
package com.pelbenix.izijia.yhm.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

public class PersonalLineView extends RelativeLayout {

	private TextView title_tv;

	private EditText content_ev;

	private RelativeLayout relativeLayout;

	public PersonalLineView(Context context) {
		this(context, null);
	}

	public PersonalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = inflate(context, R.layout.personal_line_layout, this);
		title_tv = (TextView) view.findViewById(R.id.line_title);
		content_ev = (EditText) view.findViewById(R.id.line_content);
		relativeLayout= (RelativeLayout) view.findViewById(R.id.re_con);
	}

	public final void setTitleContent(CharSequence title) {
		title_tv.setText(title, TextView.BufferType.NORMAL);
		requestLayout();
	}

	public final void setEditHint(CharSequence hint) {
		content_ev.setHint(hint);
		requestLayout();
	}

	/**
	 * Converts the current Editable to a new String on each call, so later edits do not change a
	 * value already returned.
	 */
	public final String getEditContent() {
		return content_ev.getText().toString();
	}

	public final void setEditContent(CharSequence content) {
		content_ev.setText(content, TextView.BufferType.NORMAL);
		requestLayout();
	}

	public final EditText getEditView(){
		return content_ev;
	}
	/**
	 * TYPE_NULL keeps the soft keyboard from opening for the field, so the row acts as a display
	 * or tap target.
	 */
	public final void setEditJpifShow(){
		content_ev.setInputType(InputType.TYPE_NULL);
	}

}
