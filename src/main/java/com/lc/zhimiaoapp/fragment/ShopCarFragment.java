/*
 * Shows the shopping cart as a list of groups, each holding child items, and keeps it in step with
 * the server. Each change (group or all selection, deletion) is sent as a request, and on success
 * initData reloads the whole cart rather than editing local state. initData is the single place
 * that rebuilds carList, the totals, the select-all box and the selectedIds/postWayIds lists that
 * delete and checkout read. onClick switches tv_func between checkout and delete through the
 * isEdit flag, and the static onRefresh lets other screens trigger a reload plus a cart-count
 * update.
 */
package com.lc.zhimiaoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.activity.ConfirmCarOrderActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;
import com.lc.zhimiaoapp.adapter.CarParentAdapter;
import com.lc.zhimiaoapp.bean.CarBean;
import com.lc.zhimiaoapp.conn.PostCarDelAll;
import com.lc.zhimiaoapp.conn.PostCarList;
import com.lc.zhimiaoapp.conn.PostCarSetActive;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.widget.CarCheckView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**********************************************************
 * 购物车
 **********************************************************/
public class ShopCarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receives carList by reference, so it only shows changes after notifyDataSetChanged.
     */
    private CarParentAdapter carParentAdapter;
    /**
     * This same instance is handed to the adapter, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private List<CarBean> carList=new ArrayList<>();

    @BoundView(R.id.ll_empty)
    LinearLayout ll_empty;

    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;

    @BoundView(value = R.id.tv_btn,isClick = true)
    TextView tv_btn;

    @BoundView(value = R.id.tv_func,isClick = true)
    TextView tv_func;

    @BoundView(value = R.id.cv_all,isClick = true)
    CarCheckView cv_all;

    @BoundView(R.id.tv_num)
    TextView tv_num;

    @BoundView(R.id.tv_total)
    TextView tv_total;

    // 结算的总件数
    public  String selectedNum;
    // 选中的商品id
    public List<String> selectedIds=new ArrayList<>();
    // 选中的配送方式
    public List<String> postWayIds=new ArrayList<>();
    // 是否编辑中 默认false完成
    private boolean isEdit=false;

    /**
     * Assigned in each onCreateView, so it holds the callback of the most recently created view of
     * this fragment.
     */
    public static OnRefresh onRefresh;

    @Override
    protected int layoutId() {
        // The layout is inflated directly in onCreateView, so this value is not used to build the
        // view here.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and fills the @BoundView fields; the fields marked isClick are
        // the views handled by onClick.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_shop_car, null));
        // Must run after binding, because initView uses recyclerView and the adapter setup needs
        // the bound views.
        initView();
        // Reloads the cart and then asks NavigationActivity's callback to refresh the cart count;
        // a failure there is only printed, and the reload has already been sent.
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh() {
                initData();
                try {
                    ((NavigationActivity.CallBack) getAppCallBack(NavigationActivity.class)).setCarNum();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, so changes made on other screens appear.
        if(!hidden){
            initData();
        }
    }

    private void initView() {
        // The request is sent before carParentAdapter exists; its success callback calls
        // notifyDataSetChanged, so the response must arrive after the adapter is set below.
        initData();
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(5);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled; the whole cart comes from one list request, so
        // onLoadMore is empty.
        recyclerView.setLoadingMoreEnabled(false);

        carParentAdapter = new CarParentAdapter(getContext(),carList);
        recyclerView.setAdapter(carParentAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        carParentAdapter.setOnItemClickListener(new CarParentAdapter.OnItemClickListener() {
            @Override
            public void onSelectClick( View view,int groupPosition) {
                // Collects the ids of every child item in the tapped group, so one request changes
                // the whole group.
                List<String>carIds=new ArrayList<>();
                carIds.clear();
                // 获取该组下所有商品的id（位置含刷新头，需减1）
                for (int j = 0; j < carList.get(groupPosition-1).getCarFoodBean().size(); j++) {
                    // For a group whose children have ids 5 and 8, carIds becomes [5, 8], which
                    // listToString joins into the single car_id value.
                    carIds.add(carList.get(groupPosition-1).getCarFoodBean().get(j).getId());
                }
                // 切换整组商品的选中状态
                PostCarSetActive postCarSetActive=new PostCarSetActive(new AsyCallBack<PostCarSetActive.SetActiveInfo>() {
                    @Override
                    public void onSuccess(String toast, int what, Object o,PostCarSetActive.SetActiveInfo setActiveInfo) throws Exception {
                        // Only a "200" code triggers a reload; any other code leaves the screen
                        // unchanged and shows nothing.
                        if (setActiveInfo.code.equals("200")){
                            initData();
                        }
                    }
                    @Override
                    public void onFail(String message, int what) throws Exception {
                        UtilToast.show(message);
                    }
                });
                try {
                    postCarSetActive.apikey=Validator.getApiKey();
                    postCarSetActive.device_id= BaseApplication.BasePreferences.readDeviceId();
                    postCarSetActive.utoken=BaseApplication.BasePreferences.readToken();
                    // 父组件是否选中
                    if (carList.get(groupPosition-1).isChecked()){
                        // A checked group sends "2" and an unchecked group "1", so the tap asks
                        // for the opposite of the current state; selectAll uses "3" and "4" for
                        // the whole cart.
                        postCarSetActive.status="2";
                    }else {
                        postCarSetActive.status="1";
                    }
                    postCarSetActive.car_id= Validator.listToString(carIds);
                    postCarSetActive.execute();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads the cart; the spinner is stopped in initData's onEnd.
                initData();
            }

            @Override
            public void onLoadMore() {}
        });

    }

    /**
     * Fetches the full cart and rebuilds all cart state from the response; every selection change
     * and deletion ends here.
     */
    private void initData() {
        PostCarList postCarList=new PostCarList(new AsyCallBack<PostCarList.CarListInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object o, PostCarList.CarListInfo carListInfo) throws Exception {
                // Drops the response once the fragment is detached, since getString and
                // getResources below need an attached fragment.
                if (!isAdded()) return;
                // Kept so the checkout label can be rebuilt when leaving edit mode.
                selectedNum= carListInfo.num;

                tv_func.setText("结算("+carListInfo.num+")");
                tv_num.setText("共"+carListInfo.num+"件");
                // A reload always leaves edit mode, so tv_btn and tv_func are reset to their
                // checkout state.
                isEdit=false;
                tv_btn.setText(getString(R.string.edit));
                tv_func.setBackgroundColor(getResources().getColor(R.color.bg_green_gradient_middle));
                // 全选
                if (carListInfo.active.equals("1")){
                    // Only an active value of "1" checks the select-all box; any other value
                    // clears it.
                    cv_all.setCheck(true);
                }else {
                    cv_all.setCheck(false);
                }
                //设置总价格
                String totalPrice="￥"+carListInfo.amount;
                Spannable wordtoSpan=new SpannableString(totalPrice);
                // The span starts at index 1, so the currency sign stays normal size and only the
                // amount is enlarged; for an amount of 12.50 the text is ￥12.50 and the span
                // covers 12.50.
                wordtoSpan.setSpan(new RelativeSizeSpan(1.5f), 1, totalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(wordtoSpan);
                // When what is 0 the list is replaced; otherwise the response is appended to it.
                if (what==0){   //判断是否是第一页
                    carList.clear();
                }
                carList.addAll(carListInfo.carBeanList);
                carParentAdapter.notifyDataSetChanged();
                // An empty cart disables checkout and greys the button; a non-empty one re-enables
                // it.
                if (carList.size()>0){
                    tv_func.setClickable(true);
                    tv_func.setBackgroundColor(getResources().getColor(R.color.bg_green_gradient_middle));
                }else {
                    tv_func.setClickable(false);
                    tv_func.setBackgroundColor(getResources().getColor(R.color.textBlack66));
                }
                // 收集选中的产品 配送方式值
                    selectedIds.clear();
                    postWayIds.clear();
                    // Rebuilds both lists in parallel from the checked children, so the item at
                    // index i of selectedIds has its delivery type at index i of postWayIds.
                    for (int i = 0; i < carList.size(); i++) {
                        for (int j = 0; j < carList.get(i).getCarFoodBean().size(); j++) {
                            if(carList.get(i).getCarFoodBean().get(j).isChildChecked()) {
                                selectedIds.add(carList.get(i).getCarFoodBean().get(j).getId());
                                postWayIds.add(carList.get(i).getCarFoodBean().get(j).getPost_type());
                            }
                        }
                    }
                    // Swaps the list for the empty view when the cart has no groups.
                    if (carList.size()==0){
                        ll_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        ll_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
            }
            @Override
            public void onEnd(String result, int what) throws Exception {
                // Runs after the request finishes, ending the pull-refresh animation started by
                // the user.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        try {
            postCarList.apikey=Validator.getApiKey();
            postCarList.device_id= BaseApplication.BasePreferences.readDeviceId();
            postCarList.utoken=BaseApplication.BasePreferences.readToken();
            postCarList.car_id="";
            postCarList.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn:
                // Entering edit mode turns tv_func into a red delete button; leaving it restores
                // the checkout label from the last loaded count.
                if (!isEdit) {
                    isEdit=true;
                    tv_btn.setText(getString(R.string.done));
                    tv_func.setText(getString(R.string.delete));
                    tv_func.setBackgroundColor(getResources().getColor(R.color.textRed_ff393a));
                    Log.e("dr","编辑状态");
                } else {
                    isEdit=false;
                    tv_btn.setText(getString(R.string.edit));
                    tv_func.setText("结算"+selectedNum + "件");
                    tv_func.setBackgroundColor(getResources().getColor(R.color.bg_green_gradient_middle));
                    Log.e("dr","完成状态");
                }
                break;
            case R.id.tv_func:
                // In edit mode tv_func deletes the items listed in selectedIds from the last load;
                // the list is sent as it stands, even when empty.
                if (isEdit) {
                    // 删除已选的购物车商品
                    PostCarDelAll postCarDelAll=new PostCarDelAll(new AsyCallBack<PostCarDelAll.CarDelAllInfo>() {
                        @Override
                        public void onSuccess(String toast, int what, Object o,PostCarDelAll.CarDelAllInfo carDelAllInfo) throws Exception {
                           if (!isAdded()) return;
                           // On "200" it resets edit mode, reloads the cart and updates the
                           // navigation cart count; the server's toast is shown for any code.
                           if (carDelAllInfo.code.equals("200")){
                               isEdit=false;
                               tv_func.setBackgroundColor(getResources().getColor(R.color.bg_green_gradient_middle));
                               initData();
                               ((NavigationActivity.CallBack) getAppCallBack(NavigationActivity.class)).setCarNum();
                           }
                           UtilToast.show(toast);
                        }
                    });
                    try {
                        postCarDelAll.apikey=Validator.getApiKey();
                        postCarDelAll.d_id=BaseApplication.BasePreferences.readDeviceId();
                        postCarDelAll.utoken=BaseApplication.BasePreferences.readToken();
                        postCarDelAll.car_id= Validator.listToString(selectedIds);
                        postCarDelAll.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 选中商品的配送方式必须一致才能结算
                    if (postWayIds.size()>0){
                        if (Validator.isEqual(postWayIds)){
                            String postType;
                            // Only the first type is checked: ["1","1"] gives "1", and any other
                            // common value gives "2".
                            if (postWayIds.get(0).equals("1")){
                                postType="1";
                            }else {
                                postType="2";
                            }
                            // Passes the delivery type and the joined selected ids to the order
                            // confirmation screen.
                            startActivity(new Intent(getActivity(), ConfirmCarOrderActivity.class)
                                    .putExtra("post_type",postType)
                                    .putExtra("carIds",Validator.listToString(selectedIds)));
                        }else {
                            UtilToast.show("配送订单与预约订单请分别支付");
                        }
                    }else {
                        UtilToast.show("请选择商品");
                    }

                }
                break;
            case R.id.cv_all:
                // The box is flipped locally first and then the matching status is sent: "4" when
                // unchecking, "3" when checking; the reload then sets the box from the server's
                // active value.
                if (cv_all.isCheck()) {
                    cv_all.setCheck(false);
                    selectAll("4");
                } else {
                    cv_all.setCheck(true);
                    selectAll("3");
                }
                break;
            default:
                break;
        }
    }

    // 全选 反选
    private void selectAll(String status) {
        // Sends the given status with an empty car_id instead of a list of ids, and reloads the
        // cart only on a "200" code.
        PostCarSetActive postCarSetActive=new PostCarSetActive(new AsyCallBack<PostCarSetActive.SetActiveInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object o,PostCarSetActive.SetActiveInfo setActiveInfo) throws Exception {
                if (setActiveInfo.code.equals("200")){
                    initData();
                }
            }
            @Override
            public void onFail(String message, int what) throws Exception {
                UtilToast.show(message);
            }
        });
        try {
            postCarSetActive.apikey=Validator.getApiKey();
            postCarSetActive.device_id= BaseApplication.BasePreferences.readDeviceId();
            postCarSetActive.utoken=BaseApplication.BasePreferences.readToken();
            postCarSetActive.status=status;
            postCarSetActive.car_id="";
            postCarSetActive.execute();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that other classes reach through the static onRefresh field to reload this cart.
     */
    public interface OnRefresh {
        void setOnRefresh();
    }

}
