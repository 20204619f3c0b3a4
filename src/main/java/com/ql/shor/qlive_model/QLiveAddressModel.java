/*
 * Model for the address contract: it passes the form body to the shared Retrofit API and returns
 * that Flowable unchanged.
 */
package com.ql.shor.qlive_model;

import com.ql.shor.qlive_contract.QLiveAddressContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_net.QLiveRetrofitClient;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.FormBody;

import retrofit2.http.Body;

public class QLiveAddressModel implements QLiveAddressContract.Model {

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveAddress>>> getUserAddressList(@Body FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getUserAddressList(formBody);
    }
}
