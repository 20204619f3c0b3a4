/*
 * Implements the login contract's model by handing each request body, as given, to the matching
 * method of the API object from QLiveRetrofitClient.getInstance().getApi() and returning that
 * call's Flowable untouched. It keeps no state and looks the client up again on every call.
 * Nothing here subscribes, so sending the request and checking the QLiveBaseResponse status are
 * both left to the caller.
 */
package com.ql.shor.qlive_model;

import com.ql.shor.qlive_contract.QLiveLoginContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveCheckThirdBindPhoneRes;
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_net.QLiveRetrofitClient;

import io.reactivex.Flowable;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Passes each login request unchanged to the shared API.
 */
public class QLiveLoginModel implements QLiveLoginContract.Model {

    /**
     * Accepts any RequestBody, while qqlogin and wxLogin below accept only a FormBody, so the
     * caller chooses the encoding for this call and for userRegist and changePwd.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveUserRegist>> userLogin(RequestBody params) {
        return QLiveRetrofitClient.getInstance().getApi().userLogin(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveUserRegist>> qqlogin(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().qqlogin(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveUserRegist>> wxLogin(FormBody params) {
        // The API method is spelled wxlogin, in lower case, unlike this method's name.
        return QLiveRetrofitClient.getInstance().getApi().wxlogin(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveUserRegist>> userRegist(RequestBody params) {
        return QLiveRetrofitClient.getInstance().getApi().userRegist(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveUserRegist>> changePwd(RequestBody params) {
        return QLiveRetrofitClient.getInstance().getApi().changePwd(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveCheckThirdBindPhoneRes>> thirdCheckPhone(FormBody params) {
        // Maps onto the API's checkBindPhone, and the answer comes back in the bind_phone field of
        // the data.
        return QLiveRetrofitClient.getInstance().getApi().checkBindPhone(params);
    }

    @Override
    public Flowable<QLiveBaseResponse> bindPhone(FormBody formBody) {
        // Uses the raw QLiveBaseResponse type, so only status and msg are typed for the caller and
        // data is an untyped Object.
        return QLiveRetrofitClient.getInstance().getApi().bindPhone(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveCodeMsg>> getCode(RequestBody params) {
        return QLiveRetrofitClient.getInstance().getApi().getCode(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveUserConfig>> getCommonConfig(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().getCommonConfig(params);
    }
}
