/*
 * Shows a coupon list with a required-points line, one item_coupon_point row per CouponPointBean.
 * onBindViewHolder fills the value, threshold, expiry date and points, and sets the button
 * listener. It then picks the background, progress area and button state from the bean's type
 * string, "1" to "4". A tap hands the bean itself to OnItemClickListener, so callers need no index
 * lookup. The caller's list is held directly and read on each bind and each tap.
 */
package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.bean.CouponPointBean;
import com.littlejie.circleprogress.CircleProgress;
import com.noober.background.drawable.DrawableCreator;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * des:积分兑换优惠券
 */
public class CouponPointAdapter extends RecyclerView.Adapter<CouponPointAdapter.ViewHolder> {
    /**
     * The constructor replaces this initial ArrayList with the caller's list, so both refer to the
     * same object.
     */
    public List<CouponPointBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CouponPointAdapter(Context context, List<CouponPointBean> couponBeanList) {
        this.context = context;
        this.list = couponBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CouponPointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_point, parent, false);
        // The row layout's root must be a ViewGroup for this cast. The helper processes the views
        // before ViewHolder finds them.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponPointAdapter.ViewHolder holder, final int position) {
        // Only the part after the yen sign is enlarged, because the span starts at index 1. A
        // value of "5" gives "￥5" with the span over index 1 to 2. An empty value gives an empty
        // span.
        String money = "￥" + list.get(position).getValue();
        Spannable spannable = new SpannableString(money);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 1, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_value.setText(spannable);
        holder.tv_full.setText("优惠券");
        holder.tv_title.setText("满" + list.get(position).getFull() + "元使用");
        holder.tv_time.setText("有效期至：" + list.get(position).getTime());
        // The points are appended straight after the label with no separator.
        holder.tv_point.setText("所需积分" + list.get(position).getPoints());
        // The listener is read with no null check, so setOnItemClickListener must be called before
        // any tap. The bean passed is the one at the position this row was bound with. It is set
        // before the switch, since setting a click listener makes the button clickable again.
        holder.tv_take_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onTakeClick(list.get(position));
            }
        });
        // A type other than "1" to "4" runs no case, so the recycled row keeps whatever
        // background, visibility and clickability it had before.
        switch (list.get(position).getType()) {
            case "1":
                // Type "1" shows the percentage as text and as the circle value, makes rl_progress
                // visible, hides iv_none and enables the button.
                holder.rv_coupon_bg.setBackgroundResource(R.mipmap.coupon_obg);
                holder.tv_have_taken.setText("已抢\n" + list.get(position).getPercentage() + "%");
                holder.tv_have_taken.setBackground(null);
                holder.progressBar.setValue(list.get(position).getPercentage());
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tv_have_taken.setVisibility(View.VISIBLE);
                holder.iv_none.setVisibility(View.GONE);
                Drawable drawable = new DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor("#fb7030"))
                        .setCornersRadius(50f)
                        .build();
                holder.rl_progress.setVisibility(View.VISIBLE);
                holder.tv_take_now.setText("立即领取");
                holder.tv_take_now.setBackground(drawable);
                holder.tv_take_now.setClickable(true);
                break;
            case "2":
                // Type "2" shows iv_none in the progress area instead of the circle and text. It
                // zeroes the circle and disables the button under type 1's label.
                holder.rv_coupon_bg.setBackgroundResource(R.mipmap.coupon_gbg);
                holder.tv_have_taken.setText("已抢完");
                holder.tv_have_taken.setBackgroundResource(R.drawable.shape_bg_white_5dp);
                holder.progressBar.setValue(0);
                holder.progressBar.setVisibility(View.GONE);
                holder.tv_have_taken.setVisibility(View.GONE);
                holder.iv_none.setVisibility(View.VISIBLE);
                holder.rl_progress.setVisibility(View.VISIBLE);
                Drawable drawable2 = new DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor("#e1e3e8"))
                        .setCornersRadius(50f)
                        .build();
                holder.tv_take_now.setText("立即领取");
                holder.tv_take_now.setBackground(drawable2);
                holder.tv_take_now.setClickable(false);
                break;
            case "3":
                // Types "3" and "4" hide rl_progress entirely, so the percentage text and circle
                // value are left as last bound. They differ only in button text, background and
                // clickability.
                holder.rv_coupon_bg.setBackgroundResource(R.mipmap.coupon_obg);
                holder.rl_progress.setVisibility(View.GONE);
                holder.iv_none.setVisibility(View.GONE);
                Drawable drawable3 = new DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor("#fb7030"))
                        .setCornersRadius(50f)
                        .build();
                holder.tv_take_now.setText("立即使用");
                holder.tv_take_now.setBackground(drawable3);
                holder.tv_take_now.setClickable(true);
                break;
            case "4":
                holder.rv_coupon_bg.setBackgroundResource(R.mipmap.coupon_gbg);
                holder.rl_progress.setVisibility(View.GONE);
                holder.iv_none.setVisibility(View.GONE);
                Drawable drawable4 = new DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor("#e1e3e8"))
                        .setCornersRadius(50f)
                        .build();
                holder.tv_take_now.setText("已使用");
                holder.tv_take_now.setBackground(drawable4);
                holder.tv_take_now.setClickable(false);
                break;
        }
        // Applied after every switch, giving the circle a 0 to 100 scale that matches the
        // percentage, with 500 passed as its animation time.
        holder.progressBar.setMaxValue(100);
        holder.progressBar.setAnimTime(500);
    }

    /**
     * Receives the bean rather than a position, read from list when the tap happens.
     */
    public interface OnItemClickListener {
        void onTakeClick(CouponPointBean couponPointBean);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read here.
        return list.size();
    }

    /**
     * Includes tv_point beyond the coupon center row's views. All views are found once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_value, tv_full, tv_title, tv_time, tv_take_now, tv_have_taken, tv_point;
        LinearLayout rv_coupon_bg;
        CircleProgress progressBar;
        ImageView iv_none;
        RelativeLayout rl_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_full = itemView.findViewById(R.id.tv_full);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_take_now = itemView.findViewById(R.id.tv_take_now);
            tv_have_taken = itemView.findViewById(R.id.tv_have_taken);
            rv_coupon_bg = itemView.findViewById(R.id.rv_coupon_bg);
            progressBar = itemView.findViewById(R.id.progressBar);
            iv_none = itemView.findViewById(R.id.iv_none);
            rl_progress = itemView.findViewById(R.id.rl_progress);
            tv_point = itemView.findViewById(R.id.tv_point);
        }
    }
}
