/*
 * Shows two coupon lists behind a radio group. The coupon index list is in recyclerView and the
 * point coupon list is in recyclerpoint; only one is visible at a time, and ll_empty is shared
 * between them. initView sets up both XRecyclerViews with pull-to-refresh only, and switching
 * radio buttons clears both lists and reloads the chosen one through initData or initDataPoint.
 * Each loader posts apikey and utoken, refills its list in the callback and switches between that
 * list and the empty view. Tapping take on a row either posts a receive request for that coupon,
 * reloading its list on code "200", or opens NavigationActivity.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.CouponCenterAdapter;
import com.lc.zhimiaoapp.adapter.CouponPointAdapter;
import com.lc.zhimiaoapp.bean.CouponBean;
import com.lc.zhimiaoapp.bean.CouponPointBean;
import com.lc.zhimiaoapp.conn.PostCouponIndex;
import com.lc.zhimiaoapp.conn.PostCouponPoint;
import com.lc.zhimiaoapp.conn.PostCouponReceive;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券中心
 */
public class CouponCenterActivity extends BaseActivity {
    @BoundView(R.id.rb_lj)
    RadioButton rb_lj;
    @BoundView(R.id.rb_hj)
    RadioButton rb_hj;
    @BoundView(R.id.rg2)
    RadioGroup rg2;

    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BoundView(R.id.recyclerpoint)
    XRecyclerView recyclerpoint;
    @BoundView(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Adapter over list; the loaders and the radio listener call notifyDataSetChanged on it after
     * changing list.
     */
    private CouponCenterAdapter couponCenterAdapter;
    /**
     * Rows of the coupon index list, filled only by initData's callback and cleared when either
     * radio button is chosen.
     */
    private List<CouponBean> list = new ArrayList<>();
    private CouponPointAdapter couponPointAdapter;
    /**
     * Rows of the point coupon list, filled only by initDataPoint's callback.
     */
    private List<CouponPointBean> pointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        setBackTrue();
        setTitleName(getString(R.string.couponCenter));
        StatusBarUtil.setRootViewFitsSystemWindows(CouponCenterActivity.this, false);
        initView();
    }

    private void initView() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerpoint.setVisibility(View.GONE);
        // The first load starts here, before the adapter exists; the callback only needs
        // couponCenterAdapter by the time it runs.
        initData();
        // This happens before the radio group listener is attached below, so it does not start a
        // second initData.
        rb_lj.setChecked(true);
        //recyclerView
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        couponCenterAdapter = new CouponCenterAdapter(context, list);
        recyclerView.setAdapter(couponCenterAdapter);
        // Only pull-to-refresh is on; onRefresh reloads the whole list from the server.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        couponCenterAdapter.setOnItemClickListener(new CouponCenterAdapter.OnItemClickListener() {
            @Override
            public void onTakeClick(View view, int position) {
                // The adapter's position runs one ahead of the list index, so position 3 reads
                // list.get(2). Type "1" posts a receive request, type "3" opens
                // NavigationActivity, and any other type does nothing.
                switch (list.get((position - 1)).getType()) {
                    case "1":
                        PostCouponReceive receive = new PostCouponReceive(new AsyCallBack<PostCouponReceive.CouponReceiveInfo>() {
                            @Override
                            public void onSuccess(String s, int i, Object o, PostCouponReceive.CouponReceiveInfo couponReceiveInfo) throws Exception {
                                // Only code "200" reloads the list, but the server message s is
                                // shown as a toast either way.
                                if (couponReceiveInfo.code.equals("200")) {
                                    initData();
                                }
                                UtilToast.show(s);
                            }
                        });
                        // If ParseException is thrown while the fields are set, the request is not
                        // executed and only the stack trace is printed.
                        try {
                            receive.apikey = Validator.getApiKey();
                            receive.utoken = BaseApplication.BasePreferences.readToken();
                            receive.cid = list.get((position - 1)).getId();
                            receive.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "3":
                        // Opens NavigationActivity with showCar "2" and finishes this screen, so
                        // back does not return here.
                        startActivity(new Intent(CouponCenterActivity.this, NavigationActivity.class).putExtra("showCar", "2"));
                        finish();
                        break;
                }

            }
        });

        //recyclerPoint
        recyclerpoint.setRefreshProgressStyle(22);
        recyclerpoint.setLoadingMoreProgressStyle(5);
        recyclerpoint.setLayoutManager(new LinearLayoutManager(context));
        couponPointAdapter = new CouponPointAdapter(context, pointList);
        recyclerpoint.setAdapter(couponPointAdapter);
        couponPointAdapter.setOnItemClickListener(new CouponPointAdapter.OnItemClickListener() {
            @Override
            public void onTakeClick(CouponPointBean bean) {
                Log.e("couponPointAdapter",bean.type);
                Log.e("couponPointAdapter",bean.id+"");
                PostCouponReceive receive;
                switch (bean.type) {
                    case "1":
                        receive = new PostCouponReceive(new AsyCallBack<PostCouponReceive.CouponReceiveInfo>() {
                            @Override
                            public void onSuccess(String s, int i, Object o, PostCouponReceive.CouponReceiveInfo couponReceiveInfo) throws Exception {
                                if (couponReceiveInfo.code.equals("200")) {
                                    initDataPoint();
                                }
                                UtilToast.show(s);
                            }
                        });
                        try {
                            receive.apikey = Validator.getApiKey();
                            receive.utoken = BaseApplication.BasePreferences.readToken();
                            receive.cid =  bean.id;
                            receive.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "3":
                        startActivity(new Intent(CouponCenterActivity.this, NavigationActivity.class).putExtra("showCar", "2"));
                        finish();
                        break;
                }
            }

        });
        // Load-more is off as for recyclerView; pull-to-refresh reloads through initDataPoint.
        recyclerpoint.setLoadingMoreEnabled(false);
        recyclerpoint.setPullRefreshEnabled(true);
        recyclerpoint.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initDataPoint();
            }

            @Override
            public void onLoadMore() {

            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Both lists are cleared and both adapters notified, so the hidden list cannot
                // show stale rows when it is next shown. Only the selected list is then loaded.
                switch (checkedId) {
                    case R.id.rb_lj:
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerpoint.setVisibility(View.GONE);
                        list.clear();
                        pointList.clear();
                        couponCenterAdapter.notifyDataSetChanged();
                        couponPointAdapter.notifyDataSetChanged();
                        initData();
                        break;
                    case R.id.rb_hj:
                        recyclerView.setVisibility(View.GONE);
                        recyclerpoint.setVisibility(View.VISIBLE);
                        list.clear();
                        pointList.clear();
                        couponCenterAdapter.notifyDataSetChanged();
                        couponPointAdapter.notifyDataSetChanged();
                        initDataPoint();
                        break;
                }
            }
        });
    }

    /**
     * Loads the point coupon list into pointList and shows either it or ll_empty.
     */
    private void initDataPoint() {
        PostCouponPoint point = new PostCouponPoint(new AsyCallBack<PostCouponPoint.CouponPointInfo>() {
            @Override
            public void onSuccess(String s, int i, Object o, PostCouponPoint.CouponPointInfo couponPointInfo) throws Exception {
                // Only when i is 0 is pointList emptied first; for any other i the new beans are
                // appended to the existing rows.
                if (i == 0) {
                    pointList.clear();
                }
                pointList.addAll(couponPointInfo.couponPointBeanList);
                couponPointAdapter.notifyDataSetChanged();
                // ll_empty is shared with the index list, so this also overrides whatever the
                // index list set it to.
                if (pointList.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    recyclerpoint.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    recyclerpoint.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onEnd(String s, int i) throws Exception {
                // Stops both progress indicators so a pull-to-refresh does not keep spinning once
                // the request ends.
                recyclerpoint.loadMoreComplete();
                recyclerpoint.refreshComplete();
            }
        });
        try {
            point.apikey = Validator.getApiKey();
            point.utoken = BaseApplication.BasePreferences.readToken();
            point.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the coupon index into list in the same way initDataPoint loads pointList, and toggles
     * recyclerView against ll_empty.
     */
    private void initData() {
        PostCouponIndex index = new PostCouponIndex(new AsyCallBack<PostCouponIndex.CouponIndexInfo>() {
            @Override
            public void onSuccess(String s, int i, Object o, PostCouponIndex.CouponIndexInfo couponIndexInfo) throws Exception {
                // A call with i of 0 replaces list; any other value appends to it.
                if (i == 0) {
                    list.clear();
                }
                list.addAll(couponIndexInfo.couponBeanList);
                couponCenterAdapter.notifyDataSetChanged();
                // An empty result hides recyclerView and shows ll_empty; for example, 0 coupons
                // leaves only the empty view visible.
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String s, int i) throws Exception {
                // Ends the refresh and load-more animations started by the XRecyclerView.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
        try {
            index.apikey = Validator.getApiKey();
            index.utoken = BaseApplication.BasePreferences.readToken();
            index.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
