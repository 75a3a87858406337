/*
 * Read-only counterpart of the personal input row. It inflates a title and a content TextView into
 * itself and sets both texts, requesting a new layout after each change.
 */
package com.pelbenix.izijia.yhm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

public class PersonalTaliorSureLineView extends RelativeLayout {

	private TextView title_tv;

	/**
	 * A plain TextView, so the user cannot edit the content shown here.
	 */
	private TextView content_ev;

	private RelativeLayout relativeLayout;

	public PersonalTaliorSureLineView(Context context) {
		this(context, null);
	}

	public PersonalTaliorSureLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = inflate(context, R.layout.personal_sure_line_layout, this);
		title_tv = (TextView) view.findViewById(R.id.line_title);
		content_ev = (TextView) view.findViewById(R.id.line_content);
		relativeLayout= (RelativeLayout) view.findViewById(R.id.re_con);
	}

	public final void setTitleContent(CharSequence title) {
		title_tv.setText(title, TextView.BufferType.NORMAL);
		requestLayout();
	}

	public final void setContent(CharSequence content) {
		content_ev.setText(content, TextView.BufferType.NORMAL);
		requestLayout();
	}
}
