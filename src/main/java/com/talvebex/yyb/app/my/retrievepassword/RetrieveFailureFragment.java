/*
 * Shown when the account has no bound phone: it fetches customer-service info and fills in the
 * contact button text and the working hours. The request is sent from initView, and its response
 * is parsed with fastjson into ServiceInfoResponseData.
 */
package com.talvebex.yyb.app.my.retrievepassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.ServiceInfoResponseData;

public class RetrieveFailureFragment extends BaseFragment {

    private Button mBtnQq;
    private TextView mTvWorktime;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mBtnQq = findViewById(R.id.btn_service_qq);
        mTvWorktime = findViewById(R.id.tv_service_worktime);

        // The "3" argument is passed to ApiService unchanged. Only onSuccess is overridden, so
        // failures fall to ResponseCallback's default handling.
        ApiService.getInstance().getServiceInfo("3", new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ServiceInfoResponseData data = JSON.parseObject(response, ServiceInfoResponseData.class);
                mBtnQq.setText("加客服QQ : " + data.getQq());
                mTvWorktime.setText("上班时间段：" + data.getWork_time());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retrieve_failure;
    }
}
