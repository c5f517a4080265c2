/*
 * Runs the payment screen for an existing order: it reads order number, type, amount, balance,
 * item count and device id from the launching Intent, lets the user pick WeChat, Alipay or balance
 * payment, and submits the order through PostOrderPay. Balance payment first asks the server
 * whether a pay password exists (PostIsSetPwd), creating one via PostPayPwd when it does not, then
 * pays with that password. Leaving the screen by back button or title back posts PostDieOrder, and
 * the screen closes only when the server answers code "200". Scan mode (isScan) hides the WeChat
 * and Alipay rows, starts on balance payment and closes without any request.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostDieOrder;
import com.lc.zhimiaoapp.conn.PostIsSetPwd;
import com.lc.zhimiaoapp.conn.PostOrderPay;
import com.lc.zhimiaoapp.conn.PostPayPwd;
import com.lc.zhimiaoapp.dialog.PasswordDialog;
import com.lc.zhimiaoapp.dialog.StatementDialog;
import com.lc.zhimiaoapp.fragment.ShopCarFragment;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.WXPayUtils;
import com.lc.zhimiaoapp.widget.PayCheckView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.ltour.alpay.MyALipayUtils;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * pay_type:  2 微信支付  3 支付宝支付   4 余额支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_count)
    TextView tv_count;
    @BoundView(R.id.tv_money)
    TextView tv_money;
    @BoundView(R.id.tv_balance)
    TextView tv_balance;
    @BoundView(value = R.id.ll_wechat, isClick = true)
    LinearLayout ll_wechat;
    @BoundView(R.id.cv_wx)
    PayCheckView cv_wx;
    @BoundView(value = R.id.ll_zfb, isClick = true)
    LinearLayout ll_zfb;
    @BoundView(R.id.cv_zfb)
    PayCheckView cv_zfb;
    @BoundView(value = R.id.ll_balance, isClick = true)
    LinearLayout ll_balance;
    @BoundView(R.id.cv_balance)
    PayCheckView cv_balance;
    @BoundView(value = R.id.tv_pay, isClick = true)
    TextView tv_pay;
    @BoundView(value = R.id.rl_title_back, isClick = true)
    RelativeLayout rl_title_back;

    /**
     * Selected method as the server code: 2 WeChat, 3 Alipay, 4 balance; initView and the row
     * clicks keep it in step with the check views.
     */
    private int payType = 2;
    private String orderType;
    /**
     * Kept as the raw Intent string; initView, the balance check and PayResultActivity each parse
     * or forward it.
     */
    private String totalMoney;//总金额
    private String balance;//余额
    private String orderNum;
    private String isCar;//是否是车取餐
    private String device_id;//设备id
    private String num;

    /**
     * Set by the Intent extra "isScan", defaulting to false when the extra is absent.
     */
    private boolean isScan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitleName(getString(R.string.pay));
        orderNum = getIntent().getStringExtra("orderNum");
        orderType = getIntent().getStringExtra("orderType");
        totalMoney = getIntent().getStringExtra("totalMoney");
        balance = getIntent().getStringExtra("balance");
        isCar = getIntent().getStringExtra("isCar");
        device_id = getIntent().getStringExtra("device_id");
        num = getIntent().getStringExtra("num");
        isScan = getIntent().getBooleanExtra("isScan", false);
        initView();
    }

    private void initView() {
        tv_count.setText("共计" + num + "件商品，共需支付：");
        //总金额
        double aDouble = Double.parseDouble(totalMoney);
        BigDecimal b = BigDecimal.valueOf(aDouble);
        // BigDecimal.valueOf goes through Double.toString, so HALF_UP works on the decimal text:
        // "12.345" shows as 12.35 and "5" as 5.00.
        BigDecimal total = b.setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_money.setText("￥" + total);
        //余额
        tv_balance.setText("余额(" + balance + ")");

        ll_wechat.setVisibility(isScan ? View.GONE : View.VISIBLE);
        ll_zfb.setVisibility(isScan ? View.GONE : View.VISIBLE);

        cv_wx.setCheck(true);
        cv_zfb.setCheck(false);
        // In scan mode the balance view is checked and payType is 4; otherwise payType is 2 to
        // match the checked WeChat view.
        cv_balance.setCheck(isScan);
        payType = isScan ? 4 : 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat:
                // Each row acts only when its own view is unchecked; it sets payType and unchecks
                // the other two views.
                if (!cv_wx.isCheck()) {
                    payType = 2;
                    cv_wx.setCheck(true);
                    cv_zfb.setCheck(false);
                    cv_balance.setCheck(false);
                }
                break;
            case R.id.ll_zfb:
                if (!cv_zfb.isCheck()) {
                    payType = 3;
                    cv_wx.setCheck(false);
                    cv_zfb.setCheck(true);
                    cv_balance.setCheck(false);
                }
                break;
            case R.id.ll_balance:
                if (!cv_balance.isCheck()) {
                    payType = 4;
                    cv_wx.setCheck(false);
                    cv_zfb.setCheck(false);
                    cv_balance.setCheck(true);
                }
                break;
            case R.id.rl_title_back:
                // Scan mode has no pending order to cancel, so the screen simply closes.
                if (isScan) {
                    finish();
                    return;
                }
                PostDieOrder postDieOrder = new PostDieOrder(new AsyCallBack<PostDieOrder.ChangePwdInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostDieOrder.ChangePwdInfo info) throws Exception {
                        // Any code other than "200" leaves the screen open; the cart list is asked
                        // to refresh through the static hook only when one is registered.
                        if ("200".equals(info.code)) {
                            if (ShopCarFragment.onRefresh != null) {
                                ShopCarFragment.onRefresh.setOnRefresh();
                            }
                            finish();
                        }
                    }
                });
                // If building the request throws ParseException, the trace is printed and nothing
                // is sent, so the screen stays open.
                try {
                    postDieOrder.apikey = Validator.getApiKey();
                    postDieOrder.device_id = BaseApplication.BasePreferences.readDeviceId();
                    postDieOrder.utoken = BaseApplication.BasePreferences.readToken();
                    Log.e("dr", "orderNum = " + orderNum);
                    postDieOrder.order_num = orderNum;
                    postDieOrder.execute();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_pay:
                if (payType == 4) {
                    // Both strings are parsed as doubles: with balance "3.50" and totalMoney
                    // "5.00" the toast is shown and no confirmation dialog opens.
                    if (Double.parseDouble(balance) < Double.parseDouble(totalMoney)) {
                        UtilToast.show("余额不足，请选择其他支付方式");
                        return;
                    }
                }
                new StatementDialog(context,"603",false) {

                    @Override
                    protected void onSure() {
                        // The confirmation dialog must be accepted before any payment request
                        // starts; balance payment goes through the password step instead of paying
                        // directly.
                        if (payType == 2) {
                            orderPay("2", "");
                        }else if (payType == 3){
                            orderPay("3", "");
                        }else {
                            showPayPwd();
                        }
                        dismiss();
                    }
                }.show();
                break;
        }
    }

    /**
     * 判断是否设置过支付密码
     */
    private void showPayPwd() {
        PostIsSetPwd postIsSetPwd = new PostIsSetPwd(new AsyCallBack<PostIsSetPwd.IsSetPwdInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostIsSetPwd.IsSetPwdInfo info) throws Exception {
                // Only the exact value "0" leads to the create-password dialog; any other is_set
                // value is treated as a password already existing.
                if ("0".equals(info.is_set)) {//0 没有设置
                    new PasswordDialog(PayActivity.this, false) {
                        @Override
                        protected void onPay(String psw) {
                            PostPayPwd postPayPwd = new PostPayPwd(new AsyCallBack<PostPayPwd.PayPwdInfo>() {
                                @Override
                                public void onSuccess(String toast, int type, Object o, PostPayPwd.PayPwdInfo info) throws Exception {
                                    // The new password is first saved with PostPayPwd; only on
                                    // code "200" is the same password used for the balance
                                    // payment.
                                    if ("200".equals(info.code)) {
                                        dismiss();
                                        orderPay("4", psw);
                                    }
                                }

                                @Override
                                public void onFail(String fail, int type) throws Exception {
                                    UtilToast.show(fail);
                                }
                            });
                            try {
                                postPayPwd.apikey = Validator.getApiKey();
                                postPayPwd.utoken = BaseApplication.BasePreferences.readToken();
                                postPayPwd.pay_password = psw;
                                postPayPwd.execute();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }.show();
                } else {
                    // With a password already set, the entered value goes straight to orderPay and
                    // the server checks it.
                    new PasswordDialog(PayActivity.this, true) {
                        @Override
                        protected void onPay(String psw) {
                            dismiss();
                            orderPay("4", psw);
                        }
                    }.show();
                }
            }
        });
        try {
            postIsSetPwd.apikey = Validator.getApiKey();
            postIsSetPwd.utoken = BaseApplication.BasePreferences.readToken();
            postIsSetPwd.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单支付
     */
    private void orderPay(final String payType, String pwd) {
        PostOrderPay postOrderPay = new PostOrderPay(new AsyCallBack<PostOrderPay.OrderPayInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, final PostOrderPay.OrderPayInfo info) throws Exception {
                switch (payType) {
                    case "2"://微信支付
                        // Writes the shared static BaseApplication.PAYTYPE before handing the
                        // signed prepay fields to the WeChat SDK; the result of that payment is
                        // not handled in this class.
                        BaseApplication.PAYTYPE = "1";
                        new WXPayUtils.WXPayBuilder()
                                .setAppId(info.appid)
                                .setPartnerId(info.partnerid)
                                .setPrepayId(info.prepayid)
                                .setPackageValue(info.mPackage)
                                .setNonceStr(info.noncestr)
                                .setTimeStamp(info.timestamp)
                                .setSign(info.sign)
                                .build().toWXPayNotSign(context, info.appid);
                        break;
                    case "3"://支付宝支付
                        // Alipay success closes this screen; failure only shows a toast so the
                        // user can pick another method.
                        new MyALipayUtils.ALiPayBuilder() {
                            @Override
                            protected void onSuccess() {
                                super.onSuccess();
                                UtilToast.show("支付成功");
                                finish();
                            }

                            @Override
                            protected void onFail(String msg) {
                                super.onFail(msg);
                                UtilToast.show("支付失败");
                            }
                        }.build(true).toALiPay(PayActivity.this, info.data);
                        break;
                    case "4"://余额支付
                        // This screen is not finished here; PayResultActivity closes it through
                        // BaseApplication.finishActivity.
                        startActivity(new Intent(PayActivity.this, PayResultActivity.class)
                                .putExtra("totalMoney", totalMoney)
                                .putExtra("isCar", isCar));
                        break;
                }
            }

            @Override
            public void onFail(String fail, int type) throws Exception {
                UtilToast.show(fail);
            }
        });
        try {
            postOrderPay.apikey = Validator.getApiKey();
            postOrderPay.utoken = BaseApplication.BasePreferences.readToken();
            // A device id passed in the Intent takes priority; an empty or missing one falls back
            // to the stored device id.
            if (TextUtils.isEmpty(device_id)) {
                postOrderPay.device_id = BaseApplication.BasePreferences.readDeviceId();
            } else {
                postOrderPay.device_id = device_id;
            }

            postOrderPay.order_num = orderNum;
            postOrderPay.order_type = orderType;
            // Empty for WeChat and Alipay; holds the entered password only for balance payment.
            postOrderPay.pay_password = pwd;
            postOrderPay.pay_type = payType;
            postOrderPay.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (isScan) {
            finish();
            return;
        }
        PostDieOrder postDieOrder = new PostDieOrder(new AsyCallBack<PostDieOrder.ChangePwdInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostDieOrder.ChangePwdInfo info) throws Exception {
                if ("200".equals(info.code)) {
                    if (ShopCarFragment.onRefresh != null) {
                        ShopCarFragment.onRefresh.setOnRefresh();
                    }
                    finish();
                }
            }
        });
        try {
            postDieOrder.apikey = Validator.getApiKey();
            postDieOrder.device_id = BaseApplication.BasePreferences.readDeviceId();
            postDieOrder.utoken = BaseApplication.BasePreferences.readToken();
            Log.e("dr", "orderNum = " + orderNum);
            postDieOrder.order_num = orderNum;
            postDieOrder.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
