/*
 * Changes the login password after SMS verification. A code is requested for the entered phone,
 * then the submit button sends phone, code, new password and confirmation with the stored token.
 * Clicks reach onClick through the BoundView click binding and are dispatched by view id. A
 * successful code request starts countTime, which disables the get-code button for the countdown,
 * and onDestroy cancels it. After a successful change the saved token and login flag are cleared,
 * the login screen is opened, and the profile screen and this one are finished.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostChangePwd;
import com.lc.zhimiaoapp.conn.PostSendSms;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.lc.zhimiaoapp.widget.ShowHideCheckView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.cv_confirm)
    ShowHideCheckView cv_confirm;//看见密码控件
    @BoundView(isClick = true, value = R.id.cv_pwd)
    ShowHideCheckView cv_pwd;//看见密码控件
    @BoundView(R.id.et_phone)
    EditText et_phone;//手机号
    @BoundView(R.id.et_code)
    EditText et_code;//验证码
    @BoundView(R.id.et_pwd)
    EditText et_pwd;//新密码
    @BoundView(R.id.et_confirm)
    EditText et_confirm;//确认密码
    @BoundView(isClick = true, value = R.id.tv_get_code)
    TextView tv_get_code;//获取验证码
    @BoundView(isClick = true, value = R.id.tv_submit)
    TextView tv_submit;//提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setBackTrue();
        setTitleName(getString(R.string.changePwd));
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countTime is created with the activity, so it can be cancelled even if never started.
        // Cancelling it stops ticks from reaching views after destruction.
        countTime.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_confirm:
                // Tapping the eye toggles both the check state and whether et_confirm shows plain
                // text or masked characters.
                if (!cv_confirm.isCheck()) {
                    cv_confirm.setCheck(true);
                    et_confirm.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    cv_confirm.setCheck(false);
                    et_confirm.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end after the display mode changes and requests a redraw
                // so the change is visible at once.
                et_confirm.setSelection(et_confirm.getText().toString().length());
                et_confirm.postInvalidate();
                break;
            case R.id.cv_pwd:
                if (!cv_pwd.isCheck()) {
                    cv_pwd.setCheck(true);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    cv_pwd.setCheck(false);
                    et_pwd.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                }
                et_pwd.setSelection(et_pwd.getText().toString().length());
                et_pwd.postInvalidate();
                break;
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else {
                    try {
                        // Only a "200" answer starts the countdown. A failure leaves the button
                        // clickable, and the server's message is shown either way.
                        PostSendSms postSendSms = new PostSendSms(new AsyCallBack<PostSendSms.SendSmsInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object object, PostSendSms.SendSmsInfo sendSmsInfo) throws Exception {
                                if (sendSmsInfo.code.equals("200")) {
                                    //开始倒计时
                                    countTime.start();
                                }
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        postSendSms.apikey = Validator.getApiKey();
                        // Type string for this SMS request; the user token and the entered phone
                        // are sent along with it.
                        postSendSms.type = "5";
                        postSendSms.mobile = et_phone.getText().toString();
                        postSendSms.utoken = BaseApplication.BasePreferences.readToken();
                        postSendSms.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_submit:
                // Checks stop at the first failure. Each password is tested for emptiness first
                // and Validator.isPassword second. Equality is checked only after both entries
                // pass, so a mismatch toast means both entries already passed the format check.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    UtilToast.show("请输入验证码");
                } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    UtilToast.show("请输入密码");
                } else if (!Validator.isPassword(et_pwd.getText().toString())) {
                    UtilToast.show("请输入6-12位密码");
                } else if (TextUtils.isEmpty(et_confirm.getText().toString())) {
                    UtilToast.show("请输入确认密码");
                } else if (!Validator.isPassword(et_confirm.getText().toString())) {
                    UtilToast.show("请输入6-12位密码");
                } else if (!et_confirm.getText().toString().equals(et_pwd.getText().toString())) {
                    UtilToast.show("两次密码不一致");
                } else {
                    PostChangePwd postChangePwd = new PostChangePwd(new AsyCallBack<PostChangePwd.ChangePwdInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, Object object, PostChangePwd.ChangePwdInfo changePwdInfo) throws Exception {
                            // On "200" the stored token is emptied and the login flag set false
                            // before the login screen is started with isNormal and isDetail both
                            // false. ProfileActivity is then finished through
                            // BaseApplication.INSTANCE, and finally this activity itself.
                            if (changePwdInfo.code.equals("200")) {
                                BaseApplication.BasePreferences.saveToken("");
                                BaseApplication.BasePreferences.setIsLogin(false);
                                startActivity(new Intent(ChangePwdActivity.this, LoginRegisterActivity.class).putExtra("isNormal", false).putExtra("isDetail", false));
                                BaseApplication.INSTANCE.finishActivity(ProfileActivity.class);
                                finish();
                            }
                            UtilToast.show(toast);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(toast);
                        }
                    });
                    // The token is read here, before a successful change clears it. A
                    // ParseException while filling the request skips execute() and is only
                    // printed.
                    try {
                        postChangePwd.apikey = Validator.getApiKey();
                        postChangePwd.utoken = BaseApplication.BasePreferences.readToken();
                        postChangePwd.mobile = et_phone.getText().toString();
                        postChangePwd.code = et_code.getText().toString();
                        postChangePwd.new_password = et_pwd.getText().toString();
                        postChangePwd.confirm_password = et_confirm.getText().toString();
                        postChangePwd.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //设置倒计时
    private CountDownTimer countTime = new CountDownTimer(61000, 1000) {
        // The timer runs 61,000 ms in 1,000 ms steps. Because the division truncates, 12,800 ms
        // remaining displays "12s后重新获取". The label size is reloaded through the scale helper with
        // 20 here, where the payment screen uses 24.
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates if a tick arrives while the activity is finishing.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText((millisUntilFinished / 1000) + "s后重新获取");
                tv_get_code.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // At the end the button is re-enabled with a retry label, allowing another code
            // request.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };
}
