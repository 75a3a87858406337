/*
 * Polls the shared ActivityState.activityState value in a loop and starts or stops a
 * TokenStatusThread on certain state changes. A change from 1 to 2 or from 1 to 3 closes and
 * interrupts the monitor; a change from 3 to 1 closes it and starts a fresh one, since a finished
 * Thread cannot be started again.
 */
package com.pelbenix.izijia.iCar.tasks;

import android.util.Log;

import com.pelbenix.izijia.iCar.cons.ActivityState;

//监听主页面的三个界面状态变换，结合TokenStatusThread监听token有效性线程

public class LisenerActivityStateThread extends Thread {
    private int oldState=1;//默认是1
    private int newState=1;//默认是1
    private volatile boolean close=false;
    private TokenStatusThread tokenState;

    @Override
    public void run() {
        super.run();
        tokenState=new TokenStatusThread();
        tokenState.start();
        // Setting 2 here means the first poll cannot match any rule, so the monitor started above
        // keeps running.
        oldState=2;
        while (!close)
        {
            try {
                // Waits 0 ms plus 100 ns, so the loop polls almost without pause.
                sleep(0,100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            newState=ActivityState.activityState;
            if(oldState==1&&newState==2)
            {
                tokenState.setClose(true);
                tokenState.interrupt();
                Log.e("tlan","程序退出并关闭token监控");
            }
            if(oldState==1&&newState==3)
            {
                tokenState.setClose(true);
                tokenState.interrupt();
                Log.e("tlan","进入登录界面并关闭token监控");
            }
            if(oldState==3&&newState==1)
            {
                tokenState.setClose(true);
                tokenState.interrupt();
                tokenState=new TokenStatusThread();
                tokenState.start();
                Log.e("tlan","进入主界面并打开token监控");

            }
            oldState=newState;//将新状态值给旧状态
        }
    }
    public void setClose(boolean close) {
        this.close = close;
    }
}
