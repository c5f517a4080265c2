/*
 * Shows a points-redemption checkout for a single product. PostCreditsConvert, keyed by the pid
 * extra and an address id, returns the address, product, freight cost and points price that fill
 * the screen. Choosing an address through CallBack repeats that request with the new id.
 * Confirming posts PostCreateIntegralOrder and, depending on the freight cost, opens either
 * PayActivity or the result screen.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostCreateIntegralOrder;
import com.lc.zhimiaoapp.conn.PostCreditsConvert;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.RoundedCornersTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;

public class ConfirmIntegralOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.iv_collection)
    ImageView iv_collection;
    @BoundView(R.id.tv_title)
    TextView tv_title;//商品标题
    @BoundView(R.id.tv_name)
    TextView tv_name;//姓名
    @BoundView(R.id.tv_phone)
    TextView tv_phone;//手机号
    @BoundView(R.id.tv_address)
    TextView tv_address;//地址
    @BoundView(R.id.tv_integral)
    TextView tv_integral;//需要积分
    @BoundView(R.id.tv_count)
    TextView tv_count;//件数
    @BoundView(isClick = true, value = R.id.tv_confirm)
    TextView tv_confirm;//确认兑换
    @BoundView(R.id.et_msg)
    EditText et_msg;//留言
    @BoundView(R.id.tv_freight)
    TextView tv_freight;//运费
    @BoundView(R.id.tv_total)
    TextView tv_total;//总计
    @BoundView(isClick = true, value = R.id.ll_no_place)
    LinearLayout ll_no_place;//无默认地址
    @BoundView(isClick = true, value = R.id.ll_have_place)
    LinearLayout ll_have_place;//有默认地址
    /**
     * Product id from the launching intent, sent with both requests.
     */
    private String pid;
    /**
     * Freight cost from the last PostCreditsConvert response, kept as text. At confirm it decides
     * whether payment is needed.
     */
    private String totalMoney = "0.00";
    /**
     * Starts empty, so the first request carries no address. It is later set from the response's
     * itemid or from CallBack.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_integral_order);
        setBackTrue();
        setTitleName(getString(R.string.confirmOrder));
        StatusBarUtil.setRootViewFitsSystemWindows(ConfirmIntegralOrderActivity.this, false);
        pid = getIntent().getStringExtra("pid");
        initView(addressId);
        setAppCallBack(new CallBack());
    }

    /**
     * Fills the address rows from the response whether or not is_address is "1"; only the
     * visibility of the two rows decides which one is seen.
     */
    private void initView(String address_id) {
        PostCreditsConvert postCreditsConvert = new PostCreditsConvert(new AsyCallBack<PostCreditsConvert.ConvertInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object o, PostCreditsConvert.ConvertInfo info) throws Exception {
                tv_name.setText(info.name);
                tv_phone.setText(Validator.getAsteriskPhone(info.phone));
                tv_address.setText(info.sheng + info.shi + info.qu + info.address);
                tv_title.setText(info.pro_name);
                addressId = info.itemid;
                GlideLoader.getInstance().get(context, info.pro_img, iv_collection, R.mipmap.zhanwei, new RoundedCornersTransformation(context, 10, 0));
                totalMoney = info.cost;
                String str = "￥" + info.cost;
                Spannable builder = new SpannableString(str);
                builder.setSpan(new RelativeSizeSpan(1.5f), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_freight.setText(builder);

                String str1 = info.credits + " 积分";
                Spannable builder1 = new SpannableString(str1);
                // Length minus 3 leaves the " 积分" suffix (a space and two characters) out of the
                // span. Credits "200" gives "200 积分" of length 6, enlarging indexes 0 to 3.
                builder1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_integral.setText(builder1);
                tv_count.setText("共1份");
                // The total reuses the freight spannable, so both show the same amount.
                tv_total.setText(builder);
                // is_address "1" shows the filled address row. Otherwise the add-address row
                // shows, which blocks confirmation.
                if ("1".equals(info.is_address)) {
                    ll_no_place.setVisibility(View.GONE);
                    ll_have_place.setVisibility(View.VISIBLE);
                } else {
                    ll_no_place.setVisibility(View.VISIBLE);
                    ll_have_place.setVisibility(View.GONE);
                }

            }
        });
        try {
            postCreditsConvert.apikey = Validator.getApiKey();
            postCreditsConvert.utoken = BaseApplication.BasePreferences.readToken();
            postCreditsConvert.pid = pid;
            postCreditsConvert.address_id = address_id;
            postCreditsConvert.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_place:
                //增加地址
                startActivity(new Intent(this, AddressListActivity.class).putExtra("type", "integral").putExtra("isChoose", "1"));
                break;
            case R.id.ll_have_place:
                //更改地址
                startActivity(new Intent(this, AddressListActivity.class).putExtra("type", "integral").putExtra("isChoose", "1"));
                break;
            case R.id.tv_confirm://生成兑换订单
                // Ordering is refused while the add-address row is visible.
                if (ll_no_place.getVisibility() == View.VISIBLE) {
                    UtilToast.show("请选择收货地址");
                    return;
                }
                // A totalMoney that parses above 0 opens PayActivity with orderType "3" and leaves
                // this screen open. A cost such as "0.00" parses to 0, opens PayResultActivity
                // with a zero total, and finishes this screen.
                PostCreateIntegralOrder postCreateIntegralOrder = new PostCreateIntegralOrder(new AsyCallBack<PostCreateIntegralOrder.OrderInfo>() {
                    @Override
                    public void onSuccess(String toast, int what, Object o, PostCreateIntegralOrder.OrderInfo info) throws Exception {
                        //跳转支付页面
                        if (Double.parseDouble(totalMoney) > 0) {
                            startActivity(new Intent(ConfirmIntegralOrderActivity.this, PayActivity.class)
                                    .putExtra("orderNum", info.order_num)//订单编号
                                    .putExtra("orderType", "3")
                                    .putExtra("isCar", "0")//是否是购物车订单
                                    .putExtra("num", "1")
                                    .putExtra("isScan", false)//是否是扫码充值
                                    .putExtra("totalMoney", totalMoney)
                                    .putExtra("balance", info.balance));//账户余额
                        } else {
                            startActivity(new Intent(ConfirmIntegralOrderActivity.this, PayResultActivity.class)
                                    .putExtra("totalMoney", "0.00")
                                    .putExtra("isCar", false));
                            finish();
                        }
                    }
                });
                try {
                    postCreateIntegralOrder.apikey = Validator.getApiKey();
                    postCreateIntegralOrder.utoken = BaseApplication.BasePreferences.readToken();
                    postCreateIntegralOrder.pid = pid;
                    // Sends the address id last stored, from either the response or CallBack.
                    postCreateIntegralOrder.address_id = addressId;
                    postCreateIntegralOrder.remark = et_msg.getText().toString().trim();
                    postCreateIntegralOrder.execute();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Updates the address rows and addressId, then calls initView with that id so freight, total
     * and points reload for the new address. That response sets addressId again from its itemid.
     */
    public class CallBack implements AppCallBack {
        public void setOnAddressRefresh(String name, String phone, String address, String id) {
            tv_name.setText(name);
            tv_phone.setText(Validator.getAsteriskPhone(phone));
            tv_address.setText(address);
            addressId = id;
            ll_no_place.setVisibility(View.GONE);
            ll_have_place.setVisibility(View.VISIBLE);
            initView(addressId);

        }
    }
}
