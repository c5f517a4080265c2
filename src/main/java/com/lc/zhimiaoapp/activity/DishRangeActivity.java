/*
 * Shows a dish ranking in a pull-to-refresh XRecyclerView. initData posts PostRankList; its
 * success callback replaces the rows on type 0 or appends them otherwise, in the list shared with
 * RangeAdapter, and onEnd stops both progress indicators. Load-more is disabled, so only a
 * pull-to-refresh triggers another request.
 */
package com.lc.zhimiaoapp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.RangeAdapter;
import com.lc.zhimiaoapp.conn.PostRankList;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DishRangeActivity extends BaseActivity{

    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    private RangeAdapter rangeAdapter;
    /**
     * Same instance given to RangeAdapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<PostRankList.RankList> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setBackTrue();
        setTitleName(getString(R.string.dishRange));
        /**
         * 将布局顶部与状态栏重叠
         * */
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        initView();
    }

    private void initView() {
        // The request starts before rangeAdapter is created, so its success callback must not run
        // until initView has assigned it.
        initData();
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With load-more disabled, onLoadMore is not expected to fire, and the list only changes
        // through refresh.
        recyclerView.setLoadingMoreEnabled(false);
        rangeAdapter = new RangeAdapter(context,list);
        recyclerView.setAdapter(rangeAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh requests the whole ranking again.
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initData() {
        PostRankList postRankList = new PostRankList(new AsyCallBack<PostRankList.RankInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostRankList.RankInfo info) throws Exception {
                // Type 0 clears the old rows first; any other type appends info.list to them.
                if (type==0){
                    list.clear();
                }
                list.addAll(info.list);
                rangeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                // Ends both indicators, whichever one was showing, once the request ends.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        // A ParseException from getApiKey skips execute and is only printed.
        try {
            postRankList.apikey = Validator.getApiKey();
            postRankList.device_id = BaseApplication.BasePreferences.readDeviceId();
            postRankList.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
