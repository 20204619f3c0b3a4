/*
 * Defines the MVP contract for loading the user's shipping addresses: the Presenter's call starts
 * the load, the Model returns it as a Flowable, and the View receives the response.
 */
package com.ql.shor.qlive_contract;

import com.ql.lib.base.BaseQLiveView;
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * describe：个人收货地址契约类
 */
public interface QLiveAddressContract  {

    // model层 定义我们所需要跟服务器进行交互来实现的方法
    interface Model {
        Flowable<QLiveBaseResponse<ArrayList<QLiveAddress>>> getUserAddressList(FormBody params);

    }

    /**
     * Both View methods are abstract, not default, so every implementation must supply them.
     */
    interface View  extends BaseQLiveView {
        void getUserAddressList(QLiveBaseResponse<ArrayList<QLiveAddress>> response);

        @Override
        void onQLiveErrorCathed(Throwable throwable);

    }
    interface Presenter  {
        void getUserAddressList();

    }

}
