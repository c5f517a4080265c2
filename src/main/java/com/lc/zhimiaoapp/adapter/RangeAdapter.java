/*
 * Shows a ranked list of items, each row with an image, a title and a sales count. Rank comes only
 * from the adapter position, not from any field of the item, so the caller's list order decides
 * the ranking. Positions 0 to 2 show a medal image and red sales text; every later row shows its
 * rank as a number with gray sales text. An optional listener receives row clicks with the layout
 * position.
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
import com.lc.zhimiaoapp.conn.PostRankList;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.RoundedCornersTransformation;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class RangeAdapter extends RecyclerView.Adapter<RangeAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference and does not copy it.
     */
    public List<PostRankList.RankList> list = new ArrayList<>();
    private Context context;

    public RangeAdapter(Context context, List<PostRankList.RankList> list) {
        this.context = context;
        this.list = list;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_range, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads art_img into the row image, showing a placeholder resource while loading and
        // applying a rounded-corner transformation.
        GlideLoader.getInstance().get(context,list.get(position).art_img, holder.iv_collection,
                R.mipmap.zhanwei,new RoundedCornersTransformation(context,10,0));
        holder.tv_title.setText(list.get(position).title);
        holder.tv_sales.setText("销量："+list.get(position).sale_num);
        // Every branch sets both rank views and the sales colour, because holders are recycled.
        // For example, a holder used for position 0 and reused at position 7 must hide its medal
        // and turn its red text gray.
        switch (position){
            case 0:
                //第一名
                holder.iv_range.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the number view's layout space while the medal
                // image is showing.
                holder.tv_range.setVisibility(View.INVISIBLE);
                holder.iv_range.setImageResource(R.mipmap.first);
                holder.tv_sales.setTextColor(context.getResources().getColor(R.color.textRed_f43430));
                break;
            case 1:
                //第二名
                holder.iv_range.setVisibility(View.VISIBLE);
                holder.tv_range.setVisibility(View.INVISIBLE);
                holder.iv_range.setImageResource(R.mipmap.second);
                holder.tv_sales.setTextColor(context.getResources().getColor(R.color.textRed_f43430));
                break;
            case 2:
                //第三名
                holder.iv_range.setVisibility(View.VISIBLE);
                holder.tv_range.setVisibility(View.INVISIBLE);
                holder.iv_range.setImageResource(R.mipmap.third);
                holder.tv_sales.setTextColor(context.getResources().getColor(R.color.textRed_f43430));
                break;
            default:
                //普通
                holder.iv_range.setVisibility(View.INVISIBLE);
                holder.tv_range.setVisibility(View.VISIBLE);
                // Converts the zero-based position to a one-based rank, so position 3 shows "4"
                // and position 9 shows "10".
                holder.tv_range.setText(String.valueOf(position+1));
                holder.tv_sales.setTextColor(context.getResources().getColor(R.color.textGray_a7a9ae));
                break;
        }

        // 设置Item的监听事件
        setUpItemEvent(holder);
    }

    /**
     * Attached only if a listener exists when the row is bound. The position is read when the row
     * is clicked, so it matches the row's current place in the layout.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_collection,iv_range;
        TextView tv_title,tv_sales,tv_range;

        public ViewHolder(View view) {
            super(view);
            tv_range = view.findViewById(R.id.tv_range);
            tv_title = view.findViewById(R.id.tv_title);
            tv_sales = view.findViewById(R.id.tv_sales);
            iv_collection = view.findViewById(R.id.iv_collection);
            iv_range = view.findViewById(R.id.iv_range);
        }
    }
}
