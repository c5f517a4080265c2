/*
 * Shows a single-choice list of reasons, each row with its text and a PayCheckView check mark. The
 * selection lives in each ReasonBean's selected flag, and binding draws the check mark and text
 * colour from that flag. A click notifies the listener, clears every flag, marks the clicked bean,
 * then refreshes the whole list so every row redraws from the flags.
 */
package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.bean.ReasonBean;
import com.lc.zhimiaoapp.widget.PayCheckView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {

    private List<ReasonBean> list = new ArrayList<>();
    private Context context;

    public ReasonAdapter(Context context, List<ReasonBean> list) {
        this.context = context;
        this.list = list;
    }

    private ReasonAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final ReasonAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ReasonAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonAdapter.ViewHolder holder, final int position) {
        // Both branches set the check state and the colour, so a recycled holder never keeps the
        // previous row's selection look.
        holder.tv_reason.setText(list.get(position).getReason());
        if (list.get(position).isSelected){
            holder.sv_select.setCheck(true);
            holder.tv_reason.setTextColor(context.getResources().getColor(R.color.bg_green_gradient_middle));
        } else {
            holder.tv_reason.setTextColor(context.getResources().getColor(R.color.textBlack21));
            holder.sv_select.setCheck(false);
        }

        // 设置Item的监听事件
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final ReasonAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the flags change, so during the callback the
                    // previous choice is still the one marked selected.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    // Clearing every bean keeps at most one reason selected; the holder calls
                    // inside the loop touch only the clicked row.
                    for (ReasonBean bean: list) {
                        bean.setSelected(false);
                        holder.sv_select.setCheck(false);
                        holder.tv_reason.setTextColor(context.getResources().getColor(R.color.textBlack21));
                    }
                    // layoutPosition indexes the list directly, which assumes the layout order
                    // matches the list order.
                    list.get(layoutPosition).setSelected(true);
                    holder.sv_select.setCheck(true);
                    holder.tv_reason.setTextColor(context.getResources().getColor(R.color.bg_green_gradient_middle));
                    // A full refresh rebinds every visible row, so the row that was selected
                    // before loses its check mark; the direct holder changes above only update the
                    // clicked row.
                    notifyDataSetChanged();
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

    /**
     * Static because it needs nothing from the adapter, only its two views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_reason;
        public PayCheckView sv_select;
        public ViewHolder(View view) {
            super(view);
            tv_reason = view.findViewById(R.id.tv_reason);
            sv_select = view.findViewById(R.id.sv_select);
        }
    }
}
