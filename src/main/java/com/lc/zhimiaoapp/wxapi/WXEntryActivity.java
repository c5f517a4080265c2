/*
 * Receives WeChat's callback intents, and the WeChat API parses each one into an onReq or onResp
 * call. On a successful auth answer, the code is posted with the day's API key through
 * PostWxLogin. The reply's token and uid are saved, the uid becomes the push tag, and the user
 * goes on to phone binding or to NavigationActivity. Every other outcome finishes the activity: a
 * failed parse, a request from WeChat, a failed or cancelled answer, or the end of the login call.
 */
package com.lc.zhimiaoapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.activity.BaseActivity;
import com.lc.zhimiaoapp.activity.BindPhoneActivity;
import com.lc.zhimiaoapp.activity.LoginRegisterActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;
import com.lc.zhimiaoapp.conn.PostWxLogin;
import com.lc.zhimiaoapp.util.Validator;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * WeChat answers the login request of LoginRegisterActivity here. The code it returns is
 * exchanged for the app's own token through login/wx_login.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent that carries no WeChat answer leaves nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that come from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth answers are handled here. Success returns early, so the activity stays open
        // until the login call ends. Cancel and other errors show a toast before finishing, and
        // other answer types finish silently.
        if (baseResp instanceof SendAuth.Resp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    wxLogin(((SendAuth.Resp) baseResp).code);
                    return;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    UtilToast.show("已取消微信登录");
                    break;
                default:
                    UtilToast.show("微信登录失败");
                    break;
            }
        }
        finish();
    }

    /**
     * On success the login is saved as the other logins save it. A user without a bound phone
     * binds one first; everyone else lands on the home tab.
     */
    private void wxLogin(String code) {
        PostWxLogin postWxLogin = new PostWxLogin(new AsyCallBack<PostWxLogin.WxLoginInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostWxLogin.WxLoginInfo info) throws Exception {
                BaseApplication.BasePreferences.saveToken(info.utoken);
                BaseApplication.BasePreferences.saveUID(info.uid);
                BaseApplication.BasePreferences.setIsLogin(true);
                Set<String> tags = new HashSet<>();
                tags.add(info.uid);
                JPushInterface.setTags(context, 0, tags);
                JPushInterface.resumePush(context);
                // A bind_mobile that is null, empty or "0" counts as no bound phone.
                if (TextUtils.isEmpty(info.bind_mobile) || "0".equals(info.bind_mobile)) {
                    startActivity(new Intent(WXEntryActivity.this, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(WXEntryActivity.this, NavigationActivity.class).putExtra("showCar", "0"));
                }
                // The login screen is closed in both branches after the next screen has been
                // started.
                BaseApplication.INSTANCE.finishActivity(LoginRegisterActivity.class);
                UtilToast.show(toast);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(toast);
            }

            // The activity is closed here rather than in onSuccess or onFail.
            @Override
            public void onEnd(String toast, int type) throws Exception {
                finish();
            }
        });
        try {
            postWxLogin.apikey = Validator.getApiKey();
            postWxLogin.code = code;
            postWxLogin.execute();
        } catch (ParseException e) {
            e.printStackTrace();
            finish();
        }
    }
}
