package com.lc.zhimiaoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.bean.ImgBean;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.RoundedCornersTransformation;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ImgBean rows in a grid of tiles: type 0 is a picture with a delete button, and any other
 * value is the add-picture tile.
 */
public class AddPicAdapter extends ArrayAdapter {
    private Context context;
    private List<ImgBean> list = new ArrayList<>();
    public DeletePic deletePic;

    public void setList(List<ImgBean> list) {
        this.list = list;
    }

    public void setDeletePic(DeletePic deletePic) {
        this.deletePic = deletePic;
    }

    public AddPicAdapter(Context context, List<ImgBean> list) {
        super(context, 0, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the holder set as the tag is never read back.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) convertView));
        final ViewHolder holder = new ViewHolder();
        holder.img = convertView.findViewById(R.id.iv_pic);
        holder.close = convertView.findViewById(R.id.iv_del);
        convertView.setTag(holder);
        final ImgBean imgBean = (ImgBean) getItem(position);
        // Pictures load from their url with a close button. Every other type shows the fixed
        // add-picture image with close hidden.
        if (imgBean.type == 0) {
            GlideLoader.getInstance().get(context, imgBean.url, holder.img, R.mipmap.whitebg, new RoundedCornersTransformation(context, 10, 0));
            holder.close.setVisibility(View.VISIBLE);

        } else {
            holder.img.setImageResource(R.mipmap.add_pic);
            holder.close.setVisibility(View.GONE);
        }

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item captured at bind time, not by position, so rows that shifted
                // since binding still delete the right entry; its index goes to the listener.
                int idx = getPosition(imgBean);
                remove(imgBean);

                //如果最后一个不是添加照片
                if (((ImgBean) getItem(getCount() - 1)).type == 0) {
                    ImgBean addPicBean = new ImgBean();
                    addPicBean.type = 1;
                    add(addPicBean);
                }

                // Called after the add tile is restored, so the listener sees the final list.
                if (deletePic != null) {
                    deletePic.onDeletePic(idx);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {

        private ImageView img, close;
    }

    /**
     * Notified after a picture has been deleted and the list fixed up, with the index it had.
     */
    public interface DeletePic {
        public void onDeletePic(int idx);
    }

}
