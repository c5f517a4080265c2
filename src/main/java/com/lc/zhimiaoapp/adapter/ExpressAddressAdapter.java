/*
 * Shows a single-choice list of ExpressAddressItem names as a vlayout DelegateAdapter section laid
 * out by a LinearLayoutHelper. Each bind sets the name's color and the arrow's visibility from the
 * item's isChoose flag. A tap clears isChoose on every item and sets it on the tapped one inside a
 * UtilAsyHandler. In its doComplete, it then redraws all rows and reports the item to
 * AddressItemClick.
 */
package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.bean.ExpressAddressItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilAsyHandler;

import java.util.List;

public class ExpressAddressAdapter extends DelegateAdapter.Adapter<ExpressAddressAdapter.ViewHolder> {


    private Context context;
    /**
     * Created once in the constructor, so onCreateLayoutHelper returns the same helper each time.
     */
    private LayoutHelper layoutHelper;
    public List<ExpressAddressItem> list;
    public AddressItemClick addressItemClick;

    public ExpressAddressAdapter(Context context, List<ExpressAddressItem> list,
                                 AddressItemClick addressItemClick) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.addressItemClick = addressItemClick;
        this.list = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and passes the row through the scale helper. The
        // cast needs the layout's root to be a ViewGroup.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_express_address_list, parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        final ExpressAddressItem addressItem = list.get(position);
        holder.address.setText(addressItem.name);
        // Both branches set the color and the arrow, so a recycled row always reflects the current
        // item's flag.
        if (addressItem.isChoose) {
            holder.address.setTextColor(context.getResources().getColor(R.color.blue_1f4bac));
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.address.setTextColor(context.getResources().getColor(R.color.textBlack21));
            holder.arrow.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new UtilAsyHandler() {

                    @Override
                    protected Object doHandler() {
                        // With three items and the second tapped, the flags end as false, true,
                        // false, leaving exactly one item chosen.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isChoose = false;
                        }
                        addressItem.isChoose = true;
                        return null;
                    }

                    @Override
                    protected void doComplete(Object result) {
                        // Redraws every row, since any row's flag may have changed. The callback
                        // runs only after the flags are updated, and it is skipped when
                        // addressItemClick is null.
                        notifyDataSetChanged();
                        if (addressItemClick != null) {
                            addressItemClick.onItemClick(addressItem);
                        }
                    }
                };

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same fixed view type.
        return 7;
    }

    public interface AddressItemClick {
        void onItemClick(ExpressAddressItem expressAddressItem);
    }


    /**
     * Clears and refills the list object held since construction rather than replacing the
     * reference, so a caller sharing that list sees the change. Passing that same object leaves it
     * empty, because clear runs before addAll.
     */
    public void setList(List<ExpressAddressItem> addressItems) {
        list.clear();
        list.addAll(addressItems);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView address;
        ImageView arrow;

        public ViewHolder(final View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.express_address_name);
            arrow = itemView.findViewById(R.id.express_address_iv);
        }
    }
}
