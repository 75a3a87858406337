/*
 * Full-screen chooser that opens one of four publishing screens. Each of the four entry layouts
 * starts its own activity through mContext and then dismisses the dialog. The close image, and any
 * other clicked view, falls through to the default branch, which only dismisses. All these views
 * share this class as their click listener, so onClick dispatches on the clicked view's id. show
 * then stretches the window to fill the screen.
 */
package com.pelbenix.izijia.microdrive.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.avtivities.IssueActivities;
import com.pelbenix.izijia.microdrive.questans.IssueQuesActivity;
import com.pelbenix.izijia.microdrive.tourmap.IssueTourMapActivity;
import com.pelbenix.izijia.microdrive.travelnotes.IssueTravelNoteActivity;

public class MicroIssueDialog extends Dialog implements View.OnClickListener {
    private ImageView imageView;
    private Context mContext;

    private LinearLayout travelNoteLayout;
    private LinearLayout tourMapLayout;
    private LinearLayout questLayout;
    private LinearLayout activityLayout;

    public MicroIssueDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_micro_issue_layout, null);

        imageView = (ImageView) view.findViewById(R.id.close_id);
        imageView.setOnClickListener(this);

        travelNoteLayout = (LinearLayout) view.findViewById(R.id.micro_issue_travel_id);
        travelNoteLayout.setOnClickListener(this);

        tourMapLayout = (LinearLayout) view.findViewById(R.id.micro_issue_tour_map_id);
        tourMapLayout.setOnClickListener(this);

        questLayout = (LinearLayout) view.findViewById(R.id.micro_issue_quest_id);
        questLayout.setOnClickListener(this);

        activityLayout = (LinearLayout) view.findViewById(R.id.micro_issue_activity_id);
        activityLayout.setOnClickListener(this);

        // Not cancelable: the back key does nothing, so the close image or one of the entries is
        // the only way out.
        setCancelable(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Each case starts its activity before dismissing, so the dialog closes as the new screen
        // opens. A new clickable view needs both a case here and a setOnClickListener(this) call
        // in initView.
        switch (v.getId()) {
            case R.id.micro_issue_travel_id:
                Intent travelIntent = new Intent(mContext, IssueTravelNoteActivity.class);
                mContext.startActivity(travelIntent);
                dismiss();
                break;
            case R.id.micro_issue_tour_map_id:
                Intent tourMapIntent = new Intent(mContext, IssueTourMapActivity.class);
                mContext.startActivity(tourMapIntent);
                dismiss();
                break;
            case R.id.micro_issue_quest_id:
                Intent questIntent = new Intent(mContext, IssueQuesActivity.class);
                mContext.startActivity(questIntent);
                dismiss();
                break;
            case R.id.micro_issue_activity_id:
                Intent activityIntent = new Intent(mContext, IssueActivities.class);
                mContext.startActivity(activityIntent);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(). -1 is MATCH_PARENT for both width and
        // height, and the decor view's padding is cleared so the content reaches the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -1;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
