/*
 * Shows a confirmation screen for a single item ordered in quantity one, then creates the order.
 * initData sends PostOrderConfirm and uses its response to fill in the address, the item row,
 * freight, the optional discount rows, the coupon deduction and the payable total. onCreate calls
 * initData with an empty coupon id, and the coupon dialog calls it again with the chosen id so the
 * server reprices the order. Invoice choices from ReceiptDialog and address updates from CallBack
 * are kept in fields. The confirm button sends those fields with PostCreateOrder and hands the
 * result to PayActivity.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.ConfirmOrderAdapter;
import com.lc.zhimiaoapp.bean.CouponBean;
import com.lc.zhimiaoapp.bean.OrderConfirmBean;
import com.lc.zhimiaoapp.bean.ReasonBean;
import com.lc.zhimiaoapp.conn.PostCreateOrder;
import com.lc.zhimiaoapp.conn.PostOrderConfirm;
import com.lc.zhimiaoapp.dialog.CouponDialog;
import com.lc.zhimiaoapp.dialog.ReceiptDialog;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页面
 */

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lists the confirmed item; it is backed by the shared list field through the adapter that
     * initData creates.
     */
    @BoundView(R.id.recyclerView)
    AppAdaptRecycler recyclerView;
    @BoundView(isClick = true, value = R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BoundView(isClick = true, value = R.id.rl_receipt)
    RelativeLayout rl_receipt;
    @BoundView(isClick = true, value = R.id.ll_deliveryWay)
    LinearLayout ll_deliveryWay;
    /**
     * Shown together with the name, phone and address when an address is known; it and ll_no_place
     * are always set to opposite visibilities.
     */
    @BoundView(isClick = true, value = R.id.ll_have_place)
    LinearLayout ll_have_place;
    /**
     * Shown when no address is known; the confirm handler reads its visibility to decide whether
     * an address is still missing.
     */
    @BoundView(isClick = true, value = R.id.ll_no_place)
    LinearLayout ll_no_place;
    @BoundView(R.id.tv_name)
    TextView tv_name;
    @BoundView(R.id.tv_phone)
    TextView tv_phone;
    @BoundView(R.id.tv_address)
    TextView tv_address;
    @BoundView(R.id.tv_freight)
    TextView tv_freight;
    @BoundView(R.id.tv_discount)
    TextView tv_discount;
    @BoundView(R.id.tv_discount_price)
    TextView tv_discount_price;
    @BoundView(R.id.tv_full_reduction)
    TextView tv_full_reduction;
    @BoundView(R.id.tv_full_reduction_price)
    TextView tv_full_reduction_price;
    @BoundView(R.id.tv_full_coupon)
    TextView tv_full_coupon;
    @BoundView(R.id.tv_full_coupon_price)
    TextView tv_full_coupon_price;
    @BoundView(R.id.tv_discount_package)
    TextView tv_discount_package;
    @BoundView(R.id.tv_discount_package_price)
    TextView tv_discount_package_price;
    @BoundView(R.id.tv_coupon)
    TextView tv_coupon;
    @BoundView(R.id.tv_total)
    TextView tv_total;
    @BoundView(isClick = true, value = R.id.tv_confirm)
    TextView tv_confirm;
    @BoundView(R.id.tv_usable)
    TextView tv_usable;
    @BoundView(R.id.tv_count)
    TextView tv_count;
    /**
     * Hidden for self pickup (postType "1") and shown for express delivery.
     */
    @BoundView(R.id.rl_address)
    RelativeLayout rl_address;
    @BoundView(R.id.et_msg)
    EditText et_msg;
    /**
     * initData first sets this from postType, and a successful response replaces it with the first
     * entry of reasonList.
     */
    @BoundView(R.id.tv_delivery_way)
    TextView tv_delivery_way;

    /**
     * Each of these four discount rows is visible only when the response field that drives it is
     * neither null, empty nor the literal text "null".
     */
    @BoundView(R.id.discount_ll)
    LinearLayout discount_ll;
    @BoundView(R.id.full_reduction_ll)
    LinearLayout full_reduction_ll;
    @BoundView(R.id.full_coupon_ll)
    LinearLayout full_coupon_ll;
    @BoundView(R.id.discount_package_ll)
    LinearLayout discount_package_ll;

    /**
     * Holds at most one bean, rebuilt on each confirm response; the adapter reads this same list
     * object.
     */
    private List<OrderConfirmBean> list = new ArrayList<>();
    /**
     * Coupons offered by CouponDialog; refilled from each confirm response.
     */
    private List<CouponBean> couponList = new ArrayList<>();
    private ConfirmOrderAdapter confirmOrderAdapter;
    /**
     * "1" means self pickup; any other value, including null when the intent has no extra, means
     * express delivery.
     */
    private String postType = "";
    /**
     * Coupon id from the latest initData call; the create request sends it, so the order uses the
     * coupon it was priced with.
     */
    private String cid = "";
    /**
     * pay_money from the latest confirm response, passed on to PayActivity.
     */
    private String totalMoney = "0.00";
    /**
     * Empty until the server returns a default address or CallBack supplies one; both requests
     * send it.
     */
    private String addressId = "";
    private List<ReasonBean> reasonList = new ArrayList<>();

    /**
     * Invoice settings prefill ReceiptDialog and are sent with the order; is_invoice stays null
     * until the dialog is confirmed.
     */
    public String ticket_type = "1";
    public String top_type = "1";
    public String top_name;
    public String top_number;
    public String content_type = "1";
    public String is_invoice;
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setBackTrue();
        setTitleName(getString(R.string.confirmOrder));
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // postType and pid must be read before initData, because it uses both for the display and
        // the request.
        postType = getIntent().getStringExtra("post_type");
        pid = getIntent().getStringExtra("pid");
        // An empty coupon id asks for prices with no coupon chosen.
        initData("");
        // Registers CallBack, whose setOnAddressRefresh updates the shown address and addressId.
        setAppCallBack(new CallBack());
    }


    /**
     * 订单确认页
     *
     * @param cid 优惠券id
     */
    private void initData(String cid) {
        // Kept so the later create request sends the same coupon this pricing used.
        this.cid = cid;
        if ("1".equals(postType)) {
            tv_delivery_way.setText("预约自提");
            rl_address.setVisibility(View.GONE);
        } else {
            tv_delivery_way.setText("快递配送");
            rl_address.setVisibility(View.VISIBLE);
        }
        tv_delivery_way.setTextColor(getResources().getColor(R.color.textBlack21));
        PostOrderConfirm postOrderConfirm = new PostOrderConfirm(new AsyCallBack<PostOrderConfirm.ConfirmInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostOrderConfirm.ConfirmInfo info) throws Exception {
                // is_address "1" means the response includes an address; its itemid becomes
                // addressId.
                if ("1".equals(info.is_address)) {
                    ll_no_place.setVisibility(View.GONE);
                    ll_have_place.setVisibility(View.VISIBLE);
                    tv_name.setText(info.name);
                    tv_phone.setText(Validator.getAsteriskPhone(info.phone));
                    // The four address parts are joined without separators.
                    tv_address.setText(info.sheng + info.shi + info.qu + info.address);
                    addressId = info.itemid;
                } else {
                    ll_no_place.setVisibility(View.VISIBLE);
                    ll_have_place.setVisibility(View.GONE);
                }
                // Cleared so repeated initData calls show one item rather than adding copies.
                list.clear();
                OrderConfirmBean confirmBean = new OrderConfirmBean();
                confirmBean.setId(info.id);
                confirmBean.setCate_id(info.cate_id);
                confirmBean.setTitle(info.title);
                confirmBean.setContent(info.content);
                confirmBean.setArt_img(info.art_img);
                confirmBean.setPrice(info.price);
                confirmBean.setM_price(info.m_price);
                list.add(confirmBean);
                // confirmOrderAdapter is only assigned at the end of initData, so this line needs
                // the callback to run after initData has returned.
                confirmOrderAdapter.notifyDataSetChanged();
                String s = "￥" + info.cost;
                SpannableString spannableString = new SpannableString(s);
                // The span starts at index 1, so only the amount is enlarged and the currency sign
                // keeps its size; for "￥12.00", characters 1 to 6 are drawn at 1.5x.
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_freight.setText(spannableString);

                //优惠券
                if (info.discount_coupon != null && !info.discount_coupon.equals("") && !info.discount_coupon.equals("null")) {
                    // The row label shows the server remark in parentheses, and the amount is
                    // shown as a negative price.
                    discount_ll.setVisibility(View.VISIBLE);
                    tv_discount.setText("(" + info.discount_sale_remark + ")");
                    String s1 = "-￥" + info.discount_coupon;
                    SpannableString spannableString1 = new SpannableString(s1);
                    // The span starts at index 2 to skip the two-character "-￥" prefix, so only
                    // the digits are enlarged.
                    spannableString1.setSpan(new RelativeSizeSpan(1.5f), 2, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_discount_price.setText(spannableString1);
                }else {
                    discount_ll.setVisibility(View.GONE);
                }
                //满减
                if (info.reduction_coupon != null && !info.reduction_coupon.equals("") && !info.reduction_coupon.equals("null")) {
                    full_reduction_ll.setVisibility(View.VISIBLE);
                    tv_full_reduction.setText("(" + info.reduction_sale_remark + ")");
                    String s1 = "-￥" + info.reduction_coupon;
                    SpannableString spannableString1 = new SpannableString(s1);
                    spannableString1.setSpan(new RelativeSizeSpan(1.5f), 2, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_full_reduction_price.setText(spannableString1);
                }else {
                    full_reduction_ll.setVisibility(View.GONE);
                }

                //套餐
                if (info.package_coupon != null && !info.package_coupon.equals("") && !info.package_coupon.equals("null")) {
                    discount_package_ll.setVisibility(View.VISIBLE);
                    tv_discount_package.setText("(" + info.package_sale_remark + ")");
                    String s1 = "-￥" + info.package_coupon;
                    SpannableString spannableString1 = new SpannableString(s1);
                    spannableString1.setSpan(new RelativeSizeSpan(1.5f), 2, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_discount_package_price.setText(spannableString1);
                }else {
                    discount_package_ll.setVisibility(View.GONE);
                }

                //满赠
                if (info.give_coupon_sale_remark != null && !info.give_coupon_sale_remark.equals("") && !info.give_coupon_sale_remark.equals("null")) {
                    // The gift row shows only the remark; no amount is displayed for it.
                    full_coupon_ll.setVisibility(View.VISIBLE);
                    tv_full_coupon.setText("(" + info.give_coupon_sale_remark + ")");
                }else {
                    full_coupon_ll.setVisibility(View.GONE);
                }

                // The server's coupon deduction replaces the text that the coupon dialog's onSure
                // set just before it called initData.
                String s1 = "-￥" + info.coupon;
                SpannableString spannableString1 = new SpannableString(s1);
                spannableString1.setSpan(new RelativeSizeSpan(1.5f), 2, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_coupon.setText(spannableString1);

                // The count is fixed at one, matching num "1" in both requests.
                tv_count.setText("共1份");
                totalMoney = info.pay_money;
                String s2 = "￥" + totalMoney;
                SpannableString spannableString2 = new SpannableString(s2);
                spannableString2.setSpan(new RelativeSizeSpan(1.5f), 1, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(spannableString2);
                // Only a callback type of 0 clears the coupon and reason lists; for any other type
                // the new entries are added after the old ones.
                if (type == 0) {
                    couponList.clear();
                    reasonList.clear();
                }
                couponList.addAll(info.couponList);
                // The usable count comes from this response's coupon list alone, not from the
                // accumulated couponList.
                tv_usable.setText(info.couponList.size() + "张可用");
                reasonList.addAll(info.reasonList);

                // This needs reasonList to be non-empty, because get(0) throws when it is empty;
                // the first reason's text replaces the delivery label.
                tv_delivery_way.setText(reasonList.get(0).getReason());
                tv_delivery_way.setTextColor(getResources().getColor(R.color.textBlack21));
            }
        });
        // If one of these setup calls throws ParseException, the trace is printed and execute is
        // never reached, so no request is sent.
        try {
            postOrderConfirm.apikey = Validator.getApiKey();
            postOrderConfirm.device_id = BaseApplication.BasePreferences.readDeviceId();
            postOrderConfirm.utoken = BaseApplication.BasePreferences.readToken();
            postOrderConfirm.num = "1";
            postOrderConfirm.cid = cid;
            postOrderConfirm.pid = pid;
            // Empty on the first load; later calls send whichever address was shown last.
            postOrderConfirm.address_id = addressId;
            postOrderConfirm.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each initData call creates a fresh layout manager and adapter over the same list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        confirmOrderAdapter = new ConfirmOrderAdapter(context, list);
        recyclerView.setAdapter(confirmOrderAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //优惠券选择
            case R.id.ll_coupon:
                // The dialog receives the couponList object itself, so it sees whatever the latest
                // response put there.
                new CouponDialog(context, couponList) {
                    @Override
                    protected void onSure(String price, String cid) {
                        // Shows the chosen amount at once, then initData reprices with that coupon
                        // id and overwrites tv_coupon from the response.
                        String s1 = "-￥" + price;
                        SpannableString spannableString1 = new SpannableString(s1);
                        spannableString1.setSpan(new RelativeSizeSpan(1.5f), 2, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ConfirmOrderActivity.this.tv_coupon.setText(spannableString1);
                        ConfirmOrderActivity.this.initData(cid);
                    }
                }.show();
                break;
            case R.id.ll_have_place:
                // Opens the address list in choose mode (isChoose "1") with type "order";
                // ll_no_place below opens the same screen.
                startActivity(new Intent(this, AddressListActivity.class).putExtra("type", "order").putExtra("isChoose", "1"));
                break;
            case R.id.ll_no_place:
                startActivity(new Intent(this, AddressListActivity.class).putExtra("type", "order").putExtra("isChoose", "1"));
                break;
            case R.id.rl_receipt:
                // The dialog is prefilled with the current invoice fields, so reopening it shows
                // the last confirmed choice.
                new ReceiptDialog(context, false, ticket_type, top_type, top_name, top_number, content_type) {
                    @Override
                    protected void onSure(String isInvoice, String ticketType, String topType, String topName, String topNumber, boolean isChecked) {
                        ConfirmOrderActivity activity = ConfirmOrderActivity.this;
                        activity.is_invoice = isInvoice;
                        activity.ticket_type = ticketType;
                        activity.top_type = topType;
                        activity.top_name = topName;
                        activity.top_number = topNumber;
                        // The dialog's checkbox is stored as content_type "1" when checked and "0"
                        // when not.
                        if (isChecked) {
                            activity.content_type = "1";
                        } else {
                            activity.content_type = "0";
                        }
                    }
                }.show();
                break;
            case R.id.tv_confirm:
                // An address is required only for delivery; for self pickup the order proceeds
                // even while ll_no_place is visible.
                if (ll_no_place.getVisibility() == View.VISIBLE && !"1".equals(postType)) {
                    UtilToast.show("请选择收货地址");
                    return;
                }
                PostCreateOrder postCreateOrder = new PostCreateOrder(new AsyCallBack<PostCreateOrder.CreateOrderInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostCreateOrder.CreateOrderInfo info) throws Exception {
                        // Passes the order number, the total from the last confirm response and
                        // the returned balance to PayActivity; finish() removes this screen so it
                        // is not returned to after payment.
                        startActivity(new Intent(ConfirmOrderActivity.this, PayActivity.class).putExtra("orderNum", info.order_num).putExtra("orderType", "2").putExtra("isCar", "0").putExtra("num", "1").putExtra("isScan", false).putExtra("totalMoney", totalMoney).putExtra("balance", info.balance));
                        finish();
                    }
                });
                try {
                    postCreateOrder.apikey = Validator.getApiKey();
                    postCreateOrder.device_id = BaseApplication.BasePreferences.readDeviceId();
                    postCreateOrder.utoken = BaseApplication.BasePreferences.readToken();
                    postCreateOrder.pid = pid;
                    postCreateOrder.PostType = postType;
                    postCreateOrder.num = "1";
                    // Coupon id and address id are the ones last used or shown, so the order
                    // matches the displayed pricing.
                    postCreateOrder.cid = cid;
                    postCreateOrder.address_id = addressId;
                    postCreateOrder.is_invoice = is_invoice;
                    postCreateOrder.ticket_type = ticket_type;
                    postCreateOrder.top_type = top_type;
                    postCreateOrder.top_name = top_name;
                    postCreateOrder.top_number = top_number;
                    postCreateOrder.content_type = content_type;
                    // The buyer's note is read from the text box at the moment of submission.
                    postCreateOrder.remark = et_msg.getText().toString();
                    postCreateOrder.execute();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * An inner class, so it can write the activity's views and addressId directly; it updates the
     * display only and does not call initData to reprice.
     */
    public class CallBack implements AppCallBack {

        /**
         * The detail string is shown as given, unlike initData, which builds the address from four
         * parts; the two address layouts are switched so the confirm check passes.
         */
        public void setOnAddressRefresh(String name, String phone, String addressDetail, String id) {
            tv_name.setText(name);
            tv_phone.setText(Validator.getAsteriskPhone(phone));
            tv_address.setText(addressDetail);
            addressId = id;
            ll_no_place.setVisibility(View.GONE);
            ll_have_place.setVisibility(View.VISIBLE);
        }
    }
}
