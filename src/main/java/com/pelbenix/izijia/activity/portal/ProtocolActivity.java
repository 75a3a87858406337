/*
 * Shows the user registration agreement layout under a title bar with a back button, and adds
 * itself to ActivityUtil.allActivity.
 */
package com.pelbenix.izijia.activity.portal;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.activity.BaseActivity;

public class ProtocolActivity extends  BaseActivity {

	@Override
	public void doBusiness() {
		ActivityUtil.allActivity.add(this);//添加到当前集合
		TitleBar mTitleBar=new TitleBar(activity);
		mTitleBar.showBack();
		mTitleBar.setTitle("爱自驾用户注册协议");
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_register_protocol;
	}
}
