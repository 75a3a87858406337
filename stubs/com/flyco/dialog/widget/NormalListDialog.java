// Stand-in for FlycoDialog's NormalListDialog: a list of text rows in a dialog that can be placed at a screen edge, written from this project's callers.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.flyco.dialog.widget.base.BaseListDialog;

public class NormalListDialog extends BaseListDialog<NormalListDialog> {

    private LayoutAnimationController mLayoutAnimation;

    public NormalListDialog(Context context, String[] items) {
        super(context, items);
    }

    /** Animation for the rows as they appear; null shows them at once. */
    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        mLayoutAnimation = animation;
        return this;
    }

    /** Shows the dialog placed by gravity, moved by x and y pixels. */
    public void showAtLocation(int gravity, int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        show();
    }

    @Override
    protected void onListCreated(ListView list) {
        list.setLayoutAnimation(mLayoutAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildPanel());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
