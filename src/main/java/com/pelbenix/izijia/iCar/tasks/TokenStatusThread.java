/*
 * Checks the login token every 5 seconds until closed: it builds a URL with the uid and the UTF-8
 * encoded auth token, and when the uid is not empty sends a GET. A successful reply is parsed into
 * TokenVfct, and a result of "false" only writes a log line; failures are ignored.
 */
package com.pelbenix.izijia.iCar.tasks;

import android.util.Log;

import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.iCar.entity.TokenVfct;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//每隔5秒去请求Token，如果当前Token是失效状态，就打印日志提示重新登录

public class TokenStatusThread extends Thread implements Serializable {
    /**
     * setClose(true) alone takes effect only at the next loop check, up to 5 seconds later; the
     * caller pairs it with interrupt so the sleep ends at once.
     */
    private boolean close=false;

    @Override
    public void run() {
        super.run();
      while (!close)
      {
          try {
              //每隔5秒钟请求一次相关数据看Token是否过期
              this.sleep(5000);
              String url=null;
              try {
                  url= "https://member.carapp.example/index.php?s=/Ucenter/app/app_token&uid="+Util.getUserInfo().getUid()+"&token="+URLEncoder.encode(Util.getUserInfo().getAuth(),"utf-8");
              } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
              }
              // An empty uid skips the request, though the URL was already built.
              if (!Util.getUserInfo().getUid().equals(""))
              {
                  OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
                      @Override
                      public void onSuccess(Object response) {
                          Gson gson=new Gson();
                          TokenVfct tokenvfct=gson.fromJson(response.toString(),TokenVfct.class);
                          //验证结果为false时说明token已失效
                          if(tokenvfct.getResult().equals("false"))
                          {
                              Log.e("tlan","当前登录状态失效请登录");
                          }
                      }

                      @Override
                      public void onFailure(String msg) {

                      }
                  },"");
              }

          } catch (InterruptedException e) {
              // Catching here lets the loop reach its close check right after an interrupt.
              e.printStackTrace();
          }
      }
    }

    public void setClose(boolean close) {
        this.close = close;
    }
}
