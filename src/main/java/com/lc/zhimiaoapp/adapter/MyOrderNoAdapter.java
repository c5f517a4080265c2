/*
 * Renders a list of orders, each row showing an order number, a nested list of the order's child
 * items handled by MyOrderAdapter, a pickup block for self-pickup orders, and a bar of action
 * buttons. Which buttons show, and what they say, depends on the order's status string and its
 * post_type. All clicks go to one OnItemClickListener, which gets the view and the row's current
 * layout position. The listener is checked while rows are bound, so set it before the list is
 * shown or rows already bound get no handlers.
 */
package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.bean.OrderParentBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MyOrderNoAdapter extends RecyclerView.Adapter<MyOrderNoAdapter.ViewHolder> {

    /**
     * The default list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly, and the caller must call a notify method after changing it.
     */
    public List<OrderParentBean> list = new ArrayList<>();
    private Context context;

    public MyOrderNoAdapter(Context context, List<OrderParentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Read only inside setUpItemEvent during binding, so setting it later does not affect rows
     * that are already bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with false gives the row the parent's layout params without attaching it,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order_no, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new child adapter is built on every bind over this order's childBeans, so a recycled
        // holder's nested list always shows the current order; its layout manager was set once in
        // the holder.
        MyOrderAdapter adapter = new MyOrderAdapter(context, list.get(position).childBeans);
        holder.recyclerView.setAdapter(adapter);
        holder.tv_order_num.setText(list.get(position).order_num);

        // post_type "1" means self-pickup: it shows the pickup machine and address. Any other
        // value hides the whole address block, and its old text stays hidden with it.
        if ("1".equals(list.get(position).getPost_type())) {
            //自提
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.tv_machine.setText("取餐机器：" + list.get(position).getmTitle());
            holder.tv_machine_pos.setText("取餐地址：" + list.get(position).getAddress());
        } else {
            //快递配送
            holder.ll_address.setVisibility(View.GONE);
        }
        //1待付款  2待发货  3待收货  4已完成  5已关闭  6已退货  7隐藏  8申请售后  9售后完成
        switch (list.get(position).status){
            // Holders are recycled, so each branch sets the visibility it depends on. For example,
            // a holder last bound to status "4" with its receipt button showing has that button
            // set to GONE when rebound to status "2". Status "2" shows after-sales, plus a
            // pickup-code button only for self-pickup.
            case "2":
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_one.setVisibility(View.VISIBLE);
                holder.btn_one.setText("售后");
                if ("1".equals(list.get(position).getPost_type())) {
                    //自提
                    holder.btn_two.setVisibility(View.VISIBLE);
                    holder.btn_two.setText("取货码");
                } else {
                    //快递配送
                    holder.btn_two.setVisibility(View.GONE);
                }
                holder.btn_receipt.setVisibility(View.GONE);
                break;
            // Status "3" hides the entire button bar for self-pickup; delivery orders get
            // after-sales and confirm-receipt.
            case "3":
                if ("1".equals(list.get(position).getPost_type())) {
                    //自提
                    holder.ll_btn.setVisibility(View.GONE);
                } else {
                    //快递配送
                    holder.ll_btn.setVisibility(View.VISIBLE);
                    holder.btn_one.setVisibility(View.VISIBLE);
                    holder.btn_two.setVisibility(View.VISIBLE);
                    holder.btn_receipt.setVisibility(View.GONE);
                    holder.btn_one.setText("售后");
                    holder.btn_two.setText("确认收货");
                }
                break;
            // Status "4" shows all three buttons. The receipt label depends on is_invoice: "1"
            // shows view-invoice, and any other value, including null, shows request-invoice.
            case "4":
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_one.setVisibility(View.VISIBLE);
                holder.btn_two.setVisibility(View.VISIBLE);
                holder.btn_one.setText("售后");
                holder.btn_two.setText("去评价");
                holder.btn_receipt.setVisibility(View.VISIBLE);
                if ("1".equals(list.get(position).is_invoice)) {
                    //发票已申请
                    holder.btn_receipt.setText("查看发票");
                } else {
                    holder.btn_receipt.setText("开发票");
                }
                break;
            // Status "5" shows the receipt button only when is_invoice is "1", so a closed order
            // with no invoice gets just after-sales.
            case "5":
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_one.setVisibility(View.VISIBLE);
                holder.btn_two.setVisibility(View.GONE);
                holder.btn_one.setText("售后");
                if ("1".equals(list.get(position).is_invoice)) {
                    //发票已申请
                    holder.btn_receipt.setVisibility(View.VISIBLE);
                    holder.btn_receipt.setText("查看发票");
                } else {
                    holder.btn_receipt.setVisibility(View.GONE);
                }
                break;
            // Status "6" shows only the after-sales button.
            case "6":
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_one.setVisibility(View.VISIBLE);
                holder.btn_two.setVisibility(View.GONE);
                holder.btn_receipt.setVisibility(View.GONE);
                holder.btn_one.setText("售后");
                break;
            // Status "7" hides only the container; the child buttons keep their previous states
            // but cannot be seen while the bar is gone.
            case "7":
                holder.ll_btn.setVisibility(View.GONE);
                break;
            case "8":
                //申请售后
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_one.setVisibility(View.VISIBLE);
                holder.btn_two.setVisibility(View.GONE);
                holder.btn_receipt.setVisibility(View.GONE);
                // Only the label changes here; a tap still goes to onBtnOneClick, so the listener
                // must check the order's status to tell reapply from after-sales.
                holder.btn_one.setText("重新申请");
                break;
            case "9":
                holder.ll_btn.setVisibility(View.GONE);
                break;
            // Covers status "1" and any string not listed above, hiding the bar and every button
            // in it.
            default:
                //1待付款
                holder.ll_btn.setVisibility(View.GONE);
                holder.btn_one.setVisibility(View.GONE);
                holder.btn_two.setVisibility(View.GONE);
                holder.btn_receipt.setVisibility(View.GONE);
                break;
        }
        // 设置Item的监听事件
        setUpItemEvent(holder);
    }

    /**
     * Runs on every bind and replaces the previous handlers. Each handler reads getLayoutPosition
     * when clicked rather than the position at bind time, so the index stays correct after items
     * move without a rebind.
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
            holder.btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnOneClick(holder.btn_one, layoutPosition);
                }
            });
            holder.btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnTwoClick(holder.btn_two, layoutPosition);
                }
            });
            holder.btn_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnThreeClick(holder.btn_three, layoutPosition);
                }
            });
            holder.btn_receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnReceiptClick(holder.btn_receipt, layoutPosition);
                }
            });
            // Touches on the nested list are passed to the row's own onTouchEvent, so tapping the
            // child items behaves like tapping the row; the returned value tells RecyclerView
            // whether the event was consumed.
            holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return  holder.itemView.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * One callback per clickable area of a row; position is the layout position at click time and
     * indexes the caller's list.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onBtnOneClick(View btnView, int position);
        void onBtnTwoClick(View btnView, int position);
        void onBtnThreeClick(View btnView, int position);
        void onBtnReceiptClick(View btnView, int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static so it can use the adapter's context to create the nested list's
     * LinearLayoutManager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_num,btn_one,btn_two,btn_three,btn_receipt,tv_machine,tv_machine_pos;
        private LinearLayout ll_btn,ll_address;
        private RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            btn_one = view.findViewById(R.id.btn_one);
            btn_two = view.findViewById(R.id.btn_two);
            btn_three = view.findViewById(R.id.btn_three);
            btn_receipt = view.findViewById(R.id.btn_receipt);
            tv_machine = view.findViewById(R.id.tv_machine);
            tv_machine_pos = view.findViewById(R.id.tv_machine_pos);
            ll_btn = view.findViewById(R.id.ll_btn);
            ll_address = view.findViewById(R.id.ll_address);
            recyclerView =view.findViewById(R.id.recyclerView);
            // Set once per holder; rebinding only swaps the nested adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
