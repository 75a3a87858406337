/*
 * Submits one step of a three-step verification. getData always sends uid, token and the step
 * number, adds only the fields that belong to that step, and posts the map through a BaseRequest
 * parsed as UserRZBean. The result goes to successView on the IRZView from the constructor, and a
 * failure goes to its inherited loadFail.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.rz;

import com.pelbenix.izijia.dfyli.drive.bean.rz.UserRZBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class UserRZPresenter {
    private IRZView mAddressView;

    public UserRZPresenter(IRZView addressView) {
        mAddressView = addressView;
    }

    public void getData(String uid, String token, int step, String mobile, String mobile_code, String true_name, String zjlx, String zjhm, String password, String cpassword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The int is turned into text by concatenation, so step 2 is sent as "2".
        map.put("step", step + "");
        // Arguments for other steps are ignored; for example, with step 3 the mobile and name
        // arguments are never read. Any step outside 1 to 3 falls to default and sends just uid,
        // token and step.
        switch (step) {
//            完善第一步：
            case 1:
                map.put("mobile", mobile);
                map.put("mobile_code", mobile_code);
                break;
//            完善第二步：
            case 2:
                map.put("true_name", true_name);
                map.put("zjlx", zjlx);
                map.put("zjhm", zjhm);
                break;
//            完善第三步：
            case 3:
                map.put("password", password);
                map.put("cpassword", cpassword);
                break;
            default:
                break;
        }
        // This request is sent with netPostRequest, where the other requests shown use
        // netGetRequest.
        BaseRequest<UserRZBean> request = new BaseRequest<>();
        request.setURL("https://biz.travel.example/trip/api/validate.php")
                .addHttpParams(map)
                .setDataType(UserRZBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<UserRZBean>() {
                    @Override
                    public void needResultCode(UserRZBean commonBean) {
                        mAddressView.successView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mAddressView.loadFail();
                    }
                })
                .netPostRequest();
    }

    public interface IRZView extends BaseView {
        void successView(UserRZBean bean);
    }
}
