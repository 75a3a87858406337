/*
 * Lets the user add a text note to a shared item and posts it to a remote share service. initView
 * reads the item's id, type, title, image and link from the intent into static fields and wires
 * the buttons, and initData loads the current user. Pressing OK sends the trimmed text, those
 * fields and the user's uid and auth token as GET parameters, then parses the reply with Gson into
 * a MessageModel. A reply code of 0 closes the screen; any other code or a parse error shows a
 * failure toast.
 */
package com.pelbenix.izijia.dfyli.drive.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.CommentActivity;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.model.MessageModel;
import com.pelbenix.izijia.vo.UserVo;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.trs.util.log.Log;

public class ShareActivity extends BaseDemoActivity {

	private RelativeLayout mTopBarCityList;

	private ImageView mBtnBack;
	private TextView mTitle;
	private TextView mBtnOk;
	private EditText mEditText;

	public static String EXTRA_IS_SHARE_INSIDE = "isShareInside";
	public static String EXTRA_IMGURL = "imgURL";
	public static String EXTRA_URL = "url";
	public static String EXTRA_TITLE = "title";
	public static boolean isShareInside = false;// 是否自定义分享内容

	/**
	 * Static, so these values are shared by every instance of the activity and replaced each time
	 * initView runs.
	 */
	public static String docid, type, shareurl, imageURL, title;
	private String desc;
	UserVo userInfo;

	@Override
	protected int getInflaterView() {
		return R.layout.dfy_share_content;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mTopBarCityList = (RelativeLayout) findViewById(R.id.top_bar_city_list);
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mTitle = (TextView) findViewById(R.id.title);
		mBtnOk = (TextView) findViewById(R.id.btn_ok);
		mEditText = (EditText) findViewById(R.id.edit_text);
		docid = getIntent().getStringExtra(InfoDetailActivity.EXTRA_DOCID);
		type = getIntent().getStringExtra(CommentActivity.EXTRA_TYPE);
		isShareInside = getIntent().getBooleanExtra(EXTRA_IS_SHARE_INSIDE, false);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		imageURL = getIntent().getStringExtra(EXTRA_IMGURL);
		shareurl = getIntent().getStringExtra(EXTRA_URL);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means text made only of spaces counts as empty, so it shows the
				// warning toast and sends no request.
				desc = mEditText.getText().toString().trim();
				if (TextUtils.isEmpty(desc)) {
					toastLong("内容不能为空!");
				} else {
					// userInfo is set in initData, so it must be loaded before the user can press
					// OK. The type parameter is always sent as 33 and the city as the fixed value,
					// whatever type the intent supplied.
					OkGo.<String>get("https://member.example/index.php?s=/interaction/service/share")
							.tag(this)
							.params("uid",userInfo.getUid())
							.params("token",userInfo.getAuth())
							.params("docid",docid)
							.params("type",33)
							.params("thumb",imageURL)
							.params("title",title)
							.params("content",desc)
							.params("city","北京")
							.params("url",shareurl)
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									Log.e("asdfdsa", response.body());
									try {
										Gson gson = new Gson();
										MessageModel bean = gson.fromJson(response.body(), MessageModel.class);
										if (bean.getCode() == 0) {
											toastLong("分享成功!");
											finish();
										} else {
											toastLong("分享失败!");
										}
									} catch (Exception e) {
										// Reached for malformed JSON or any other exception while
										// handling the body, so the user sees the same failure
										// toast as for a non-zero code.
										toastLong("分享失败!");
									}
								}
							});
				}
			}
		});
	}

	@Override
	public void initData() {
		userInfo =  Util.getUserInfo();

	}

}
