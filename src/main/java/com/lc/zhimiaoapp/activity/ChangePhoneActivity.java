/*
 * Replaces the account's phone number. The current number arrives in the "mobile" intent extra and
 * is shown read-only. An SMS code is requested for that number, and the submit button then sends
 * the old number, the code and the new number with the stored token. Clicks reach onClick through
 * the BoundView click binding and are dispatched by view id. On a "200" result the new number is
 * handed to the callback registered for the profile screen before this screen closes.
 */
package com.lc.zhimiaoapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostEditMobile;
import com.lc.zhimiaoapp.conn.PostSendSms;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_phone)
    EditText et_phone;
    @BoundView(R.id.et_code)
    EditText et_code;
    @BoundView(R.id.et_new_phone)
    EditText et_new_phone;
    @BoundView(isClick = true, value = R.id.tv_get_code)
    TextView tv_get_code;
    @BoundView(isClick = true, value = R.id.tv_submit)
    TextView tv_submit;
    /**
     * Current number taken from the launching intent; it is null when the extra is absent.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setBackTrue();
        setTitleName(getString(R.string.changePhone));
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        mobile = getIntent().getStringExtra("mobile");
        initView();
    }

    /**
     * Fills the phone field with the passed-in number and places the cursor after it. Disabling
     * the field and making it unfocusable keeps the number used for the code request and the
     * change request equal to the one passed in.
     */
    private void initView() {
        et_phone.setText(mobile);
        et_phone.setSelection(et_phone.getText().toString().length());
        et_phone.setEnabled(false);
        et_phone.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // The checks still run on the pre-filled number, so an empty or malformed extra
                // blocks the code request with a toast.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else {
                    try {
                        // Both callbacks only show the server's message. This screen has no
                        // countdown, so the button stays clickable after a request.
                        PostSendSms postSendSms = new PostSendSms(new AsyCallBack<PostSendSms.SendSmsInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object object, PostSendSms.SendSmsInfo sendSmsInfo) throws Exception {
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        postSendSms.apikey = Validator.getApiKey();
                        // Type string sent to the SMS endpoint for this screen, together with the
                        // user token and the current number.
                        postSendSms.type = "2";
                        postSendSms.utoken = BaseApplication.BasePreferences.readToken();
                        postSendSms.mobile = et_phone.getText().toString();
                        postSendSms.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_submit:
                // Checks stop at the first failure. The new number gets the same
                // Validator.isMobile format check as the current one, and only after the code is
                // present.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    UtilToast.show("请输入验证码");
                } else if (TextUtils.isEmpty(et_new_phone.getText().toString())) {
                    UtilToast.show("请输入新手机号");
                } else if (!Validator.isMobile(et_new_phone.getText().toString())) {
                    UtilToast.show("新手机号码格式错误");
                } else {
                    PostEditMobile editMobile = new PostEditMobile(new AsyCallBack<PostEditMobile.EditNickInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, Object object, PostEditMobile.EditNickInfo editNickInfo) throws Exception {
                            // The callback registered for ProfileActivity is cast to
                            // ProfileActivity.CallBack and receives the new number before this
                            // screen finishes. The toast is shown whatever the code.
                            if ("200".equals(editNickInfo.code)) {
                                ((ProfileActivity.CallBack) getAppCallBack(ProfileActivity.class)).setMobile(et_new_phone.getText().toString());
                                finish();
                            }
                            UtilToast.show(toast);
                        }
                    });
                    // A ParseException while filling the request skips execute() and is only
                    // printed.
                    try {
                        editMobile.apikey = Validator.getApiKey();
                        editMobile.utoken = BaseApplication.BasePreferences.readToken();
                        editMobile.code = et_code.getText().toString();
                        editMobile.mobile = et_phone.getText().toString();
                        editMobile.new_mobile = et_new_phone.getText().toString();
                        editMobile.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
