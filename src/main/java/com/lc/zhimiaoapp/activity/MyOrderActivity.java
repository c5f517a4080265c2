/*
 * Shows the user's orders in one XRecyclerView under four tab headers, each tab loading from its
 * own request class, and sends each row's buttons to invoice, refund, code, confirmation,
 * evaluation and detail actions. The current tab is held in orderType ("0" to "3") and the last
 * requested page in page. Tab clicks, pull-to-refresh and CallBack.setOnRefresh go back to page 1
 * and replace the list, while load-more moves page forward and appends. All four loaders write
 * into the one list the adapter was built on, then switch between the list and the empty view.
 * Invoice choices from the receipt dialog stay in the activity's public fields, so the next dialog
 * opens with them.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.MyOrderNoAdapter;
import com.lc.zhimiaoapp.bean.OrderParentBean;
import com.lc.zhimiaoapp.conn.PostGetCode;
import com.lc.zhimiaoapp.conn.PostOrderAll;
import com.lc.zhimiaoapp.conn.PostReadyTake;
import com.lc.zhimiaoapp.conn.PostReapply;
import com.lc.zhimiaoapp.conn.PostRemaineval;
import com.lc.zhimiaoapp.conn.PostServer;
import com.lc.zhimiaoapp.conn.PostVerifyOk;
import com.lc.zhimiaoapp.dialog.ReceiptDialog;
import com.lc.zhimiaoapp.dialog.TakeCodeDialog;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick handles only the four tab headers, the RelativeLayouts bound with isClick = true.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Invoice form state. onCreate sets ticket_type, top_type and content_type to "1", while
     * top_name, top_number and is_invoice start null. Each receipt dialog opens with these values,
     * and its onSure overwrites them before the reapply request reads them.
     */
    public String content_type;
    public String is_invoice;
    @BoundView(R.id.line_all)
    View line_all;
    @BoundView(R.id.line_readyEvaluate)
    View line_readyEvaluate;
    @BoundView(R.id.line_readyTake)
    View line_readyTake;
    @BoundView(R.id.line_service)
    View line_service;
    @BoundView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BoundView(R.id.ll_empty)
    LinearLayout ll_empty;
    private MyOrderNoAdapter myOrderNoAdapter;
    @BoundView(R.id.recyclerView_order)
    XRecyclerView recyclerViewOrder;
    @BoundView(isClick = true, value = R.id.rl_all)
    RelativeLayout rl_all;
    @BoundView(isClick = true, value = R.id.rl_readyEvaluate)
    RelativeLayout rl_readyEvaluate;
    @BoundView(isClick = true, value = R.id.rl_readyTake)
    RelativeLayout rl_readyTake;
    @BoundView(isClick = true, value = R.id.rl_service)
    RelativeLayout rl_service;
    public String ticket_type;
    public String top_name;
    public String top_number;
    public String top_type;
    @BoundView(R.id.tv_all)
    TextView tv_all;
    @BoundView(R.id.tv_readyEvaluate)
    TextView tv_readyEvaluate;
    @BoundView(R.id.tv_readyTake)
    TextView tv_readyTake;
    @BoundView(R.id.tv_service)
    TextView tv_service;
    /**
     * The adapter holds this same instance, so the loaders clear and append in place and never
     * assign a new list.
     */
    private List<OrderParentBean> list = new ArrayList<>();
    /**
     * Last requested page for the current tab. Tab changes and refreshes set it to 1, and
     * load-more raises it before each request.
     */
    private int page = 1;
    /**
     * Current tab code as set in onClick: "0" rl_all, "1" rl_readyTake, "2" rl_readyEvaluate, "3"
     * rl_service. onCreate overwrites it from the Intent's "type" extra.
     */
    private String orderType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setBackTrue();
        setTitleName("我的订单");
        // The launching Intent must carry a "type" extra. A switch on a null String throws
        // NullPointerException in initData, and a value outside "0" to "3" selects no tab and
        // loads nothing.
        this.orderType = getIntent().getStringExtra("type");
        this.ticket_type = "1";
        this.top_type = "1";
        this.content_type = "1";
        initData();
        initView();
        // Registers CallBack with the base activity. Its setOnRefresh reloads page 1 of whichever
        // tab is current at the moment it is called.
        setAppCallBack(new CallBack());
    }

    /**
     * Picks the tab named by orderType through onClick, which resets page, restyles the headers
     * and requests page 1 with type 0. It then requests page 1 of the same tab once more.
     * Pull-to-refresh also runs this method.
     */
    private void initData() {
        switch (this.orderType) {
            case "0":
                onClick(this.rl_all);
                initAllData(0, 1);
                break;
            case "1":
                onClick(this.rl_readyTake);
                initTakeData(0, 1);
                break;
            case "2":
                onClick(this.rl_readyEvaluate);
                initEvaluateData(0, 1);
                break;
            case "3":
                onClick(this.rl_service);
                initServerData(0, 1);
                break;
        }
    }

    /**
     * Reload hook that the row actions also use after a successful reapply or confirmation. Unlike
     * onClick, it leaves the tab styling alone and only resets page and replaces the list.
     */
    public class CallBack implements AppCallBack {

        public void setOnRefresh() {
            page = 1;
            switch (orderType) {
                case "0":
                    initAllData(0, 1);
                    break;
                case "1":
                    initTakeData(0, 1);
                    break;
                case "2":
                    initEvaluateData(0, 1);
                    break;
                case "3":
                    initServerData(0, 1);
                    break;
            }
        }
    }

    /**
     * Loads one page for tab "3" through PostServer. type goes to execute and returns as type2: 0
     * clears the list first (refresh) and 1 appends (load more). The page parameter shadows the
     * field, so the argument is what gets sent; for example, onLoadMore passes 2 on its first
     * call.
     */
    private void initServerData(final int type, int page) {
        PostServer post = new PostServer(new AsyCallBack<PostServer.OrderAllInfo>() {
            @Override
            public void onSuccess(String toast, int type2, Object o, PostServer.OrderAllInfo info) throws Exception {
                if (type2 == 0) {
                    list.clear();
                }
                list.addAll(info.orderList);
                myOrderNoAdapter.notifyDataSetChanged();
                // The empty check runs after the merge, so an empty load-more page keeps the
                // existing rows.
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    ll_bg.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    recyclerViewOrder.setVisibility(View.GONE);
                    return;
                }
                // With at least one row, the container goes back to the gray background and the
                // empty view is hidden.
                ll_bg.setBackgroundColor(getResources().getColor(R.color.bgGray_f6));
                ll_empty.setVisibility(View.GONE);
                recyclerViewOrder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String toast, int type2) throws Exception {
                // Both indicators are stopped because this one callback serves refresh (type 0)
                // and load-more (type 1) requests alike.
                recyclerViewOrder.loadMoreComplete();
                recyclerViewOrder.refreshComplete();
            }
        });
        // If any call in this block throws ParseException, the request is not executed and only
        // the stack trace is printed.
        try {
            post.apikey = Validator.getApiKey();
            post.utoken = BaseApplication.BasePreferences.readToken();
            post.page = page;
            post.device_id = BaseApplication.BasePreferences.readDeviceId();
            post.execute(type);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as initServerData, for tab "2" through PostRemaineval: type 0 replaces the list
     * and type 1 appends.
     */
    private void initEvaluateData(final int type, int page) {
        PostRemaineval post = new PostRemaineval(new AsyCallBack<PostRemaineval.OrderAllInfo>() {
            @Override
            public void onSuccess(String toast, int type2, Object o, PostRemaineval.OrderAllInfo info) throws Exception {
                if (type2 == 0) {
                    list.clear();
                }
                list.addAll(info.orderList);
                myOrderNoAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    ll_bg.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    recyclerViewOrder.setVisibility(View.GONE);
                    return;
                }
                ll_bg.setBackgroundColor(getResources().getColor(R.color.bgGray_f6));
                ll_empty.setVisibility(View.GONE);
                recyclerViewOrder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String toast, int type2) throws Exception {
                recyclerViewOrder.loadMoreComplete();
                recyclerViewOrder.refreshComplete();
            }
        });
        try {
            post.apikey = Validator.getApiKey();
            post.utoken = BaseApplication.BasePreferences.readToken();
            post.page = page;
            post.device_id = BaseApplication.BasePreferences.readDeviceId();
            post.execute(type);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as initServerData, for tab "1" through PostReadyTake.
     */
    private void initTakeData(final int type, int page) {
        PostReadyTake post = new PostReadyTake(new AsyCallBack<PostReadyTake.OrderAllInfo>() {
            @Override
            public void onSuccess(String toast, int type2, Object o, PostReadyTake.OrderAllInfo info) throws Exception {
                if (type2 == 0) {
                    list.clear();
                }
                list.addAll(info.orderList);
                myOrderNoAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    ll_bg.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    recyclerViewOrder.setVisibility(View.GONE);
                    return;
                }
                ll_bg.setBackgroundColor(getResources().getColor(R.color.bgGray_f6));
                ll_empty.setVisibility(View.GONE);
                recyclerViewOrder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String toast, int type2) throws Exception {
                recyclerViewOrder.loadMoreComplete();
                recyclerViewOrder.refreshComplete();
            }
        });
        try {
            post.apikey = Validator.getApiKey();
            post.utoken = BaseApplication.BasePreferences.readToken();
            post.page = page;
            post.device_id = BaseApplication.BasePreferences.readDeviceId();
            post.execute(type);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as initServerData, for tab "0" through PostOrderAll, the default tab in onClick's
     * first branch.
     */
    private void initAllData(final int type, int page) {
        PostOrderAll post = new PostOrderAll(new AsyCallBack<PostOrderAll.OrderAllInfo>() {
            @Override
            public void onSuccess(String toast, int type2, Object o, PostOrderAll.OrderAllInfo info) throws Exception {
                if (type2 == 0) {
                    list.clear();
                }
                list.addAll(info.orderList);
                myOrderNoAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    ll_bg.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    recyclerViewOrder.setVisibility(View.GONE);
                    return;
                }
                ll_bg.setBackgroundColor(getResources().getColor(R.color.bgGray_f6));
                ll_empty.setVisibility(View.GONE);
                recyclerViewOrder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String toast, int type2) throws Exception {
                recyclerViewOrder.loadMoreComplete();
                recyclerViewOrder.refreshComplete();
            }
        });
        try {
            post.apikey = Validator.getApiKey();
            post.utoken = BaseApplication.BasePreferences.readToken();
            post.page = page;
            post.device_id = BaseApplication.BasePreferences.readDeviceId();
            post.execute(type);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        this.recyclerViewOrder.setLayoutManager(new LinearLayoutManager(this.context));
        // The adapter gets the very list the loaders mutate, which is why each loader only has to
        // call notifyDataSetChanged.
        this.myOrderNoAdapter = new MyOrderNoAdapter(this.context, this.list);
        this.recyclerViewOrder.setAdapter(this.myOrderNoAdapter);
        // Every handler below maps the adapter position to the list with position - 1. Position 1
        // is list index 0, so reported positions run one ahead of the list.
        this.myOrderNoAdapter.setOnItemClickListener(new MyOrderNoAdapter.OnItemClickListener() {
            @Override
            public void onBtnReceiptClick(View view, final int position) {
                // Orders whose is_invoice equals "1" open ReceiptInfoActivity with their id. Any
                // other value, null included, opens ReceiptDialog instead.
                if ("1".equals(list.get(position - 1).getIs_invoice())) {
                    startActivity(new Intent(MyOrderActivity.this, ReceiptInfoActivity.class).putExtra("orderId", list.get(position - 1).getItemid()));
                    return;
                }
                // The dialog is prefilled from the activity fields, so it shows the last choices
                // made on this screen, or the "1" defaults set in onCreate.
                ReceiptDialog dialog = new ReceiptDialog(context, false, MyOrderActivity.this.ticket_type, MyOrderActivity.this.top_type, MyOrderActivity.this.top_name, MyOrderActivity.this.top_number, MyOrderActivity.this.content_type) {
                    @Override
                    protected void onSure(String is_invoice, String ticket_type, String top_type, String top_name, String top_number, boolean content_type) {
                        MyOrderActivity.this.is_invoice = is_invoice;
                        MyOrderActivity.this.ticket_type = ticket_type;
                        MyOrderActivity.this.top_type = top_type;
                        MyOrderActivity.this.top_name = top_name;
                        MyOrderActivity.this.top_number = top_number;
                        // The dialog returns content_type as a boolean. It is stored as "1" for
                        // true and "0" for false, the string form that PostReapply sends.
                        if (content_type) {
                            MyOrderActivity.this.content_type = "1";
                        } else {
                            MyOrderActivity.this.content_type = "0";
                        }
                        // Sends the stored invoice choices for this row's order. A failure only
                        // shows the toast and leaves the dialog open, so the user can try again.
                        PostReapply postReapply = new PostReapply(new AsyCallBack<PostReapply.ReapplyInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o, PostReapply.ReapplyInfo info) throws Exception {
                                // Only code "200" closes the dialog and reloads page 1 of the
                                // current tab. The toast is shown in either case.
                                if ("200".equals(info.code)) {
                                    dismiss();
                                    new CallBack().setOnRefresh();
                                }
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        try {
                            postReapply.apikey = Validator.getApiKey();
                            postReapply.device_id = BaseApplication.BasePreferences.readDeviceId();
                            postReapply.order_id = list.get(position - 1).getItemid();
                            postReapply.utoken = BaseApplication.BasePreferences.readToken();
                            postReapply.content_type = MyOrderActivity.this.content_type;
                            postReapply.is_invoice = MyOrderActivity.this.is_invoice;
                            postReapply.ticket_type = MyOrderActivity.this.ticket_type;
                            postReapply.top_name = MyOrderActivity.this.top_name;
                            postReapply.top_number = MyOrderActivity.this.top_number;
                            postReapply.top_type = MyOrderActivity.this.top_type;
                            postReapply.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                };
                dialog.show();
            }

            @Override
            public void onBtnOneClick(View view, int position) {
                // Opens ApplyDrawbackActivity with the order number, the id and the child items.
                // The child list is cast to Serializable so it can go into the Bundle.
                Intent intent = new Intent(MyOrderActivity.this, ApplyDrawbackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", list.get(position - 1).getOrder_num());
                bundle.putString("orderId", list.get(position - 1).getItemid());
                bundle.putSerializable("orderList", (Serializable) list.get(position - 1).getChildBeans());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onBtnTwoClick(View view, int position) {
                // Status "2" shows the pickup code, "3" confirms the order, anything else opens evaluation
                String status = list.get(position - 1).getStatus();
                // equals is called on the status itself, so the row's order must have a non-null
                // status.
                if (!status.equals("2")) {
                    if (!status.equals("3")) {
                        Intent intent = new Intent(MyOrderActivity.this, EvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNum", list.get(position - 1).getOrder_num());
                        bundle.putString("orderId", list.get(position - 1).getItemid());
                        bundle.putSerializable("orderList", (Serializable) list.get(position - 1).getChildBeans());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }
                    // Status "3": PostVerifyOk confirms the order on the server for this row's id.
                    PostVerifyOk post = new PostVerifyOk(new AsyCallBack<PostVerifyOk.VerifyInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, PostVerifyOk.VerifyInfo info) throws Exception {
                            // A confirmed order reloads page 1 of the current tab.
                            if ("200".equals(info.code)) {
                                new CallBack().setOnRefresh();
                            }
                            UtilToast.show(toast);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(toast);
                        }
                    });
                    try {
                        post.apikey = Validator.getApiKey();
                        post.device_id = BaseApplication.BasePreferences.readDeviceId();
                        post.utoken = BaseApplication.BasePreferences.readToken();
                        post.order_id = list.get(position - 1).getItemid();
                        post.execute();
                        // The try and catch paths both return, so the code request below runs only
                        // for status "2".
                        return;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Status "2": PostGetCode fetches the order's code. A success shows only the
                // dialog, and only a failure shows a toast.
                PostGetCode post = new PostGetCode(new AsyCallBack<PostGetCode.CodeInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostGetCode.CodeInfo info) throws Exception {
                        // Anonymous subclass with no overrides, built from the qrcode, order_num
                        // and fetch_code that the server returns.
                        new TakeCodeDialog(context, info.qrcode, info.order_num, info.fetch_code) {
                        }.show();
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        UtilToast.show(toast);
                    }
                });
                try {
                    post.apikey = Validator.getApiKey();
                    post.device_id = BaseApplication.BasePreferences.readDeviceId();
                    post.utoken = BaseApplication.BasePreferences.readToken();
                    post.order_id = list.get(position - 1).getItemid();
                    post.execute();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBtnThreeClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                // A tap on the row itself opens OrderDetailActivity for that order's id.
                startActivity(new Intent(MyOrderActivity.this, OrderDetailActivity.class).putExtra("orderId", list.get(position - 1).getItemid()));
            }
        });
        this.recyclerViewOrder.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through initData, so it also re-selects the current tab,
                // resets page to 1 and replaces the list.
                initData();
            }

            @Override
            public void onLoadMore() {
                // page moves forward before the request. Starting from 1, the first load-more
                // sends page 2 with type 1, and that page is appended to the rows already shown.
                page++;
                // An unknown orderType loads nothing.
                switch (orderType) {
                    case "0":
                        initAllData(1, page);
                        break;
                    case "1":
                        initTakeData(1, page);
                        break;
                    case "2":
                        initEvaluateData(1, page);
                        break;
                    case "3":
                        initServerData(1, page);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch resets page, records the tab code, colours its own label
        // bg_green_gradient_middle and the others textBlack21, shows only its indicator line and
        // requests page 1 with type 0. Any other view id does nothing.
        int id = v.getId();
        if (id == R.id.rl_all) {
            this.page = 1;
            this.orderType = "0";
            this.tv_all.setTextColor(getResources().getColor(R.color.bg_green_gradient_middle));
            this.tv_readyTake.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_readyEvaluate.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_service.setTextColor(getResources().getColor(R.color.textBlack21));
            // Hidden indicator lines are INVISIBLE and keep their space, so the tab layout does
            // not shift.
            this.line_all.setVisibility(View.VISIBLE);
            this.line_readyTake.setVisibility(View.INVISIBLE);
            this.line_readyEvaluate.setVisibility(View.INVISIBLE);
            this.line_service.setVisibility(View.INVISIBLE);
            initAllData(0, 1);
        } else if (id == R.id.rl_readyEvaluate) {
            this.page = 1;
            // The codes follow the loaders, not the header order: rl_readyEvaluate sets "2" while
            // rl_readyTake sets "1".
            this.orderType = "2";
            this.tv_all.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_readyTake.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_readyEvaluate.setTextColor(getResources().getColor(R.color.bg_green_gradient_middle));
            this.tv_service.setTextColor(getResources().getColor(R.color.textBlack21));
            this.line_all.setVisibility(View.INVISIBLE);
            this.line_readyTake.setVisibility(View.INVISIBLE);
            this.line_readyEvaluate.setVisibility(View.VISIBLE);
            this.line_service.setVisibility(View.INVISIBLE);
            initEvaluateData(0, 1);
        } else if (id == R.id.rl_readyTake) {
            this.page = 1;
            this.orderType = "1";
            this.tv_all.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_readyTake.setTextColor(getResources().getColor(R.color.bg_green_gradient_middle));
            this.tv_readyEvaluate.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_service.setTextColor(getResources().getColor(R.color.textBlack21));
            this.line_all.setVisibility(View.INVISIBLE);
            this.line_readyTake.setVisibility(View.VISIBLE);
            this.line_readyEvaluate.setVisibility(View.INVISIBLE);
            this.line_service.setVisibility(View.INVISIBLE);
            initTakeData(0, 1);
        } else if (id == R.id.rl_service) {
            // Tab "3" uses the same styling pattern and fetches its first page through
            // initServerData.
            this.page = 1;
            this.orderType = "3";
            this.tv_all.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_readyTake.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_readyEvaluate.setTextColor(getResources().getColor(R.color.textBlack21));
            this.tv_service.setTextColor(getResources().getColor(R.color.bg_green_gradient_middle));
            this.line_all.setVisibility(View.INVISIBLE);
            this.line_readyTake.setVisibility(View.INVISIBLE);
            this.line_readyEvaluate.setVisibility(View.INVISIBLE);
            this.line_service.setVisibility(View.VISIBLE);
            initServerData(0, 1);
        }
    }
}
