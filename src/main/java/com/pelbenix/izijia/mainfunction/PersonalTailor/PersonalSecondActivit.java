/*
 * Collects the optional details of a tailored trip request: car type, play preference, budget and
 * free-form tips. It continues a `PersonalTailorEntity` passed in by the previous screen and
 * forwards it to `PersonalTaliorSureMsgActivity`. The car-type and budget rows open a bottom wheel
 * picker, the preference row opens a multi-select tag sheet, and the tips text opens
 * `MoreOtherMsgActivity` for a result. Both pickers share one `popDialog` field, so only one sheet
 * exists at a time. The entity is updated only when the skip button is pressed, by reading the
 * values back from the rows.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.mainfunction.view.FlowLayout;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yhm.view.PersonalLineView;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;

public class PersonalSecondActivit extends TRSFragmentActivity {
    private static String TAG = PersonalSecondActivit.class.getSimpleName();
    /**
     * Request being built across the flow; null until initData reads it from the intent, so the
     * click handlers rely on onCreate having finished.
     */
    private PersonalTailorEntity entity;


    private TextView title_tv;
    private TextView step_tv; // 跳过

    private PersonalLineView car_type_view;
    private PersonalLineView play_pref_view;
    private PersonalLineView play_budget_view;
    private TextView more_ev;

    //    弹出窗口
    private Dialog popDialog;
    /**
     * Wheel choices for the car-type row, shown by showMDialog with type 0.
     */
    private String[] catStr = {"轿车", "SUV", "MPV", "房车", "皮卡"};
    /**
     * Wheel choices for the budget row, shown by showMDialog with type 1.
     */
    private String[] moneyStr = {"1-1000元", "1000-3000元", "3000-5000元", "5000-10000元", "10000以上"};


    /**
     * Tags offered in the preference sheet; filled once per onCreate in initData.
     */
    private ArrayList<String> tagStrList = new ArrayList<>();

    /**
     * Static handle to the live instance; onDestroy clears it only if it still points here, so a
     * newer instance is not wiped out by an older one being destroyed.
     */
    public static TRSFragmentActivity activity;

    /**
     * Replaced in initData by the status extra from the launching intent and forwarded unchanged
     * to the confirmation screen.
     */
    private String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_second);
        // Registered in the shared activity list and removed again in onDestroy.
        ActivityUtil.allActivity.add(this);
        activity = this;
        // initViews must run before initData, because initData writes the entity's values into the
        // row views that initViews looks up.
        initViews();
        initData();

    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        title_tv = (TextView) findViewById(R.id.person_title_tv);
        title_tv.setText("更多信息");
        step_tv = (TextView) findViewById(R.id.person_next_tv);
        step_tv.setText("跳过");
        step_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row texts, not the entity, hold the current picks, because the pickers write
                // straight into the edit views; they are copied into the entity here just before
                // handing it on.
                entity.setCarType(car_type_view.getEditContent());
                entity.setPlayPref(play_pref_view.getEditContent());
                entity.setPlayBudget(play_budget_view.getEditContent());
                // The placeholder text "再说两句..." means the user wrote nothing, so it is stored as
                // an empty string instead of as tips.
                if (more_ev.getText().toString().equals("再说两句...")) {
                    entity.setOtherTips("");
                } else {
                    entity.setOtherTips(more_ev.getText().toString());
                }


                // The entity and status are forwarded as extras under the same keys this screen
                // read them with.
                Intent intent = new Intent(PersonalSecondActivit.this, PersonalTaliorSureMsgActivity.class);
                intent.putExtra(PersonalFirstActivity.EXTRA_ENTITY, entity);
                intent.putExtra(PersonalFirstActivity.EXTRA_STATUS, status);

                startActivity(intent);
            }
        });
        findViewById(R.id.back_step_img).setVisibility(View.GONE);
        findViewById(R.id.back_step_tv).setVisibility(View.VISIBLE);


        car_type_view = (PersonalLineView) findViewById(R.id.car_type_view);
        play_pref_view = (PersonalLineView) findViewById(R.id.play_pref_view);
        play_budget_view = (PersonalLineView) findViewById(R.id.play_budget_view);
        more_ev = (TextView) findViewById(R.id.more_ev);


        car_type_view.setTitleContent("车辆类型");
        car_type_view.setEditHint("SUV/MPV/轿车...");

        play_pref_view = (PersonalLineView) findViewById(R.id.play_pref_view);
        play_pref_view.setTitleContent("游玩偏好");
        play_pref_view.setEditHint("亲子/户外/风光...");
        play_pref_view.setEditJpifShow();
        // Tapping the preference field opens the multi-select tag sheet instead of free typing.
        play_pref_view.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMDialog2();

            }
        });
        play_budget_view = (PersonalLineView) findViewById(R.id.play_budget_view);
        play_budget_view.setTitleContent("游玩预算");
        play_budget_view.setEditHint("供规划师参考");

        more_ev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalSecondActivit.this, MoreOtherMsgActivity.class);
                // Passes the current tips for editing, with the placeholder turned into an empty
                // string.
                if (!more_ev.getText().toString().equals("再说两句...")) {
                    intent.putExtra("data", more_ev.getText().toString());
                } else {
                    intent.putExtra("data", "");
                }
                // The request code 1101 is matched in onActivityResult to accept the returned
                // tips.
                PersonalSecondActivit.this.startActivityForResult(intent, 1101);
            }
        });


        car_type_view.setEditJpifShow();
        // Type 0 routes the wheel selection into the car-type row.
        car_type_view.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMDialog(catStr, 0);
            }
        });

        play_budget_view.setEditJpifShow();
        // Type 1 routes the wheel selection into the budget row.
        play_budget_view.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMDialog(moneyStr, 1);
            }
        });
    }

    private void initData() {
        // The launching intent must carry the entity, because its getters are called a few lines
        // below.
        entity = (PersonalTailorEntity) PersonalSecondActivit.this.getIntent().getSerializableExtra(PersonalFirstActivity.EXTRA_ENTITY);
        status = PersonalSecondActivit.this.getIntent().getStringExtra(PersonalFirstActivity.EXTRA_STATUS);
        tagStrList.add("亲子");
        tagStrList.add("红色");
        tagStrList.add("户外");
        tagStrList.add("人文");
        tagStrList.add("风光");
        tagStrList.add("休闲");
        tagStrList.add("避暑");
        tagStrList.add("过冬");
        tagStrList.add("秋色");
        tagStrList.add("踏青");
        car_type_view.setEditContent(entity.getCarType());
        play_pref_view.setEditContent(entity.getPlayPref());
        play_budget_view.setEditContent(entity.getPlayBudget());
        // Replaces the placeholder only when tips already exist, for example when coming back into
        // this step with a filled entity.
        if (!entity.getOtherTips().isEmpty()) {
            more_ev.setText(entity.getOtherTips());
        }
    }

    /**
     * Closes the screen without saving; edits made here reach the entity only through the skip
     * button.
     */
    public void GoBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101) {
            // An empty or missing result leaves the previous tips in place, so the text cannot be
            // cleared from the other screen. The result code is not checked.
            if (data != null && !data.getStringExtra("data").isEmpty()) {
                more_ev.setTextColor(getResources().getColor(R.color.common_write));
                more_ev.setText(data.getStringExtra("data"));
            }

        }
    }

    /**
     * Builds a bottom sheet with a wheel over items and shows it, or closes it if it is already
     * showing. items and type are captured only when a new dialog is built.
     */
    public void showMDialog(String items[], final int type) {
        // A null field means no sheet is alive, so a fresh one is inflated for the given items.
        if (popDialog == null) {
            popDialog = new Dialog(this, R.style.popFromBottomdialog);

            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.popupview_tag, null);
            popDialog.setContentView(contentView);

            Window dialogWindow = popDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setGravity(Gravity.BOTTOM); // 底部
            dialogWindow.setAttributes(lp);
            //        Dialog消失时清空引用
            popDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popDialog = null;
                }
            });
            final TextView mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            final TextView mOK = (TextView) contentView.findViewById(R.id.txt_confirm);

            //        其他控件的初始化
            WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
            ArrayList<String> chooseitems = new ArrayList<>();
            for (String tag : items) {
                chooseitems.add(tag);
            }
            Log.e(TAG, "showMDialog: chooseitems " + chooseitems.size());


            // Passes an offset of 2 and a starting selection index of 3 to the wheel.
            wheelView.setOffset(2);
            wheelView.setItems(chooseitems);
            wheelView.setSeletion(3);
            // Each wheel selection is written straight into the target row, so the choice takes
            // effect as soon as the wheel settles.
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    if (type == 0) {
                        car_type_view.getEditView().setText(item);
                    } else {
                        play_budget_view.getEditView().setText(item);
                    }
                }
            });

            // OK and cancel both only dismiss; neither undoes what the wheel already wrote into
            // the row.
            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                    popDialog = null;
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                    popDialog = null;
                }
            });
        } else {
            // A second call while the sheet is up acts as a toggle: it closes the sheet and does
            // not show it again.
            if (popDialog.isShowing()) {
                popDialog.dismiss();
                popDialog = null;
                return;
            }
        }

        popDialog.show();

    }

    /**
     * Builds and toggles the preference sheet the same way showMDialog does, but with a tag layout
     * and with OK committing the checked tags.
     */
    public void showMDialog2() {
        if (popDialog == null) {
            popDialog = new Dialog(this, R.style.popFromBottomdialog);

            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.popupview_tag2, null);
            popDialog.setContentView(contentView);

            Window dialogWindow = popDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setGravity(Gravity.BOTTOM); // 底部
            dialogWindow.setAttributes(lp);
            //        Dialog消失时清空引用
            popDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popDialog = null;
                }
            });

            final FlowLayout flowLayout = (FlowLayout) contentView.findViewById(R.id.flowlayout);
            flowLayout.addTags(this, tagStrList);
            // Passing false to setRadio is the setting used here so that several preferences can
            // be checked together.
            flowLayout.setRadio(false);
            flowLayout.setTagOnClickListener(new FlowLayout.TagOnClickListener() {
                @Override
                public void tagOnClickListener(int index, String str, boolean isChecked) {
                    Log.e("tagOnClickListener", "index = " + index + "   str = " + str + "  isChecked = " + isChecked);
                }
            });


            final TextView mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            final TextView mOK = (TextView) contentView.findViewById(R.id.txt_confirm);
            // Pre-checks tags from the row's current text, so reopening the sheet shows the
            // earlier choice.
            if (!play_pref_view.getEditContent().isEmpty()) {
                flowLayout.setCheck(play_pref_view.getEditContent().toString());
            }
            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty selection leaves the row unchanged and shows a toast asking for a
                    // preference, and the sheet still closes.
                    if (!flowLayout.getTagText().isEmpty()) {
                        play_pref_view.setEditContent(flowLayout.getTagText().toString());
                    } else {
                        Toast.makeText(PersonalSecondActivit.this, "为了帮您制定出最完美的行程，请选择您的偏好", Toast.LENGTH_SHORT).show();
                    }

                    popDialog.dismiss();
                    popDialog = null;
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                    popDialog = null;
                }
            });
        } else {
            if (popDialog.isShowing()) {
                popDialog.dismiss();
                popDialog = null;
                return;
            }
        }

        popDialog.show();

    }


}
