/*
 * Lists OrderChildBean items in the item_my_order row layout, showing only the picture, title and
 * price. onBindViewHolder hides the status and heat texts that this layout also holds. It loads
 * the picture through GlideLoader with a placeholder and rounded corners. There is no click
 * handling, and the caller's list is read directly.
 */
package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.bean.OrderChildBean;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.RoundedCornersTransformation;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {
    /**
     * Overwritten by the constructor, so the adapter holds the caller's list itself.
     */
    public List<OrderChildBean> list = new ArrayList<>();
    private Context context;


    public EvaluateAdapter(Context context, List<OrderChildBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public EvaluateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        // The cast needs item_my_order to have a ViewGroup root.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluateAdapter.ViewHolder holder, final int position) {
        // The span from index 1 enlarges only the price digits. An m_price of "12.5" gives
        // "￥12.5", with the span over "12.5".
        String money = "￥" + list.get(position).getM_price();
        Spannable spannable = new SpannableString(money);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 1, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_price.setText(spannable);
        holder.tv_title.setText(list.get(position).getTitle());
        // Uses the constructor's context. R.mipmap.zhanwei is passed as the placeholder, and the
        // transformation gets the arguments 10 and 0.
        GlideLoader.getInstance().get(context, list.get(position).getArt_img(), holder.iv_pic, R.mipmap.zhanwei, new RoundedCornersTransformation(context, 10, 0));
        // Hidden on every bind, so these two views never show in this list, whatever the layout
        // sets.
        holder.tv_status.setVisibility(View.GONE);
        holder.tv_heat.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_status, tv_price, tv_heat;
        ImageView iv_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_heat = itemView.findViewById(R.id.tv_heat);
            iv_pic = itemView.findViewById(R.id.iv_pic);
        }
    }
}
