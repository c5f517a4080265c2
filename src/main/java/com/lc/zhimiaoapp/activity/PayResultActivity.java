/*
 * Shows the outcome of a completed payment: the formatted amount, a label chosen from the raw
 * amount string, and a two-column grid of six recommended dishes loaded with PostPayRecomment. Its
 * buttons go home or to the order list, and closing it also closes the earlier payment screens
 * through BaseApplication.finishActivity. The isCar extra decides whether the car-order confirm
 * screen or the regular confirm screen is closed, and only the car path refreshes the cart list.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.ClassifyAdapter;
import com.lc.zhimiaoapp.bean.FoodBean;
import com.lc.zhimiaoapp.conn.PostPayRecomment;
import com.lc.zhimiaoapp.fragment.ShopCarFragment;
import com.lc.zhimiaoapp.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_success)
    TextView tv_success;
    @BoundView(R.id.tv_money)
    TextView tv_money;
    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BoundView(value = R.id.tv_home, isClick = true)
    TextView tv_home;
    @BoundView(value = R.id.tv_see_order, isClick = true)
    TextView tv_see_order;
    @BoundView(value = R.id.rl_title_back, isClick = true)
    RelativeLayout rl_title_back;

    private ClassifyAdapter classifyAdapter;
    /**
     * Shared between the request callback, which fills it, and the adapter and click listener,
     * which read it.
     */
    private List<FoodBean> list = new ArrayList<>();

    private String totalMoney;
    private String isCar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitleName(getString(R.string.payResult));
        totalMoney = getIntent().getStringExtra("totalMoney");
        isCar = getIntent().getStringExtra("isCar");
        initView();
    }

    private void initView() {
        double aDouble = Double.parseDouble(totalMoney);
        BigDecimal b  = BigDecimal.valueOf(aDouble);
        BigDecimal total = b.setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_money.setText("\u00A5"+total);
        // Compares the unformatted extra, so only the exact text "0.00" shows 兑换成功; "0" or "0.0"
        // would show 付款成功 although the amount displays as ¥0.00.
        if ("0.00".equals(totalMoney)) {
            tv_success.setText("兑换成功");
        } else {
            tv_success.setText("付款成功");
        }

        PostPayRecomment postPayRecomment = new PostPayRecomment(new AsyCallBack<PostPayRecomment.RecommendInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostPayRecomment.RecommendInfo info) throws Exception {
                // Type 0 replaces the list contents; any other type appends the new items.
                if (type == 0)
                    list.clear();
                list.addAll(info.recommendList);
                classifyAdapter.notifyDataSetChanged();
            }
        });
        try {
            postPayRecomment.apikey = Validator.getApiKey();
            postPayRecomment.device_id = BaseApplication.BasePreferences.readDeviceId();
            postPayRecomment.utoken = BaseApplication.BasePreferences.readToken();
            // Asks the server for six recommendations, which fill three rows of the two-column
            // grid.
            postPayRecomment.num = "6";
            postPayRecomment.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(5);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Both refresh and load-more are off, so the single request above is the only source of
        // items.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        classifyAdapter = new ClassifyAdapter(context, list);
        recyclerView.setAdapter(classifyAdapter);

        classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(PayResultActivity.this, DishDetailActivity.class)
                        .putExtra("pid", list.get(position-1).getId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                // Both navigation buttons close ConfirmOrderActivity and PayActivity so the back
                // stack does not return to the payment flow.
                startActivity(new Intent(this, NavigationActivity.class)
                        .putExtra("showCar", "0"));
                BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
                BaseApplication.INSTANCE.finishActivity(PayActivity.class);
                finish();
                break;
            case R.id.tv_see_order:
                startActivity(new Intent(this, MyOrderActivity.class)
                        .putExtra("type", "0"));
                BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
                BaseApplication.INSTANCE.finishActivity(PayActivity.class);
                finish();
                break;
            case R.id.rl_title_back:
                BaseApplication.INSTANCE.finishActivity(PayActivity.class);
                // For car orders ("1") the car confirm screen is closed and the cart list is
                // refreshed; any other value, null included, closes the regular confirm screen.
                if ("1".equals(isCar)) {
                    BaseApplication.INSTANCE.finishActivity(ConfirmCarOrderActivity.class);
                    if (ShopCarFragment.onRefresh != null) {
                        ShopCarFragment.onRefresh.setOnRefresh();
                    }
                } else {
                    BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
                    BaseApplication.INSTANCE.finishActivity(PayActivity.class);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same screen-closing rules as the title
        // back button are applied.
        super.onBackPressed();
        BaseApplication.INSTANCE.finishActivity(PayActivity.class);
        if ("1".equals(isCar)) {
            BaseApplication.INSTANCE.finishActivity(ConfirmCarOrderActivity.class);
            if (ShopCarFragment.onRefresh != null) {
                ShopCarFragment.onRefresh.setOnRefresh();
            }
        } else {
            BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
        }

        finish();
    }
}
