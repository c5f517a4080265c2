/*
 * Shows one order's details and the actions allowed on it. onCreate reads the order id from the
 * intent, and initView sends a PostOrderDetail request and binds the shared orderList to a
 * MyOrderAdapter. The success callback fills the delivery, payment and discount rows, then maps
 * status, order_type and post_type to a status label and up to three buttons. onClick acts on
 * those buttons, and for btn_three it chooses the action by the label the callback last set. The
 * success callback uses myOrderAdapter, which initView assigns only after execute(), so the
 * response must be delivered after initView returns.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.MyOrderAdapter;
import com.lc.zhimiaoapp.bean.OrderChildBean;
import com.lc.zhimiaoapp.conn.PostGetCode;
import com.lc.zhimiaoapp.conn.PostOrderDetail;
import com.lc.zhimiaoapp.conn.PostVerifyOk;
import com.lc.zhimiaoapp.dialog.TakeCodeDialog;
import com.lc.zhimiaoapp.util.Validator;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick handles btn_one, btn_two, btn_three and ll_have_place, which are the four views bound
 * with isClick = true.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.rl_address)
    RelativeLayout rl_address;
    @BoundView(R.id.tv_name)
    TextView tv_name;
    @BoundView(R.id.tv_phone)
    TextView tv_phone;
    @BoundView(R.id.tv_address)
    TextView tv_address;
    @BoundView(R.id.tv_delivery_way)
    TextView tv_delivery_way;
    @BoundView(R.id.rl_express)
    RelativeLayout rl_express;
    @BoundView(R.id.tv_express_num)
    TextView tv_express_num;
    @BoundView(R.id.tv_order_num)
    TextView tv_order_num;
    @BoundView(R.id.tv_order_time)
    TextView tv_order_time;
    @BoundView(R.id.tv_pay_way)
    TextView tv_pay_way;
    @BoundView(R.id.tv_freight)
    TextView tv_freight;
    @BoundView(R.id.tv_total)
    TextView tv_total;
    @BoundView(R.id.tv_discount)
    TextView tv_discount;
    @BoundView(R.id.tv_discount_price)
    TextView tv_discount_price;
    @BoundView(R.id.discount_ll)
    LinearLayout discount_ll;
    @BoundView(R.id.ll_btn)
    LinearLayout ll_btn;
    @BoundView(R.id.tv_order_status)
    TextView tv_order_status;
    /**
     * Comes from the "orderId" intent extra. It is sent as order_id in every request here and is
     * passed on to the after-sale, invoice and evaluation screens.
     */
    public String orderId;
    private MyOrderAdapter myOrderAdapter;
    @BoundView(R.id.recyclerView)
    AppAdaptRecycler recyclerView;
    @BoundView(R.id.full_coupon_ll)
    LinearLayout full_coupon_ll;
    @BoundView(R.id.tv_full_coupon)
    TextView tv_full_coupon;
    @BoundView(R.id.tv_full_coupon_price)
    TextView tv_full_coupon_price;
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
    /**
     * btn_one reads "售后" or "重新申请" depending on status, but onClick opens ApplyDrawbackActivity
     * for either label.
     */
    @BoundView(isClick = true, value = R.id.btn_one)
    TextView btn_one;
    @BoundView(isClick = true, value = R.id.btn_two)
    TextView btn_two;
    /**
     * Unlike the other buttons, the text of btn_three decides what a click does, so its labels
     * must match the cases in onClick exactly.
     */
    @BoundView(isClick = true, value = R.id.btn_three)
    TextView btn_three;
    /**
     * The same list backs the adapter and is handed to the after-sale and evaluation screens, so
     * clearing or refilling it changes what both see.
     */
    public List<OrderChildBean> orderList = new ArrayList<>();
    @BoundView(isClick = true, value = R.id.ll_have_place)
    LinearLayout ll_have_place;
    /**
     * Written only by CallBack.setOnAddressRefresh.
     */
    public String addressId;//地址ID

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_detail);
        setBackTrue();
        setTitleName(getString(R.string.orderDetail));
        // If the extra is absent this is null, and null is sent as order_id.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Registering CallBack lets other screens reach this one through getAppCallBack, the same
        // lookup used for MyOrderActivity after a confirmed receipt.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        PostOrderDetail request = new PostOrderDetail(new AsyCallBack<PostOrderDetail.OrderDetailInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object rawData, PostOrderDetail.OrderDetailInfo result) throws Exception {
                // The list is replaced only when what is 0 and appended to otherwise. For example,
                // reloading a two-item order with what 0 leaves 2 rows instead of 4.
                if (what == 0) {
                    orderList.clear();
                }
                orderList.addAll(result.orderList);
                myOrderAdapter.notifyDataSetChanged();
                // A post_type of "1" is treated as pickup and hides the address and express rows.
                // Any other value, including null, takes the express branch.
                if ("1".equals(result.post_type)){
                    rl_address.setVisibility(View.GONE);
                    tv_delivery_way.setText("预约自提");
                    rl_express.setVisibility(View.GONE);
                }else {
                    rl_address.setVisibility(View.VISIBLE);
                    tv_name.setText(result.address_name);
                    tv_phone.setText(Validator.getAsteriskPhone(result.address_phone));
                    tv_address.setText(result.address_address);
                    tv_delivery_way.setText("快递配送");
                    rl_express.setVisibility(View.VISIBLE);
                    // Courier name and tracking number are joined with no separator.
                    tv_express_num.setText(result.kuaidi + result.logistics);
                }
                tv_order_num.setText(result.order_num);
                tv_order_time.setText(result.addtime);
                // A pay_type other than "2", "3" or "4" leaves tv_pay_way as it was. A null
                // pay_type makes the string switch throw NullPointerException.
                switch (result.pay_type){
                    case "2":
                        tv_pay_way.setText("微信");
                        break;
                    case "3":
                        tv_pay_way.setText("支付宝");
                        break;
                    case "4":
                        tv_pay_way.setText("余额");
                        break;
                }
                tv_freight.setText("￥"+result.cost);
                String total;
                total = "￥"+result.pay_money;
                Spannable spannable = new SpannableString(total);
                // The span starts at index 1, so the currency sign keeps its normal size and only
                // the amount is enlarged 1.5 times. For "￥12.50" (length 6) the span covers
                // indices 1 to 6.
                spannable.setSpan(new RelativeSizeSpan(1.5f), 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(spannable);
                // A row is shown only when its remark is non-null, non-empty and not the literal
                // text "null". The matching amount field is then shown with a "-￥" prefix.
                if(result.full_discount_remark != null && !result.full_discount_remark.equals("") && !result.full_discount_remark.equals("null")){
                    discount_ll.setVisibility(View.VISIBLE);
                    tv_discount.setText("(" + result.full_discount_remark + ")");
                    tv_discount_price.setText("-￥" + result.full_discount_coupon);
                }else{
                    discount_ll.setVisibility(View.GONE);
                }
                //满减
                if(result.full_reduction_remark != null && !result.full_reduction_remark.equals("") && !result.full_reduction_remark.equals("null")){
                    full_reduction_ll.setVisibility(View.VISIBLE);
                    tv_full_reduction.setText("(" + result.full_reduction_remark + ")");
                    tv_full_reduction_price.setText("-￥" + result.full_reduction_coupon);
                }else{
                    full_reduction_ll.setVisibility(View.GONE);
                }//折扣包
                if(result.discount_package_remark != null && !result.discount_package_remark.equals("") && !result.discount_package_remark.equals("null")){
                    discount_package_ll.setVisibility(View.VISIBLE);
                    tv_discount_package.setText("(" + result.discount_package_remark + ")");
                    tv_discount_package_price.setText("-￥" + result.discount_package_coupon);
                }else{
                    discount_package_ll.setVisibility(View.GONE);
                }
                // The gift row shows only its remark and no amount.
                if(result.full_gift_remark != null && !result.full_gift_remark.equals("") && !result.full_gift_remark.equals("null")){
                    full_coupon_ll.setVisibility(View.VISIBLE);
                    tv_full_coupon.setText("(" + result.full_gift_remark + ")");
                }else{
                    full_coupon_ll.setVisibility(View.GONE);
                }
                // Each status sets its own label and buttons. Statuses outside "2" to "9" change
                // nothing, and cases "2" and "5" do not touch ll_btn, so its visibility stays as
                // the layout or an earlier load left it.
                switch (result.status){
                    case "2":
                        // An order_type other than "2" or "3" leaves the previous status text.
                        if ("2".equals(result.order_type)){
                            tv_order_status.setText("菜品待取货");
                        }else if ("3".equals(result.order_type)){
                            tv_order_status.setText("商品配送中");
                        }
                        btn_one.setVisibility(View.VISIBLE);
                        btn_two.setVisibility(View.GONE);
                        btn_one.setText("售后");
                        // The pickup-code button appears only for pickup orders while in status
                        // "2".
                        if ("1".equals(result.post_type)){
                            btn_three.setVisibility(View.VISIBLE);
                            btn_three.setText("取货码");
                        }else {
                            btn_three.setVisibility(View.GONE);
                        }
                        break;
                    case "3":
                        if ("2".equals(result.order_type)){
                            tv_order_status.setText("菜品配送中");
                        }else if ("3".equals(result.order_type)){
                            tv_order_status.setText("商品配送中");
                        }
                        // Pickup orders in status "3" get no buttons at all. Delivered ones get
                        // after-sale and confirm-receipt.
                        if ("1".equals(result.post_type)){
                            ll_btn.setVisibility(View.GONE);
                        }else {
                            ll_btn.setVisibility(View.VISIBLE);
                            btn_one.setVisibility(View.VISIBLE);
                            btn_two.setVisibility(View.GONE);
                            btn_three.setVisibility(View.VISIBLE);
                            btn_one.setText("售后");
                            btn_three.setText("确认收货");
                        }
                        break;
                    case "4":
                        if ("1".equals(result.post_type)){
                            tv_order_status.setText("已取货,快去评价吧");
                            ll_btn.setVisibility(View.GONE);
                        }else {
                            tv_order_status.setText("已收货,快去评价吧");
                            ll_btn.setVisibility(View.VISIBLE);
                            btn_one.setVisibility(View.VISIBLE);
                            btn_three.setVisibility(View.VISIBLE);
                            btn_one.setText("售后");
                            btn_three.setText("去评价");
                            // This is equals called on is_invoice, so a null is_invoice throws
                            // here. Only "1" reveals the invoice button.
                            if (result.is_invoice.equals("1")){
                                btn_two.setText("查看发票");
                                btn_two.setVisibility(View.VISIBLE);
                            }else{
                                btn_two.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "5":
                        tv_order_status.setText("订单已完成");
                        btn_one.setVisibility(View.VISIBLE);
                        // Status "5" hides btn_three, so no third-button action is reachable for
                        // completed orders.
                        btn_three.setVisibility(View.GONE);
                        btn_one.setText("售后");
                        if (result.is_invoice.equals("1")){
                            btn_two.setText("查看发票");
                            btn_two.setVisibility(View.VISIBLE);
                        }else{
                            btn_two.setVisibility(View.GONE);
                        }
                        break;
                    case "6":
                        tv_order_status.setText("已过期");
                        ll_btn.setVisibility(View.VISIBLE);
                        btn_one.setVisibility(View.VISIBLE);
                        btn_two.setVisibility(View.GONE);
                        btn_three.setVisibility(View.GONE);
                        btn_one.setText("售后");
                        break;
                    case "7":
                        tv_order_status.setText("售后中");
                        // After-sale in progress ("7") and after-sale done ("9") hide the whole
                        // button bar.
                        ll_btn.setVisibility(View.GONE);
                        break;
                    case "8":
                        tv_order_status.setText("售后拒绝");
                        ll_btn.setVisibility(View.VISIBLE);
                        btn_one.setVisibility(View.VISIBLE);
                        btn_one.setText("重新申请");
                        btn_two.setVisibility(View.GONE);
                        btn_three.setVisibility(View.GONE);
                        break;
                    case "9":
                        tv_order_status.setText("已售后");
                        ll_btn.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // One of these setup calls declares ParseException. If it throws, the trace is only
        // printed and the request is never sent, but the adapter setup below still runs and the
        // list stays empty.
        try {
            request.apikey = Validator.getApiKey();
            request.device_id = BaseApplication.BasePreferences.readDeviceId();
            request.utoken = BaseApplication.BasePreferences.readToken();
            request.order_id = orderId;
            request.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This runs on every call to initView, so each reload after a confirmed receipt installs a
        // fresh layout manager and adapter over the same orderList.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        myOrderAdapter = new MyOrderAdapter(context, orderList);
        recyclerView.setAdapter(myOrderAdapter);
        myOrderAdapter.setOnItemClickListener(new MyOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The pid of the tapped item is passed as the "pid" extra to open
                // DishDetailActivity.
                context.startActivity(new Intent(context, DishDetailActivity.class).putExtra("pid", orderList.get(position).getPid()));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_one://售后
                Intent intent = new Intent(OrderDetailActivity.this, ApplyDrawbackActivity.class);
                Bundle bundle = new Bundle();
                // The order number is read from the displayed text. Before the detail response
                // arrives, it is whatever the layout shows.
                bundle.putString("orderNum", tv_order_num.getText().toString());
                bundle.putString("orderId", orderId);
                // The cast works because the field holds an ArrayList, which is Serializable.
                bundle.putSerializable("orderList", (Serializable) orderList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_two://发票
                startActivity(new Intent(OrderDetailActivity.this, ReceiptInfoActivity.class).putExtra("orderId",orderId));
                break;
            case R.id.btn_three:
                // Only the three labels set in the status switch are handled. Any other text makes
                // a click do nothing.
                switch (btn_three.getText().toString()){
                    case "取货码":
                        PostGetCode request = new PostGetCode(new AsyCallBack<PostGetCode.CodeInfo>() {
                            @Override
                            public void onSuccess(String toast, int what, Object rawData, PostGetCode.CodeInfo result) throws Exception {
                                // The dialog gets the QR code, order number and fetch code from
                                // the PostGetCode response.
                                TakeCodeDialog dialog = new TakeCodeDialog(context, result.qrcode, result.order_num, result.fetch_code) {
                                };
                                dialog.show();
                            }

                            @Override
                            public void onFail(String toast, int what) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        try {
                            request.apikey = Validator.getApiKey();
                            request.device_id = BaseApplication.BasePreferences.readDeviceId();
                            request.utoken = BaseApplication.BasePreferences.readToken();
                            request.order_id = orderId;
                            request.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The same three extras as the after-sale screen are sent: displayed order
                    // number, order id and the item list.
                    case "去评价":
                        intent = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
                        bundle = new Bundle();
                        bundle.putString("orderNum", tv_order_num.getText().toString());
                        bundle.putString("orderId", orderId);
                        bundle.putSerializable("orderList", (Serializable) orderList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "确认收货":
                        // Confirming receipt is offered only to delivered orders in status "3".
                        PostVerifyOk request2 = new PostVerifyOk(new AsyCallBack<PostVerifyOk.VerifyInfo>() {
                            @Override
                            public void onSuccess(String toast, int what, Object rawData, PostVerifyOk.VerifyInfo result) throws Exception {
                                // This screen and the order list screen are refreshed only when the
                                // server returns code "200"; the toast is shown either way.
                                if ("200".equals(result.code)){
                                    // Calling initView again re-sends the detail request. The new
                                    // status then replaces the buttons, typically removing the
                                    // confirm-receipt action.
                                    initView();
                                    MyOrderActivity.CallBack callBack = (MyOrderActivity.CallBack) getAppCallBack(MyOrderActivity.class);
                                    // The order list is open only when the order was reached from it.
                                    if (callBack != null) {
                                        callBack.setOnRefresh();
                                    }
                                }
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int what) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        try {
                            request2.apikey = Validator.getApiKey();
                            request2.device_id = BaseApplication.BasePreferences.readDeviceId();
                            request2.utoken = BaseApplication.BasePreferences.readToken();
                            request2.order_id = orderId;
                            request2.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }

                break;
            case R.id.ll_have_place://选择地址

                // Opens the address list with type "orderDetail" and isChoose "1".
                startActivity(new Intent(OrderDetailActivity.this, AddressListActivity.class).putExtra("type","orderDetail").putExtra("isChoose","1"));

                break;
        }

    }
    /**
     * Updates only the on-screen address, showing the phone through Validator.getAsteriskPhone,
     * and keeps the new id in addressId. No request is sent from here.
     */
    public class CallBack implements AppCallBack{

        //刷新信息
        public void setOnAddressRefresh(String name,String phone,String address,String addressId){
            tv_name.setText(name);
            tv_phone.setText(Validator.getAsteriskPhone(phone));
            tv_address.setText(address);
            OrderDetailActivity.this.addressId = addressId;
        }
    }
}
