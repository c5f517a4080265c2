/*
 * Receives WeChat Pay's answer intents and acts on them according to BaseApplication.PAYTYPE. On
 * success it shows a toast, then closes PayActivity for type "1", or refreshes the wallet through
 * its callback and closes InvestCenterActivity for type "2". On failure it only shows a toast. The
 * activity finishes after every answer.
 */
package com.lc.zhimiaoapp.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.activity.BaseActivity;
import com.lc.zhimiaoapp.activity.InvestCenterActivity;
import com.lc.zhimiaoapp.activity.PayActivity;
import com.lc.zhimiaoapp.activity.WalletActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.util.UtilToast;

/**
 * WeChat answers the payments started by PayActivity (PAYTYPE "1") and InvestCenterActivity
 * (PAYTYPE "2") here.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay answers are handled; any other answer type just closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                UtilToast.show("支付成功");
                // Any PAYTYPE other than "1" or "2" gets only the success toast.
                if ("1".equals(BaseApplication.PAYTYPE)) {
                    BaseApplication.INSTANCE.finishActivity(PayActivity.class);
                } else if ("2".equals(BaseApplication.PAYTYPE)) {
                    WalletActivity.CallBack callBack = (WalletActivity.CallBack) getAppCallBack(WalletActivity.class);
                    // A null callback skips the wallet refresh, and InvestCenterActivity is closed
                    // either way.
                    if (callBack != null) {
                        callBack.setOnRefresh();
                    }
                    BaseApplication.INSTANCE.finishActivity(InvestCenterActivity.class);
                }
            } else {
                UtilToast.show("支付失败");
            }
        }
        finish();
    }
}
