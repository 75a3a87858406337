/*
 * Fetches the current user's message list with a GET whose query carries the uid and the
 * URL-encoded auth token, then fills the given adapter. On success the JSON reply is parsed into
 * MessageInfo, its data list goes to the adapter, each entry is logged, the adapter is set on the
 * list view and then told to refresh; a failure is only logged.
 */
package com.pelbenix.izijia.iCar.requestanddeal;

import android.util.Log;

import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.iCar.adapter.MessageListAdapter;
import com.pelbenix.izijia.iCar.entity.MessageInfo;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.net.URLEncoder;

//消息Activity的数据请求类

public class iCarMessageActivityRequest  {

    public void requestAndDealData(final PullLoadMoreRecyclerView meglistview, final MessageListAdapter msgadapter)
    {
        String url="https://biz.carapp.example/iche/api/message_list.php";
        url=url+"?uid="+ Util.getUserInfo().getUid();
        // The one-argument encode uses the platform default charset.
        url=url+"&token="+ URLEncoder.encode(Util.getUserInfo().getAuth());

        Log.e("tlan","uid值为："+ Util.getUserInfo().getUid());
        // Splitting at "&token=" and keeping part 0 keeps the token out of the log.
        Log.e("tlan","我们请求的系统通知消息列表的地址是:"+url.split("&token=")[0]);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("tlan","请求成功数据如下");
                Gson gson=new Gson();
                MessageInfo messsageinfoget=gson.fromJson(response.toString(), MessageInfo.class);
                msgadapter.setDataList(messsageinfoget.getData());
                for(int i=0;i<messsageinfoget.getData().size();i++)
                {
                    Log.e("tlan",messsageinfoget.getData().get(i).toString());
                }
                //将适配器设置给列表
                meglistview.setAdapter(msgadapter);
                //更新适配器
                msgadapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String msg) {
                Log.e("tlan","连接出现了错误错误原因是："+msg);
            }
        },"");
    }
}
