/*
 * Submits a new order as a POST request and passes the parsed SubmitOrderBean to
 * sumitOrderSuccess, or calls loadFail if the request fails. subnitOrder always sends the
 * credentials, counts, contact data, debit flag and gold. It adds the pid, did and xid pairs and
 * yh only when their ids are non-empty, and adds the six debit detail fields only when debit is
 * "1". The view given to the constructor is the only state held.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import android.text.TextUtils;
import android.util.Log;

import com.pelbenix.izijia.dfyli.drive.bean.order.SubmitOrderBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class SubmitOrderPresenter {

    private ISubmitOrderView mOrderView;

    public SubmitOrderPresenter(ISubmitOrderView mOrderView) {
        this.mOrderView = mOrderView;
    }


    public void subnitOrder(String uid, String token, String car_num, String hotel_num, String pid, String pnum, String did
            , String dnum, String xid, String xnum, String yh, String consignee, String sex, String mobile, String youke, String debit
            , String debit_title, String debit_sbh, String debit_type, String debit_name, String debit_tel, String debit_address, String gold) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        stringHashMap.put("car_num", car_num);
        stringHashMap.put("hotel_num", hotel_num);
        // TextUtils.isEmpty treats null and "" alike, and only the id is tested. With pid "" and
        // pnum "2", neither key is sent, while pid "7" with pnum null still puts a null pnum in
        // the map. The did and xid pairs below follow the same rule.
        if (!TextUtils.isEmpty(pid)) {
            stringHashMap.put("pid", pid);
            stringHashMap.put("pnum", pnum);
        }
        if (!TextUtils.isEmpty(did)) {
            stringHashMap.put("did", did);
            stringHashMap.put("dnum", dnum);
        }
        if (!TextUtils.isEmpty(xid)) {
            stringHashMap.put("xid", xid);
            stringHashMap.put("xnum", xnum);
        }

        // yh is omitted entirely when null or empty, rather than sent as an empty value.
        if (!TextUtils.isEmpty(yh)) {
            stringHashMap.put("yh", yh);
        }
        // "1".equals is safe for a null debit. Only the exact string "1" adds the detail fields;
        // "0", "", null or " 1" skip all six, so each detail argument may be null in that case.
        if ("1".equals(debit)) {
            Log.e("debit", debit + debit_address);
            stringHashMap.put("debit_title", debit_title);
            stringHashMap.put("debit_sbh", debit_sbh);
            stringHashMap.put("debit_type", debit_type);
            stringHashMap.put("debit_name", debit_name);
            stringHashMap.put("debit_tel", debit_tel);
            stringHashMap.put("debit_address", debit_address);
        }
        // debit itself is always sent, even when it is not "1" or is null, so the server gets the
        // flag whichever branch ran.
        stringHashMap.put("debit", debit);
        stringHashMap.put("consignee", consignee);
        stringHashMap.put("sex", sex);
        stringHashMap.put("mobile", mobile);
        stringHashMap.put("youke", youke);
        stringHashMap.put("gold", gold);
        // laiyuan is fixed to "Android" and is not a parameter, so every order from this method
        // carries the same value.
        stringHashMap.put("laiyuan", "Android");
        new BaseRequest<SubmitOrderBean>()
                .setURL("https://biz.example/trip/api/order.php")
                .addHttpParams(stringHashMap)
                .setDataType(SubmitOrderBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<SubmitOrderBean>() {
                    @Override
                    public void needResultCode(SubmitOrderBean commonBean) {
                        mOrderView.sumitOrderSuccess(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mOrderView.loadFail();
                    }
                })
                .netPostRequest();
    }

    /**
     * sumitOrderSuccess and the inherited loadFail are the only two outcomes the request reports
     * to the view.
     */
    public interface ISubmitOrderView extends BaseView {
        void sumitOrderSuccess(SubmitOrderBean commonBean);

    }
}
