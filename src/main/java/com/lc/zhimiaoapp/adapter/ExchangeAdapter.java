/*
 * Lists PostRecordList.RecordList entries in item_exchange rows: creation time, product name, paid
 * points and a product image loaded through GlideLoader. Fields are read directly from each
 * record. The list is the caller's own object, and no clicks are handled.
 */
package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostRecordList;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.RoundedCornersTransformation;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * des:积分兑换记录
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {
    /**
     * The constructor swaps this initial ArrayList for the caller's list, so both share one
     * object.
     */
    public List<PostRecordList.RecordList> list = new ArrayList<>();
    private Context context;

    public ExchangeAdapter(Context context, List<PostRecordList.RecordList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ExchangeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExchangeAdapter.ViewHolder holder, final int position) {
        // Each field goes to setText as read. A null text field shows as empty.
        holder.tv_date.setText(list.get(position).create_time);
        holder.tv_title.setText(list.get(position).pro_name);
        holder.tv_integral.setText(list.get(position).pay_point);
        // Same loader call as the other lists: the constructor's context, the zhanwei placeholder
        // and a rounded-corners transformation with arguments 10 and 0.
        GlideLoader.getInstance().get(context, list.get(position).pro_img, holder.iv_food, R.mipmap.zhanwei, new RoundedCornersTransformation(context, 10, 0));
    }

    @Override
    public int getItemCount() {
        // The list from the constructor must not be null, because its size is read here.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_integral, tv_date;
        ImageView iv_food;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_food = itemView.findViewById(R.id.iv_food);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_integral = itemView.findViewById(R.id.tv_integral);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
