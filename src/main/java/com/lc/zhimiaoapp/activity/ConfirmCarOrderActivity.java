/*
 * Builds the cart checkout screen from the delivery mode and cart ids in the launching intent. It
 * requests a price breakdown with PostCarConfirm and shows the address, line items, freight,
 * voucher deduction, promotion rows and payable total. Picking a voucher in the coupon dialog
 * stores its id and repeats that request, so every amount is redrawn from the new response. The
 * invoice dialog and the address callback only store values in fields. The confirm button sends
 * those values with PostCreateCarOrder, then opens the payment screen and closes this one.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.ConfirmCarOrderAdapter;
import com.lc.zhimiaoapp.bean.CarOrderConfirmBean;
import com.lc.zhimiaoapp.bean.CouponBean;
import com.lc.zhimiaoapp.conn.PostCarConfirm;
import com.lc.zhimiaoapp.conn.PostCreateCarOrder;
import com.lc.zhimiaoapp.dialog.CouponDialog;
import com.lc.zhimiaoapp.dialog.ReceiptDialog;
import com.lc.zhimiaoapp.util.Validator;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单（购物车）
 */

public class ConfirmCarOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_name)
    TextView tv_name;
    @BoundView(R.id.tv_phone)
    TextView tv_phone;
    @BoundView(R.id.tv_address)
    TextView tv_address;
    @BoundView(R.id.tv_count)
    TextView tv_count;
    @BoundView(R.id.tv_freight)
    TextView tv_freight;
    @BoundView(R.id.tv_total)
    TextView tv_total;
    @BoundView(R.id.recyclerView)
    AppAdaptRecycler recyclerView;
    @BoundView(R.id.et_msg)
    EditText et_msg;
    @BoundView(R.id.tv_coupon)
    TextView tv_coupon;
    @BoundView(R.id.tv_usable)
    TextView tv_usable;
    @BoundView(isClick = true, value = R.id.tv_confirm)
    TextView tv_confirm;
    @BoundView(R.id.tv_delivery_way)
    TextView tv_delivery_way;
    @BoundView(isClick = true, value = R.id.ll_no_place)
    LinearLayout ll_no_place;//无默认地址
    @BoundView(isClick = true, value = R.id.ll_have_place)
    LinearLayout ll_have_place;//有默认地址
    @BoundView(isClick = true, value = R.id.ll_coupon)
    LinearLayout ll_coupon;

    @BoundView(R.id.discount_ll)
    LinearLayout discount_ll;

    @BoundView(R.id.tv_discount)
    TextView tv_discount;

    @BoundView(R.id.tv_discount_price)
    TextView tv_discount_price;

    @BoundView(R.id.full_reduction_ll)
    LinearLayout full_reduction_ll;

    @BoundView(R.id.tv_full_reduction)
    TextView tv_full_reduction;

    @BoundView(R.id.tv_full_reduction_price)
    TextView tv_full_reduction_price;

    @BoundView(R.id.discount_package_ll)
    LinearLayout discount_package_ll;

    @BoundView(R.id.tv_discount_package)
    TextView tv_discount_package;

    @BoundView(R.id.tv_discount_package_price)
    TextView tv_discount_package_price;

    @BoundView(R.id.full_coupon_ll)
    LinearLayout full_coupon_ll;

    @BoundView(R.id.tv_full_coupon)
    TextView tv_full_coupon;

    @BoundView(R.id.tv_full_coupon_price)
    TextView tv_full_coupon_price;




    @BoundView(isClick = true, value = R.id.rl_receipt)
    RelativeLayout rl_receipt;

    @BoundView(R.id.rl_address)
    RelativeLayout rl_address;


    private ConfirmCarOrderAdapter confirmCarOrderAdapter;
    /**
     * Line items shown by the adapter. The same list instance is handed to each adapter created in
     * initData, and onSuccess refills it in place.
     */
    private List<CarOrderConfirmBean> list = new ArrayList<>();
    /**
     * Vouchers offered by the confirm responses, passed directly into CouponDialog when the
     * voucher row is tapped.
     */
    private List<CouponBean> couponList = new ArrayList<>();
    /**
     * Voucher id chosen in CouponDialog, empty until one is picked. It is sent both with the
     * recalculation request and with order creation.
     */
    private String cid = "";
    /**
     * Payable amount from the latest pay_money, kept as text and forwarded unchanged to
     * PayActivity. It changes only when a confirm response arrives.
     */
    private String totalMoney = "0.00";
    /**
     * Delivery address id. It starts empty, is set from the confirm response's itemid or from
     * CallBack, and is sent as address_id only for express delivery.
     */
    private String addressId = "";
    private String carIds;//购物车提交传递的参数
    private String postType;//配送方式：1预约自提，其他为快递配送
    /**
     * The invoice settings below are filled by the ReceiptDialog onSure callback and read only at
     * order creation. is_invoice stays null until that dialog is confirmed; the others keep their
     * defaults.
     */
    public String is_invoice;
    public String ticket_type = "1";
    public String top_type = "1";
    public String top_name;//抬头名称
    public String top_number;//纳税人识别号
    /**
     * "1" means the contentDetail option was chosen in the receipt dialog, "0" that it was not.
     */
    public String content_type = "1";

    @BoundView(isClick = true, value = R.id.ll_deliveryWay)
    LinearLayout ll_deliveryWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setBackTrue();
        setTitleName(getString(R.string.confirmOrder));
        // postType "1" selects self pickup, which decides whether the address block is shown and
        // whether an address id is sent.
        postType = getIntent().getStringExtra("post_type");
        carIds = getIntent().getStringExtra("carIds");
        // The first load passes an empty voucher id, so the first breakdown carries no chosen
        // voucher.
        initData("");
        setAppCallBack(new CallBack());
        initView();
    }

    /**
     * Records the voucher id, sets the delivery label, posts the cart and voucher to the server,
     * and rebuilds the list adapter. It runs once from onCreate and again after each voucher
     * choice, so whatever it draws must come from the response rather than pile up.
     */
    private void initData(String cid) {
        this.cid = cid;

        // Pickup hides the address block; any other value, including null, shows it.
        if ("1".equals(postType)) {
            tv_delivery_way.setText("预约自提");
            rl_address.setVisibility(View.GONE);
        } else {
            tv_delivery_way.setText("快递配送");
            rl_address.setVisibility(View.VISIBLE);
            Log.e("dr", "rl_address显示了吗");
        }
        tv_delivery_way.setTextColor(getResources().getColor(R.color.textBlack21));

        PostCarConfirm postCarConfirm = new PostCarConfirm(new AsyCallBack<PostCarConfirm.CarConfirmInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object o, PostCarConfirm.CarConfirmInfo info) throws Exception {
                //设置地址
                if ("1".equals(info.is_address)) {
                    ll_no_place.setVisibility(View.GONE);
                    ll_have_place.setVisibility(View.VISIBLE);
                    tv_name.setText(info.name);
                    tv_phone.setText(Validator.getAsteriskPhone(info.phone));
                    tv_address.setText(info.sheng + info.shi + info.qu + info.address);
                    addressId = info.itemid;
                } else {
                    ll_no_place.setVisibility(View.VISIBLE);
                    ll_have_place.setVisibility(View.GONE);
                }
                // A what of 0 clears both lists before adding, so a repeat request replaces items
                // and vouchers instead of appending. Any other what value appends.
                if (what == 0) {
                    list.clear();
                    couponList.clear();
                }
                list.addAll(info.orderList);
                couponList.addAll(info.couponList);
                // The usable count is taken from this response alone, not from the accumulated
                // couponList.
                tv_usable.setText(info.couponList.size() + "张可用");
                // Uses the adapter that initData assigns after calling execute().
                confirmCarOrderAdapter.notifyDataSetChanged();
                //设置运费
                String str0 = "￥" + info.cost;
                Spannable builder0 = new SpannableString(str0);
                // The span starts at index 1, so only the digits after the yuan sign are enlarged.
                // For cost "8.00", the text "￥8.00" gets its 1.5x span over indexes 1 to 5.
                builder0.setSpan(new RelativeSizeSpan(1.5f), 1, str0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_freight.setText(builder0);
                //设置代金券抵
                String str = "-￥" + info.coupon;
                // Start index 2 skips both the minus and the yuan sign; coupon "5" yields "-￥5"
                // with only index 2 enlarged. This also overwrites any amount the coupon dialog
                // wrote, so the server's figure is the one shown.
                Spannable builder = new SpannableString(str);
                builder.setSpan(new RelativeSizeSpan(1.5f), 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置代金券金额的大小
                tv_coupon.setText(builder);
                //设置件数
                tv_count.setText("共" + info.count + "份");
                //设置总计
                totalMoney = info.pay_money;
                // totalMoney is overwritten on every response, so the amount passed to PayActivity
                // matches the last recalculation.
                String str1 = "￥" + totalMoney;
                Spannable builder1 = new SpannableString(str1);
                builder1.setSpan(new RelativeSizeSpan(1.5f), 1, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(builder1);

                //设置折扣
               if (info.discount_coupon != null && !info.discount_coupon.equals("") && !info.discount_coupon.equals("null")) {
                    // Each promotion row is shown only when its amount is non-null, non-empty and
                    // not the literal text "null". Otherwise the row is hidden, so a later
                    // response without that promotion removes a row shown earlier.
                    discount_ll.setVisibility(View.VISIBLE);
                    tv_discount.setText("(" + info.discount_sale_remark + ")");
                    String str2 = "-￥" + info.discount_coupon;
                    Spannable builder2 = new SpannableString(str2);
                    builder2.setSpan(new RelativeSizeSpan(1.5f), 2, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_discount_price.setText(builder2);
                } else {
                    discount_ll.setVisibility(View.GONE);
                }


                // The full-reduction and package rows follow the same rule and span layout, each
                // with its own remark in brackets.
                if (info.reduction_coupon != null  && !info.reduction_coupon.equals("") && !info.reduction_coupon.equals("null")) {
                    full_reduction_ll.setVisibility(View.VISIBLE);
                    tv_full_reduction.setText("(" + info.reduction_sale_remark  + ")");
                    String str3 = "-￥" + info.reduction_coupon;
                    Spannable builder3 = new SpannableString(str3);
                    builder3.setSpan(new RelativeSizeSpan(1.5f), 2, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_full_reduction_price.setText(builder3);

                } else {
                    full_reduction_ll.setVisibility(View.GONE);
                }


                if (info.package_coupon != null && !info.package_coupon.equals("") && !info.package_coupon.equals("null")) {
                    discount_package_ll.setVisibility(View.VISIBLE);
                    tv_discount_package.setText("(" + info.package_sale_remark + ")");
                    String str4 = "-￥" + info.package_coupon;
                    Spannable builder4 = new SpannableString(str4);
                    builder4.setSpan(new RelativeSizeSpan(1.5f), 2, str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_discount_package_price.setText(builder4);
                } else {
                    discount_package_ll.setVisibility(View.GONE);
                }

              if (info.give_coupon_sale_remark != null && !info.give_coupon_sale_remark.equals("") && !info.give_coupon_sale_remark.equals("null")) {
                    // This row tests the remark rather than an amount and sets only the bracketed
                    // remark, no price text.
                    full_coupon_ll.setVisibility(View.VISIBLE);
                    tv_full_coupon.setText("(" + info.give_coupon_sale_remark + ")");
                } else {
                  full_coupon_ll.setVisibility(View.GONE);
                }
            }

        });
        // If any of these steps throws a ParseException, it is printed and the request is not
        // sent.
        try {
            postCarConfirm.apikey = Validator.getApiKey();
            postCarConfirm.utoken = BaseApplication.BasePreferences.readToken();
            postCarConfirm.device_id = BaseApplication.BasePreferences.readDeviceId();

            // Sends the current addressId, so once an address is known the recalculation uses it.
            postCarConfirm.adderss_id = addressId;
            postCarConfirm.cid = cid;
            postCarConfirm.car_id = carIds;
            postCarConfirm.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A fresh layout manager and adapter are attached on each call, both wrapping the same
        // list field.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        confirmCarOrderAdapter = new ConfirmCarOrderAdapter(context, list);
        recyclerView.setAdapter(confirmCarOrderAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_coupon:
                // On confirm the dialog shows the chosen amount at once, then the repeated request
                // replaces every figure on the screen.
                new CouponDialog(context, couponList) {
                    @Override
                    protected void onSure(String money, String cid) {
                        String str = "-￥" + money;
                        Spannable builder = new SpannableString(str);
                        builder.setSpan(new RelativeSizeSpan(1.5f), 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置代金券金额的大小
                        ConfirmCarOrderActivity.this.tv_coupon.setText(builder);
                        Log.e("dr", "cid = " + cid);
                        //设置优惠券金额以后，需要重新计算总金额。
                        ConfirmCarOrderActivity.this.initData(cid);

                    }
                }.show();
                break;
            // Both address rows open the same chooser with type "carOrder" and isChoose "1";
            // nothing here waits for a result.
            case R.id.ll_no_place:
                //增加地址
                startActivity(new Intent(this, AddressListActivity.class).putExtra("type", "carOrder").putExtra("isChoose", "1"));
                break;
            case R.id.ll_have_place:
                //更改地址
                startActivity(new Intent(this, AddressListActivity.class).putExtra("type", "carOrder").putExtra("isChoose", "1"));
                break;
            case R.id.rl_receipt:
                // Passes the current invoice fields, so the dialog opens with the last choices
                // made.
                new ReceiptDialog(context, false, ticket_type, top_type, top_name, top_number, content_type) {
                    @Override
                    protected void onSure(String checked, String receiptType, String headType, String headName, String headNum, boolean contentDetail) {
                        ConfirmCarOrderActivity.this.is_invoice = checked;
                        ConfirmCarOrderActivity.this.ticket_type = receiptType;
                        ConfirmCarOrderActivity.this.top_type = headType;
                        ConfirmCarOrderActivity.this.top_name = headName;
                        ConfirmCarOrderActivity.this.top_number = headNum;
                        // The boolean contentDetail is mapped to the string flag that the order
                        // request carries.
                        if (contentDetail) {
                            ConfirmCarOrderActivity.this.content_type = "1";
                        } else {
                            ConfirmCarOrderActivity.this.content_type = "0";
                        }
                    }
                }.show();
                break;

            case R.id.tv_confirm://生成订单
                // A missing address blocks ordering only for express delivery; with pickup ("1")
                // the empty branch lets the order through.
                if (ll_no_place.getVisibility() == View.VISIBLE) {
                    if (postType.equals("1")) {

                    } else {
                        UtilToast.show("请选择收货地址");
                        return;
                    }

                }
                PostCreateCarOrder postCreateCarOrder = new PostCreateCarOrder(new AsyCallBack<PostCreateCarOrder.CreateCarOrderInfo>() {
                    @Override
                    public void onSuccess(String toast, int what, Object o, PostCreateCarOrder.CreateCarOrderInfo info) throws Exception {
                        // The payment screen gets the order number and balance from this response,
                        // and totalMoney from the last confirm response. orderType "2" and isCar
                        // "1" are fixed for cart orders, and this screen finishes afterwards.
                        startActivity(new Intent(ConfirmCarOrderActivity.this, PayActivity.class)
                                .putExtra("orderNum", info.order_num)//订单编号
                                .putExtra("orderType", "2")
                                .putExtra("isCar", "1")//是否是购物车订单
                                .putExtra("num", "1")
                                .putExtra("isScan", false)//是否是扫码充值
                                .putExtra("totalMoney", totalMoney)
                                .putExtra("balance", info.balance));//账户余额
                        finish();
                    }
                });
                try {
                    postCreateCarOrder.apikey = Validator.getApiKey();
                    postCreateCarOrder.device_id = BaseApplication.BasePreferences.readDeviceId();
                    postCreateCarOrder.utoken = BaseApplication.BasePreferences.readToken();
                    // The remark is sent exactly as typed, without trimming.
                    postCreateCarOrder.remark = et_msg.getText().toString();
                    postCreateCarOrder.cid = cid;
                    postCreateCarOrder.car_id = carIds;
                    postCreateCarOrder.post_type = postType;
                    postCreateCarOrder.is_invoice = is_invoice;
                    postCreateCarOrder.content_type = content_type;
                    postCreateCarOrder.ticket_type = ticket_type;
                    postCreateCarOrder.top_name = top_name;
                    // Pickup orders send an empty address id even if an address was loaded.
                    if ("1".equals(postType)) {
                        postCreateCarOrder.address_id = "";
                    } else {

                        postCreateCarOrder.address_id = addressId;
                    }

                    postCreateCarOrder.top_number = top_number;
                    postCreateCarOrder.top_type = top_type;

                    postCreateCarOrder.execute();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initView() {
    }

    /**
     * When setOnAddressRefresh is called, it updates the address rows and addressId. It does not
     * repeat the confirm request, so freight and totals stay as last loaded.
     */
    public class CallBack implements AppCallBack {
        public void setOnAddressRefresh(String name, String phone, String address, String id) {
            tv_name.setText(name);
            tv_phone.setText(Validator.getAsteriskPhone(phone));
            tv_address.setText(address);
            addressId = id;
            ll_no_place.setVisibility(View.GONE);
            ll_have_place.setVisibility(View.VISIBLE);
        }
    }


}
