/*
 * Compound view that inflates an icon-and-text layout into itself and lets callers set the text
 * and the image resource.
 */
package com.pelbenix.izijia.yhm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

public class ImageTxtView extends RelativeLayout {
	private TextView Txt_Tag;
	private ImageView Image_Tag;

	public ImageTxtView(Context context) {
		this(context, null);
	}
	public ImageTxtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this as root the layout is attached here, and the returned view is this layout, so
		// the children are found under it.
		View view = inflate(context, R.layout.image_txt_view_layout, this);
		Txt_Tag = (TextView) view.findViewById(R.id.image_txt);
		Image_Tag = (ImageView) view.findViewById(R.id.image_icon);
	}

	public final void setTitleContent(CharSequence title) {
		Txt_Tag.setText(title, TextView.BufferType.NORMAL);
		requestLayout();
	}
	public final void setDrawableID(int res) {
		Image_Tag.setImageResource(res);
		requestLayout();
	}
}
