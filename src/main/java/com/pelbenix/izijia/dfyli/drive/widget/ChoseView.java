/*
 * Compound view that inflates a group of five radio buttons into itself and reports the checked
 * one as a position from 1 to 5. Each constructor inflates the layout and wires the group
 * listener, so the buttons work right after construction. The caller registers a ChoseListener
 * through setChoseListener, and the group listener calls it on every change of the checked button.
 */
package com.pelbenix.izijia.dfyli.drive.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;

/**
 * 选择view
 */

public class ChoseView  extends RelativeLayout{

    private RadioGroup mRgRoot;
    private RadioButton mRbOn;
    private RadioButton mRbTw;
    private RadioButton mRbTh;
    private RadioButton mRbFo;
    private RadioButton mRbFi;

    public ChoseView(Context context) {
        super(context);
        iniview(context);
    }

    public ChoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniview(context);
    }

    public ChoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniview(context);
    }

    private void iniview(Context context){
        // With attachToRoot true, inflate returns this view, so the findViewById calls below
        // search the inflated children.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dfy_include_chose,this,true);
        mRgRoot = (RadioGroup) mRootView.findViewById(R.id.rg_root);
        mRbOn = (RadioButton) mRootView.findViewById(R.id.rb_on);
        mRbTw = (RadioButton) mRootView.findViewById(R.id.rb_tw);
        mRbTh = (RadioButton) mRootView.findViewById(R.id.rb_th);
        mRbFo = (RadioButton) mRootView.findViewById(R.id.rb_fo);
        mRbFi = (RadioButton) mRootView.findViewById(R.id.rb_fi);
        // Must run after the lookups, because the listener is set on mRgRoot.
        setListener();
    }


    private void setListener(){
        mRgRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Maps each button id to its 1-based position, for example checking rb_th reports
                // 3; any other id reports nothing.
                switch (i){
                    case R.id.rb_on:
                      // mChoseListener must be set before the user checks a button, since it is
                      // called here without a null check.
                      mChoseListener.onCheckListener(1);
                        break;
                    case R.id.rb_tw:
                        mChoseListener.onCheckListener(2);
                        break;
                    case R.id.rb_th:
                        mChoseListener.onCheckListener(3);
                        break;
                    case R.id.rb_fo:
                        mChoseListener.onCheckListener(4);
                        break;
                    case R.id.rb_fi:
                        mChoseListener.onCheckListener(5);
                        break;
                }
            }
        });
    }

    public interface ChoseListener {
        void onCheckListener(int position);
    }

    private ChoseListener mChoseListener;

    /**
     * 创建回调接口
     * @param choseListener
     * @return
     */
    public ChoseView setChoseListener(ChoseListener choseListener){
        this.mChoseListener = choseListener;
        // Returns this so the call can be chained right after construction.
        return this;
    }
}
