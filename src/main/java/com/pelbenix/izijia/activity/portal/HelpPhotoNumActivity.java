/*
 * Shows a list of rescue phone contacts fetched from a server and lets the user call any of them
 * after a confirmation dialog. doBusiness sets up the title bar, binds a vertical RecyclerView to
 * an adapter that wraps the shared mList, shows a loading dialog and then calls loadDatas.
 * loadDatas parses the "datas" array of the response into photoEntity items and appends them to
 * mList, notifying the adapter. Each row's click opens a confirmation dialog whose OK button
 * starts a call to the number shown in that row.
 */
package com.pelbenix.izijia.activity.portal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpPhotoNumActivity extends BaseActivity {
    /**
     * Filled by the ViewInject annotation from the view with id helpphoto_recycleview; doBusiness
     * uses it without a null check.
     */
    @ViewInject(R.id.helpphoto_recycleview)
    private RecyclerView mListView;
    private HelpPhotoAdapter mAdapter;  //适配器
    //---------------------------------资料参数-------------------------------------
    private String Url = "http://rescue-data.example/app/mobilesearch/getRescueList.do ";
    /**
     * The adapter holds this same list object, so loadDatas adds rows by appending here and
     * notifying the adapter. Nothing shown ever clears it, so entries only accumulate.
     */
    private ArrayList<photoEntity> mList = new ArrayList<>(); //集合
    //------------------------------------------------------------------------------
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_help_photo_num;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        ActivityUtil.allActivity.add(this);//添加到当前集合
        TitleBar mTitleBar = new TitleBar(activity);
        mTitleBar.showBack();
        mTitleBar.setTitle("救援电话");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        // The adapter is built on the still-empty mList before any request is sent, so the list
        // first shows zero rows.
        mAdapter = new HelpPhotoAdapter(mList);
        mListView.setAdapter(mAdapter);
        // showDialog comes before loadDatas because both callbacks of loadDatas close the dialog
        // with dismissDialog.
        showDialog();
        loadDatas();
    }
    //================================内部类==RecyclerView=适配器==============================================================================================================
    class HelpPhotoAdapter extends RecyclerView.Adapter<HelpPhotoAdapter.HelpPhotoAdapterViewHolder> {
        private ArrayList<photoEntity> data;

        public HelpPhotoAdapter(ArrayList<photoEntity> data) {
            this.data = data;
        }

        @Override
        public void onBindViewHolder(final HelpPhotoAdapterViewHolder holder, int position) {
            // position is always below getItemCount(), which is data.size(), so this index stays
            // in range.
            final photoEntity item = data.get(position);
            holder.tv_phone_name.setText(item.getName());
            holder.tv_phone_num.setText(item.getMobile());
            // A new listener is set on every bind. It reads the number from the holder's text view
            // at click time, so a recycled row dials the number it currently shows.
            holder.ll_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // The confirmation reuses the dialog_delete layout and swaps in its own
                        // message text.
                        RelativeLayout mLinearLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                                R.layout.dialog_delete, null);
                        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
                        // The dialog ignores the back key and outside touches, so only the OK or
                        // cancel view closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                        // The content view is set after show(), because AlertDialog installs its
                        // own layout when first shown and would otherwise replace this one.
                        dialog.getWindow().setContentView(mLinearLayout);
                        TextView dialog_msg = (TextView) mLinearLayout.findViewById(R.id.dialog_msg);
                        dialog_msg.setText("是否拨打电话");
                        TextView dialog_ok = (TextView) mLinearLayout.findViewById(R.id.dialog_ok);
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The number dialed is the one shown in this row, with "tel:" in
                                // front. ACTION_CALL places the call directly without opening the
                                // dialer, which requires the CALL_PHONE permission. Without that
                                // permission the dialer is opened with the number instead.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + holder.tv_phone_num.getText().toString()));
                                try {
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                }
                                dialog.dismiss();
                            }
                        });
                        TextView dialog_cancel = (TextView) mLinearLayout.findViewById(R.id.dialog_cancel);
                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                }
            });

        }
        @Override
        public HelpPhotoAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to the RecyclerView.
            View view = LayoutInflater.from(HelpPhotoNumActivity.this).inflate(R.layout.help_photo_item, parent, false);
            return new HelpPhotoAdapterViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the name, number and clickable row views once per holder, so binding only sets
         * text and the listener.
         */
        class HelpPhotoAdapterViewHolder extends RecyclerView.ViewHolder {
            TextView tv_phone_name, tv_phone_num;
            RelativeLayout ll_phone;
            public HelpPhotoAdapterViewHolder(View Iteam) {
                super(Iteam);
                tv_phone_name = (TextView) Iteam.findViewById(R.id.tv_phone_name);
                tv_phone_num = (TextView) Iteam.findViewById(R.id.tv_phone_num);
                ll_phone = (RelativeLayout) Iteam.findViewById(R.id.ll_phone);
            }
        }
    }
    //=================================================================================================================================================
    private void loadDatas() {
        OkHttpManager.get(Url, new OkHttpManager.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonobject = new JSONObject(response.toString());
                    JSONArray datas = new JSONObjectHelper(jsonobject).getJSONArray("datas", null);
                    // When no datas array is returned, no rows are added, but the dialog below is
                    // still dismissed.
                    if (datas != null) {
                        // Each array element becomes one row. For example, a response with two
                        // objects in datas appends two entries and the list grows from 0 to 2
                        // rows.
                        for (int i = 0; i < datas.length(); i++) {
                            photoEntity photoentiy = new photoEntity(datas.getJSONObject(i));
                            mList.add(photoentiy);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }
            @Override
            public void onFailure(String msg) {
               dismissDialog();
                toast("获取数据失败");
            }
        }, "");
    }
    //================================内部类=================================================================================
    class photoEntity {
        String name;
        String mobile;
        public photoEntity(JSONObject js) {
            JSONObjectHelper h = new JSONObjectHelper(js);
            name = h.getString("name", null);
            mobile = h.getString("mobile", null);
        }
        public String getMobile() {
            return mobile;
        }
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
    }
}
