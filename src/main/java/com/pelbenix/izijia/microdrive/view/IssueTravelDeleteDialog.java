/*
 * Confirmation dialog whose OK button posts one of two RxBus events, depending on which target the
 * caller set. A position index is posted as a text delete, and a TravelNoteContentBO as an image
 * replace. Callers set the target with setPosition or setTravelNoteContentBO before showing, and
 * cancel only dismisses.
 */
package com.pelbenix.izijia.microdrive.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.bean.TravelNoteContentBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.util.DipPxUtil;

public class IssueTravelDeleteDialog extends Dialog {
    private TextView ok;
    private TextView cancel;

    /**
     * -1 means no position was chosen; any other value takes priority over travelNoteContentBO in
     * the OK handler.
     */
    private int position = -1;

    private TravelNoteContentBO travelNoteContentBO;

    private Context mContext;

    public IssueTravelDeleteDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_travel_delete_layout, null);

        ok = (TextView) view.findViewById(R.id.ok_id);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position wins when both are set: setPosition(2) plus a BO posts
                // ISSUE_TRAVEL_TEXT_DELETE with 2 and ignores the BO. With neither set, OK just
                // dismisses.
                if(position != -1){
                    RxBus.getInstance().post("ISSUE_TRAVEL_TEXT_DELETE", Integer.valueOf(position));
                }else if(travelNoteContentBO != null){
                    RxBus.getInstance().post("ISSUE_TRAVEL_IMAGE_REPLACE", travelNoteContentBO);
                }
                dismiss();
            }
        });

        cancel = (TextView) view.findViewById(R.id.cancel_id);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Not cancelable, so the back key does not close it; the OK or cancel button must be used.
        setCancelable(false);
        setContentView(view, new ViewGroup.LayoutParams(DipPxUtil.dip2px(mContext, 250), DipPxUtil.dip2px(mContext, 100)));
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Neither value is ever reset, so a reused instance keeps the last position or BO across
     * shows.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTravelNoteContentBO(TravelNoteContentBO travelNoteContentBO) {
        this.travelNoteContentBO = travelNoteContentBO;
    }
}
