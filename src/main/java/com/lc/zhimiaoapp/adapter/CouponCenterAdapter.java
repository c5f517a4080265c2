/*
 * Shows a coupon list in a RecyclerView, with one item_coupon_center row per CouponBean.
 * onCreateViewHolder inflates and processes a row, and ViewHolder looks up its views once.
 * onBindViewHolder fills the texts from the bean at that position. It then picks the background,
 * progress area and button look from the bean's type string, "1" to "4". A button tap goes through
 * setUpItemEvent to the OnItemClickListener with the row's current layout position. The adapter
 * reads the caller's list directly, so the caller must notify it after changing that list.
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
import com.lc.zhimiaoapp.bean.CouponBean;
import com.littlejie.circleprogress.CircleProgress;
import com.noober.background.drawable.DrawableCreator;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterAdapter extends RecyclerView.Adapter<CouponCenterAdapter.ViewHolder> {
    /**
     * The constructor replaces this initial ArrayList with its argument, so the adapter and its
     * caller share one list object.
     */
    public List<CouponBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CouponCenterAdapter(Context context, List<CouponBean> couponBeanList) {
        this.context = context;
        this.list = couponBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CouponCenterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_center, parent, false);
        // The cast needs the row layout's root to be a ViewGroup, or a ClassCastException is
        // thrown. The helper processes the views before ViewHolder looks them up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponCenterAdapter.ViewHolder holder, final int position) {
        // The price text is the yen sign followed by the bean's value. The span runs from index 1
        // to the end, so only the number is drawn 1.5 times larger. For a value of "20", the text
        // is "￥20" and the span covers indices 1 to 3.
        String money = "￥" + list.get(position).getValue();
        Spannable spannable = new SpannableString(money);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 1, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_value.setText(spannable);
        holder.tv_full.setText("优惠券");
        holder.tv_title.setText("满" + list.get(position).getFull() + "元使用");
        holder.tv_time.setText("有效期至：" + list.get(position).getTime());
        // Set before the switch, since setting a click listener makes the button clickable again.
        setUpItemEvent(holder);
        // Rows are recycled, so each case sets the views it relies on. A type outside "1" to "4"
        // matches no case, and the row keeps the background, visibility and button state from its
        // previous bind.
        switch (list.get(position).getType()) {
            case "1":
                // Type "1" shows the taken percentage both as text and as the circle's value.
                // rl_progress is visible, iv_none is hidden, and the button is clickable.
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
                // Type "2" keeps rl_progress visible but hides the circle and the percentage text
                // and shows iv_none instead. The circle value is reset to 0, and the button keeps
                // type 1's label but is made unclickable on the #e1e3e8 background.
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
                // Types "3" and "4" hide the whole rl_progress area and leave tv_have_taken and
                // the circle value untouched. Between them, only the button text, background and
                // clickability differ.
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
        // Runs on every bind after the switch, so the circle's scale is 0 to 100. A percentage of
        // 40 fills 40 of 100. 500 is passed as the circle's animation time.
        holder.progressBar.setMaxValue(100);
        holder.progressBar.setAnimTime(500);
    }

    /**
     * Attaches the listener only if one is registered. Rows bound while it is null get no listener
     * until they are bound again. The position is read at tap time, not captured at bind time, so
     * it follows items that have moved since binding.
     */
    protected void setUpItemEvent(final CouponCenterAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.tv_take_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onTakeClick(holder.tv_take_now, pos);
                }
            });
        }
    }

    /**
     * Receives the tapped button and the row's layout position. The caller looks the bean up in
     * list itself.
     */
    public interface OnItemClickListener {
        void onTakeClick(View v, int pos);
    }

    @Override
    public int getItemCount() {
        // Calls size on the list from the constructor, so that list must not be null.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_value, tv_full, tv_title, tv_time, tv_take_now, tv_have_taken;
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
        }
    }
}
