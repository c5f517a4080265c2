/*
 * Shows one dish's detail page. A request keyed by the "pid" extra fills the image banner, title,
 * prices, sales count, order button label, cart count, collect state, HTML description and a
 * horizontal list of recommended dishes, while a second request fetches a service phone number.
 * Tapping a recommendation replaces pid and reloads through the same initData path, so collect,
 * cart, order and the refresh callback all act on the dish loaded last. Collect, cart, add-to-cart
 * and order first check the login flag and open the login screen when it is false.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.MoreRecommendAdapter;
import com.lc.zhimiaoapp.bean.HomeFoodBean;
import com.lc.zhimiaoapp.conn.PostCarAdd;
import com.lc.zhimiaoapp.conn.PostDishDetail;
import com.lc.zhimiaoapp.conn.PostGetTel;
import com.lc.zhimiaoapp.conn.PostUserCollectionAdd;
import com.lc.zhimiaoapp.conn.PostUserCollectionDel;
import com.lc.zhimiaoapp.fragment.ShopCarFragment;
import com.lc.zhimiaoapp.util.HtmlFormatUtil;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.lc.zhimiaoapp.widget.CollectCheckView;
import com.stx.xhb.androidx.XBanner;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DishDetailActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.xbanner)
    XBanner xbanner;
    @BoundView(R.id.tv_title)
    TextView tv_title;
    @BoundView(R.id.tv_well_rate)
    TextView tv_well_rate;
    @BoundView(R.id.tv_mPrice)
    TextView tv_mPrice;
    @BoundView(R.id.tv_price)
    TextView tv_price;
    @BoundView(R.id.tv_sales)
    TextView tv_sales;
    @BoundView(R.id.web_content)
    WebView web_content;
    @BoundView(R.id.rv_recommend)
    RecyclerView rv_recommend;
    @BoundView(isClick = true,value = R.id.tv_more_recommend)
    TextView tv_more_recommend;
    @BoundView(isClick = true, value = R.id.ll_collect)
    LinearLayout ll_collect;
    @BoundView(isClick = true, value = R.id.ll_server)
    LinearLayout ll_server;
    @BoundView(isClick = true, value = R.id.rl_car)
    RelativeLayout rl_car;
    @BoundView(R.id.tv_car_num)
    TextView tv_car_num;
    @BoundView(isClick = true, value = R.id.tv_order)
    TextView tv_order;
    @BoundView(isClick = true, value = R.id.tv_car)
    TextView tv_car;
    @BoundView(R.id.cv_collect)
    CollectCheckView cv_collect;
    private MoreRecommendAdapter moreRecommendAdapter;
    /**
     * Dish id from the "pid" intent extra, replaced when a recommendation is tapped; each request
     * and the order intent read its value at the moment they run.
     */
    private String pid;
    /**
     * Same instance handed to MoreRecommendAdapter; it is changed in place and the adapter
     * notified, so the field must keep pointing at this list.
     */
    private List<HomeFoodBean> list = new ArrayList<>();
    /**
     * Null until the first detail response arrives, then copied from info.post_type and forwarded
     * to ConfirmOrderActivity.
     */
    private String postType;
    /**
     * Filled by the PostGetTel callback; it stays null until that request succeeds, and is passed
     * unchanged to callPhone.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_detail);
        setBackTrue();
        setTitleName(getString(R.string.dishDetail));
        /**
         * 将布局顶部与状态栏重叠
         * */
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        pid = getIntent().getStringExtra("pid");
        // The detail callback calls moreRecommendAdapter, which initView creates, so that callback
        // must not run before initView has finished.
        initData(pid);
        initView();
        // Registers CallBack, whose setOnRefresh reloads the detail for whatever pid currently
        // holds.
        setAppCallBack(new CallBack());
    }

    private void initData(String pid) {
        PostDishDetail postDishDetail = new PostDishDetail(new AsyCallBack<PostDishDetail.DishDetailInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostDishDetail.DishDetailInfo info) throws Exception {
                xbanner.setBannerData(R.layout.banner_item, info.art_img);
                // The loader indexes info.art_img from this response by position, so the banner
                // data and its image source always come from the same reply.
                xbanner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        ImageView imageView = view.findViewById(R.id.imageView);
                        GlideLoader.getInstance().get(context,info.art_img.get(position).img,imageView,R.mipmap.banner);
                    }
                });
                postType = info.post_type;
                tv_title.setText(info.title);
                tv_well_rate.setText("好评率:"+info.well_eval_rate);
                tv_mPrice.setText(info.m_price);
                tv_price.setText("原价："+info.price);
                tv_price.getPaint().setAntiAlias(true);//抗锯齿
                // OR-ing keeps the paint's existing flags and adds strike-through, so the original
                // price shows crossed out next to the current price.
                tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                tv_sales.setText("已售"+info.sale_num+"份");
                // Only post_type "1" gives the reservation label; any other value, null included,
                // gives the buy label.
                if ("1".equals(info.post_type)){
                    tv_order.setText("立即预约");
                }else {
                    tv_order.setText("立即购买");
                }
                // When logged out, the server's cart count and collect status are ignored and the
                // page shows "0" and unchecked.
                if (BaseApplication.BasePreferences.getIsLogin()){
                    tv_car_num.setText(info.car_num);
                    // Only the string "0" means not collected; any other value, including null,
                    // checks the view.
                    if ("0".equals(info.collect_status)){
                        cv_collect.setCheck(false);
                    }else{
                        cv_collect.setCheck(true);
                    }
                }else {
                    tv_car_num.setText("0");
                    cv_collect.setCheck(false);
                }
                // HtmlFormatUtil rewrites the description before it is loaded as UTF-8 HTML with
                // no base URL.
                web_content.loadDataWithBaseURL(null, HtmlFormatUtil.getNewContent(info.content), "text/html", "UTF-8", null);
                // With type 0 the recommendations are replaced; any other type appends
                // info.dishList to the rows already shown.
                if (type==0){
                    list.clear();
                }
                list.addAll(info.dishList);
                moreRecommendAdapter.notifyDataSetChanged();
            }
        });
        // If Validator.getApiKey throws ParseException, the remaining fields are not set and
        // execute is skipped; the error is only printed.
        try {
            postDishDetail.apikey = Validator.getApiKey();
            postDishDetail.device_id = BaseApplication.BasePreferences.readDeviceId();
            postDishDetail.utoken = BaseApplication.BasePreferences.readToken();
            postDishDetail.pro_id = pid;
            postDishDetail.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The phone number is fetched again on every initData call, including each recommendation
        // tap.
        PostGetTel postGetTel = new PostGetTel(new AsyCallBack<PostGetTel.GetTelInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostGetTel.GetTelInfo info) throws Exception {
                mobile = info.mobile;
            }
        });
        try {
            postGetTel.apikey = Validator.getApiKey();
            postGetTel.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        xbanner.setAutoPlayAble(true);
        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the recommendations out as a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recommend.setLayoutManager(linearLayoutManager);
        moreRecommendAdapter = new MoreRecommendAdapter(context,list);
        rv_recommend.setAdapter(moreRecommendAdapter);
        moreRecommendAdapter.setOnItemClickListener(new MoreRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the shown dish changes, so collect, cart and order act on it from now on
                pid = list.get(position).getId();
                initData(pid);
            }
        });
        initWeb();
    }

    /**
     * Enables JavaScript, DOM storage, file access and automatic image loading so the formatted
     * HTML description renders with its images.
     */
    private void initWeb() {
        WebSettings wSet =  web_content.getSettings();
        wSet.setAllowFileAccess(true);//是否可访问本地文件
        wSet.setDomStorageEnabled(true);//启用或禁用DOM缓存。默认为false。如果要使用JavaScript，请启用此标志
        wSet.setJavaScriptEnabled(true);//声明WebView支持JavaScript，这是绝大多数Web All必须的。
        wSet.setBlockNetworkImage(false);// 解决图片不显示
        wSet.setLoadsImagesAutomatically(true); //解决图片不显示
        wSet.setTextSize(WebSettings.TextSize.NORMAL);// 此处设置字体大小 WebSettings.TextSize.XXX可以设置
        wSet.setLoadWithOverviewMode(true); //此处设置是否显示全部内容
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);  //js可以弹窗
        wSet.setTextSize(WebSettings.TextSize.NORMAL);
        web_content.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading( WebView view,  String url) {
                // Any URL not starting with "http:" or "https:" is handed to the system as a
                // browsable ACTION_VIEW intent; clearing component and selector leaves the URI
                // alone to choose the handler.
                if(!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    }catch (Exception e){
                        // When no app can take the URI, the exception is logged under "dr" and
                        // true is still returned, so the WebView does not try to load it itself.
                        Log.d("dr",e.toString());
                    }
                    return true;
                }
                // http and https links load inside the same WebView.
                view.loadUrl(url);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_collect:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    // The check view's current state decides between the delete and add requests;
                    // both send type "1" and the current pid.
                    if (cv_collect.isCheck()){
                        PostUserCollectionDel postUserCollectionDel = new PostUserCollectionDel(new AsyCallBack<PostUserCollectionDel.CollectionInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o, PostUserCollectionDel.CollectionInfo info) throws Exception {
                                // The check flips only when the reply code is "200"; any other
                                // code leaves the view as it was.
                                if ("200".equals(info.code)) {
                                    cv_collect.setCheck(false);
                                }
                            }
                        });
                        try {
                            postUserCollectionDel.apikey = Validator.getApiKey();
                            postUserCollectionDel.device_id = BaseApplication.BasePreferences.readDeviceId();
                            postUserCollectionDel.utoken = BaseApplication.BasePreferences.readToken();
                            postUserCollectionDel.type = "1";
                            postUserCollectionDel.pid = pid;
                            postUserCollectionDel.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else {
                        PostUserCollectionAdd postUserCollectionAdd = new PostUserCollectionAdd(new AsyCallBack<PostUserCollectionAdd.CollectionInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o, PostUserCollectionAdd.CollectionInfo info) throws Exception {
                                if ("200".equals(info.code)) {
                                    cv_collect.setCheck(true);
                                }
                            }
                        });
                        try {
                            postUserCollectionAdd.apikey = Validator.getApiKey();
                            postUserCollectionAdd.device_id = BaseApplication.BasePreferences.readDeviceId();
                            postUserCollectionAdd.utoken = BaseApplication.BasePreferences.readToken();
                            postUserCollectionAdd.type = "1";
                            postUserCollectionAdd.pid = pid;
                            postUserCollectionAdd.execute();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }else {
                    // The login screen receives isNormal and isDetail as true.
                    startActivity(new Intent(context, LoginRegisterActivity.class).putExtra("isNormal",true).putExtra("isDetail",true));
                }
                break;
            case R.id.ll_server:
                callPhone(mobile);
                break;
            case R.id.rl_car:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    // ShopCarFragment.onRefresh is a static hook that may be null, so it is
                    // checked before asking the cart to reload.
                    if (null!=ShopCarFragment.onRefresh){
                        ShopCarFragment.onRefresh.setOnRefresh();
                    }
                    // Opens NavigationActivity with showCar "1" and then closes this screen.
                    startActivity(new Intent(this,NavigationActivity.class).putExtra("showCar","1"));
                    finish();
                }else {
                    startActivity(new Intent(context, LoginRegisterActivity.class).putExtra("isNormal",true).putExtra("isDetail",true));
                }
                break;
            case R.id.tv_car:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    // The server's message is toasted on both success and failure; the cart count
                    // on this page is not updated here.
                    PostCarAdd postCarAdd = new PostCarAdd(new AsyCallBack<PostCarAdd.CarAddInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, PostCarAdd.CarAddInfo info) throws Exception {
                            UtilToast.show(toast);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(toast);
                        }
                    });
                    try {
                        postCarAdd.apikey = Validator.getApiKey();
                        postCarAdd.device_id = BaseApplication.BasePreferences.readDeviceId();
                        // Always adds a quantity of 1 with an empty attr_id.
                        postCarAdd.num = "1";
                        postCarAdd.utoken = BaseApplication.BasePreferences.readToken();
                        postCarAdd.pid = pid;
                        postCarAdd.attr_id = "";
                        postCarAdd.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else {
                    startActivity(new Intent(context, LoginRegisterActivity.class).putExtra("isNormal",true).putExtra("isDetail",true));
                }
                break;
            case R.id.tv_order:
                if (BaseApplication.BasePreferences.getIsLogin()){
                    // Passes the current pid and postType, which is null if the detail reply has
                    // not arrived yet.
                    startActivity(new Intent(this,ConfirmOrderActivity.class).putExtra("pid",pid).putExtra("post_type",postType));
                }else {
                    startActivity(new Intent(context, LoginRegisterActivity.class).putExtra("isNormal",true).putExtra("isDetail",true));
                }
                break;
        }
    }

    /**
     * setOnRefresh reruns initData for the current pid, resetting banner, labels, collect state
     * and, on type 0, the recommendations.
     */
    public class CallBack implements AppCallBack {

        public void setOnRefresh() {
            initData(pid);
        }
    }
}
