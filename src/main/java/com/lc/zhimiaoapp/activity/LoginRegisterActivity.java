/*
 * Runs a screen with a login tab and a register tab that share one activity, and turns their input
 * into the PostLogin, PostCodeLogin, PostRegister and PostSendSms requests. onClick is the single
 * dispatcher: it switches tabs, toggles between password and SMS-code login, validates fields and
 * fires requests. A single CountDownTimer serves both "get code" buttons, and the isGetCode flag
 * picks which one it updates. On a response code of "200", each login or register callback stores
 * the token and uid in BaseApplication.BasePreferences and closes the screen. The isNormal and
 * isDetail extras decide where control goes afterwards.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostCodeLogin;
import com.lc.zhimiaoapp.conn.PostLogin;
import com.lc.zhimiaoapp.conn.PostRegister;
import com.lc.zhimiaoapp.conn.PostSendSms;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.lc.zhimiaoapp.widget.ShowHideCheckView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * When false, leaving this screen by back, the title back button or a successful login or
     * register also starts NavigationActivity with showCar "0". When true, the screen only
     * finishes.
     */
    private boolean isNormal;
    /**
     * When true, a successful login or register also asks DishDetailActivity's registered callback
     * to refresh, after this screen has finished.
     */
    private boolean isDetail;

    @BoundView(R.id.ll_login)
    LinearLayout ll_login;
    @BoundView(R.id.ll_register)
    LinearLayout ll_register;
    @BoundView(R.id.iv_login_triangle)
    ImageView iv_login_triangle;
    @BoundView(R.id.iv_register_triangle)
    ImageView iv_register_triangle;
    @BoundView(isClick = true, value = R.id.rl_title_back)
    RelativeLayout rl_title_back;

    /**
     * Each view bound with isClick = true has its click handled by id in onClick below.
     */
    @BoundView(isClick = true, value = R.id.tv_login)
    TextView tv_login;
    @BoundView(isClick = true, value = R.id.tv_code_login)
    TextView tv_code_login;
    @BoundView(isClick = true, value = R.id.tv_register)
    TextView tv_register;
    @BoundView(isClick = true, value = R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @BoundView(isClick = true, value = R.id.tv_register_get_code)
    TextView tv_register_get_code;
    @BoundView(isClick = true, value = R.id.tv_get_code)
    TextView tv_get_code;
    @BoundView(isClick = true, value = R.id.btn_register)
    TextView btn_register;
    @BoundView(isClick = true, value = R.id.btn_login)
    TextView btn_login;
    @BoundView(isClick = true, value = R.id.iv_wx_login)
    ImageView iv_wx_login;
    @BoundView(isClick = true, value = R.id.tv_yhxieyi)
    TextView tv_yhxieyi;

    @BoundView(isClick = true, value = R.id.cv_pwd)
    ShowHideCheckView cv_pwd;
    @BoundView(isClick = true, value = R.id.cv_set_pwd)
    ShowHideCheckView cv_set_pwd;

    @BoundView(R.id.ll_register_agreement)
    LinearLayout ll_register_agreement;
    @BoundView(R.id.et_pwd)
    EditText et_pwd;
    @BoundView(R.id.et_set_pwd)
    EditText et_set_pwd;
    @BoundView(R.id.et_code)
    EditText et_code;
    @BoundView(R.id.et_nick)
    EditText et_nick;
    @BoundView(R.id.et_phone)
    EditText et_phone;
    @BoundView(R.id.ll_code)
    LinearLayout ll_code;
    @BoundView(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @BoundView(R.id.et_register_phone)
    EditText et_register_phone;
    @BoundView(R.id.et_register_code)
    EditText et_register_code;
    /**
     * Login mode: false shows the password row (ll_pwd), true shows the SMS-code row (ll_code). It
     * picks which branch btn_login validates and sends.
     */
    private boolean isCode = false;
    /**
     * Picks which button the shared countTime drives. True means tv_register_get_code on the
     * register tab, false means tv_get_code on the login tab. It must be set before the SMS
     * request so the timer, started in the success callback, updates the right button.
     */
    private boolean isGetCode = false;
    /**
     * WeChat API handle made in regToWx. It is used only by the iv_wx_login click to check for the
     * app and send the auth request.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // A missing extra keeps the field's default of false, so a plain launch behaves as
        // non-normal and returns to NavigationActivity on exit.
        isNormal = getIntent().getBooleanExtra("isNormal", isNormal);
        isDetail = getIntent().getBooleanExtra("isDetail", isDetail);
        regToWx();

        // Runs the tv_login click branch directly so the screen opens on the login tab, with its
        // fonts, panels and triangle marker set.
        onClick(tv_login);
    }

    private void regToWx() {
        // Creates the API object and registers the same app id with WeChat; registration must
        // happen before sendReq in the iv_wx_login branch.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    // 验证码的倒计时
    private CountDownTimer countTime = new CountDownTimer(61000, 1000) {
        // Called about once a second while the 61000 ms countdown runs. It shows the seconds left,
        // truncated by integer division (59400 ms shows "59s"), and keeps the selected button
        // disabled so it can't request another code mid-countdown.
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity is finishing, because ticks can still arrive
            // between finish() and the cancel in onDestroy.
            if (!isFinishing()) {
                if (isGetCode) {
                    ScaleScreenHelperFactory.getInstance().loadViewSize(tv_register_get_code, 20);
                    tv_register_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                    tv_register_get_code.setEnabled(false);
                } else {
                    ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                    tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                    tv_get_code.setEnabled(false);
                }

            }
        }

        @Override
        public void onFinish() {
            // Re-enables the selected button with the retry text. onClick also calls it directly
            // after cancel() to reset a button right away.
            if (!isFinishing()) {
                if (isGetCode) {
                    ScaleScreenHelperFactory.getInstance().loadViewSize(tv_register_get_code, 20);
                    tv_register_get_code.setText("重新获取验证码");
                    tv_register_get_code.setEnabled(true);
                } else {
                    ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                    tv_get_code.setText("重新获取验证码");
                    tv_get_code.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each id maps to one action. Validation branches show the first failing check as a toast
        // and send nothing.
        switch (v.getId()) {
            case R.id.tv_login:
                // Marks the active tab with a larger bold label, 34 against 28 for the other,
                // which loadViewSize scales to the screen.
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_login, 34);
                tv_login.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//黑体
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_register, 28);
                tv_register.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ll_login.setVisibility(View.VISIBLE);
                ll_register.setVisibility(View.GONE);
                ll_register_agreement.setVisibility(View.GONE);

                iv_login_triangle.setVisibility(View.VISIBLE);
                iv_register_triangle.setVisibility(View.INVISIBLE);

                break;
            case R.id.tv_register:
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_register, 34);
                tv_register.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//黑体
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_login, 28);
                tv_login.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ll_login.setVisibility(View.GONE);
                ll_register.setVisibility(View.VISIBLE);
                ll_register_agreement.setVisibility(View.VISIBLE);

                iv_login_triangle.setVisibility(View.INVISIBLE);
                iv_register_triangle.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_title_back:
                // Same exit rule as onBackPressed and the success callbacks: only a non-normal
                // launch goes back to NavigationActivity.
                if (!isNormal) {
                    startActivity(new Intent(this, NavigationActivity.class).putExtra("showCar", "0"));
                }
                finish();
                break;
            case R.id.tv_code_login:
                // Flips between the code and password rows, and relabels the switch with the mode
                // it would change to next.
                if (!isCode) {
                    ll_code.setVisibility(View.VISIBLE);
                    ll_pwd.setVisibility(View.GONE);
                    tv_code_login.setText(getString(R.string.pwdLogin));
                    isCode = true;
                } else {
                    ll_code.setVisibility(View.GONE);
                    ll_pwd.setVisibility(View.VISIBLE);
                    tv_code_login.setText(getString(R.string.phoneCodeLogin));
                    isCode = false;
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.tv_get_code:
                // Checks run in order: empty, then Validator.isMobile, and the request is sent
                // only when both pass.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else {
                    // A disabled register button means the timer is counting for the register tab.
                    // Because onFinish reads isGetCode, it must be cancelled and reset while
                    // isGetCode is still true, before the flag is switched, or the wrong button
                    // would be restored.
                    if (!tv_register_get_code.isEnabled()) {
                        countTime.cancel();
                        countTime.onFinish();
                    }
                    // The login panel sends SMS type "4" and the register panel sends "1". The
                    // flag set here tells the timer started on success to count on tv_get_code.
                    isGetCode = false;
                    getMobileCode("4", et_phone.getText().toString());
                }
                break;
            case R.id.tv_register_get_code:
                if (TextUtils.isEmpty(et_register_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_register_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else {
                    // Mirror of the tv_get_code branch: it resets a login-tab countdown still
                    // running before the register tab takes over the shared timer.
                    if (!tv_get_code.isEnabled()) {
                        countTime.cancel();
                        countTime.onFinish();
                    }
                    isGetCode = true;
                    getMobileCode("1", et_register_phone.getText().toString());
                }
                break;
            case R.id.btn_register:
                // Fields are checked top to bottom: nickname, phone, phone format, code, password
                // and Validator.isPassword, which the toast states as 6-12 characters. Only the
                // first failure is reported.
                if (TextUtils.isEmpty(et_nick.getText().toString())) {
                    UtilToast.show("请输入昵称");
                } else if (TextUtils.isEmpty(et_register_phone.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else if (!Validator.isMobile(et_register_phone.getText().toString())) {
                    UtilToast.show("手机号码格式错误");
                } else if (TextUtils.isEmpty(et_register_code.getText().toString())) {
                    UtilToast.show("请输入验证码");
                } else if (TextUtils.isEmpty(et_set_pwd.getText().toString())) {
                    UtilToast.show("请设置密码");
                } else if (!Validator.isPassword(et_set_pwd.getText().toString())) {
                    UtilToast.show("请设置6-12位密码");
                } else {
                    PostRegister postRegister = new PostRegister(new AsyCallBack<PostRegister.RegisterInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, PostRegister.RegisterInfo info) throws Exception {
                            // Only a "200" code counts as success. Any other code leaves the user
                            // on this screen, though the server's toast below is still shown.
                            if (info.code.equals("200")) {
                                BaseApplication.BasePreferences.saveToken(info.utoken);
                                BaseApplication.BasePreferences.saveUID(info.uid);
                                BaseApplication.BasePreferences.setIsLogin(true);
                                if (!isNormal) {
                                    startActivity(new Intent(LoginRegisterActivity.this, NavigationActivity.class).putExtra("showCar", "0"));
                                }
                                finish();
                                // The refresh lookup and cast sit in a try, so any failure there
                                // is only printed; the registration has already been saved and the
                                // screen already finished.
                                if (isDetail) {
                                    try {
                                        ((DishDetailActivity.CallBack) getAppCallBack(DishDetailActivity.class)).setOnRefresh();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs for every response, success or not, to show the server message.
                            UtilToast.show(toast);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(toast);
                        }
                    });
                    // A ParseException in this block is printed with no toast, so the user sees no
                    // feedback.
                    try {
                        postRegister.apikey = Validator.getApiKey();
                        postRegister.code = et_register_code.getText().toString();
                        postRegister.mobile = et_register_phone.getText().toString();
                        postRegister.nickname = et_nick.getText().toString();
                        postRegister.password = et_set_pwd.getText().toString();
                        postRegister.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_login:
                // isCode picks the credential: the SMS code in et_code or the password in et_pwd.
                // Both use the same et_phone field.
                if (isCode) {
                    if (TextUtils.isEmpty(et_phone.getText().toString())) {
                        UtilToast.show("请输入手机号");
                    } else if (!Validator.isMobile(et_phone.getText().toString())) {
                        UtilToast.show("手机号码格式错误");
                    } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                        UtilToast.show("请输入验证码");
                    } else {
                        PostCodeLogin postCodeLogin = new PostCodeLogin(new AsyCallBack<PostCodeLogin.LoginInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o, PostCodeLogin.LoginInfo info) throws Exception {
                                // On success the session is saved first, so BasePreferences shows
                                // the user as logged in before NavigationActivity or the refresh
                                // callback runs.
                                if (info.code.equals("200")) {
                                    BaseApplication.BasePreferences.saveToken(info.utoken);
                                    BaseApplication.BasePreferences.saveUID(info.uid);
                                    BaseApplication.BasePreferences.setIsLogin(true);
                                    // Sets the JPush tag set to just the user's uid, with sequence
                                    // 0, and resumes push delivery, so pushes can target this user
                                    // after login.
                                    Set<String> tags = new HashSet<>();
                                    tags.add(info.uid);
                                    JPushInterface.setTags(context, 0, tags);
                                    JPushInterface.resumePush(context);
                                    if (!isNormal) {
                                        startActivity(new Intent(LoginRegisterActivity.this, NavigationActivity.class).putExtra("showCar", "0"));
                                    }
                                    finish();
                                    if (isDetail) {
                                        try {
                                            ((DishDetailActivity.CallBack) getAppCallBack(DishDetailActivity.class)).setOnRefresh();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                UtilToast.show(toast);
                            }
                        });
                        try {
                            postCodeLogin.apikey = Validator.getApiKey();
                            postCodeLogin.mobile = et_phone.getText().toString();
                            postCodeLogin.code = et_code.getText().toString();
                            postCodeLogin.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(et_phone.getText().toString())) {
                        UtilToast.show("请输入手机号");
                    } else if (!Validator.isMobile(et_phone.getText().toString())) {
                        UtilToast.show("手机号码格式错误");
                    } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        UtilToast.show("请输入密码");
                    } else if (!Validator.isPassword(et_pwd.getText().toString())) {
                        UtilToast.show("请输入6-12位密码");
                    } else {
                        PostLogin postLogin = new PostLogin(new AsyCallBack<PostLogin.LoginInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o, PostLogin.LoginInfo info) throws Exception {
                                // Same success handling as the code login: it saves the token, uid
                                // and login flag, sets the uid JPush tag and then runs the exit
                                // rules.
                                if (info.code.equals("200")) {
                                    BaseApplication.BasePreferences.saveToken(info.utoken);
                                    BaseApplication.BasePreferences.saveUID(info.uid);
                                    BaseApplication.BasePreferences.setIsLogin(true);
                                    Set<String> tags = new HashSet<>();
                                    tags.add(info.uid);
                                    JPushInterface.setTags(context, 0, tags);
                                    JPushInterface.resumePush(context);
                                    if (!isNormal) {
                                        startActivity(new Intent(LoginRegisterActivity.this, NavigationActivity.class).putExtra("showCar", "0"));
                                    }
                                    finish();
                                    if (isDetail) {
                                        try {
                                            ((DishDetailActivity.CallBack) getAppCallBack(DishDetailActivity.class)).setOnRefresh();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        try {
                            postLogin.apikey = Validator.getApiKey();
                            postLogin.mobile = et_phone.getText().toString();
                            postLogin.password = et_pwd.getText().toString();
                            postLogin.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.cv_pwd:
                // The check view's state decides the next state. Unchecked switches to visible
                // text with HideReturnsTransformationMethod, and checked switches back to masked
                // dots.
                if (!cv_pwd.isCheck()) {
                    cv_pwd.setCheck(true);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    cv_pwd.setCheck(false);
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the transformation change (an 8-character
                // password puts the selection at 8), then requests a redraw.
                et_pwd.setSelection(et_pwd.getText().toString().length());
                et_pwd.postInvalidate();
                break;
            case R.id.cv_set_pwd:
                if (!cv_set_pwd.isCheck()) {
                    cv_set_pwd.setCheck(true);
                    et_set_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    cv_set_pwd.setCheck(false);
                    et_set_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_set_pwd.setSelection(et_set_pwd.getText().toString().length());
                et_set_pwd.postInvalidate();
                break;
            case R.id.tv_yhxieyi:
                startActivity(new Intent(this, InviteWebActivity.class).putExtra("rulesId", "602"));
                break;
            case R.id.iv_wx_login:
                // If WeChat is not installed a toast explains it and no request is sent. Otherwise
                // a SendAuth request with scope snsapi_userinfo is handed to the WeChat app
                // through api.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
                break;
        }
    }

    //短信验证码
    private void getMobileCode(String type, String mobile) {
        // Sends the phone number and type to PostSendSms. The shared countdown starts only when
        // the server answers "200", so a failed send leaves the button enabled for an immediate
        // retry.
        try {
            PostSendSms postSendSms = new PostSendSms(new AsyCallBack<PostSendSms.SendSmsInfo>() {
                @Override
                public void onSuccess(String toast, int type, Object o, PostSendSms.SendSmsInfo info) throws Exception {
                    // isGetCode was already set by the caller, so the started timer updates the
                    // button that asked for the code.
                    if (info.code.equals("200")) {
                        countTime.start();
                    }
                    UtilToast.show(toast);
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    UtilToast.show(toast);
                }
            });
            // The apikey comes from Validator.getApiKey, whose ParseException is caught below, so
            // no request is sent when it throws.
            postSendSms.apikey = Validator.getApiKey();
            postSendSms.type = type;
            postSendSms.mobile = mobile;
            postSendSms.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the non-normal exit to NavigationActivity then
        // follows the same rule as the title back button.
        super.onBackPressed();
        if (!isNormal) {
            startActivity(new Intent(this, NavigationActivity.class).putExtra("showCar", "0"));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared timer so no ticks or finish calls reach the views after the activity is
        // gone.
        countTime.cancel();
    }
}
