/*
 * Binds a list of RtcBean participants to rows inflated from item_user, each showing a
 * circle-cropped avatar and a name. setDatas swaps the backing list and redraws everything;
 * onBindViewHolder loads the avatar URL through Glide, or the bundled icon_photo drawable when the
 * URL is empty.
 */
package com.evvovik.environment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import plus.H5009A411.R;

/**
 * Bottom strip of the discussion room: users whose camera and mic are off (avatar and name).
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    private final Context context;
    /**
     * Starts as an empty list, so the adapter reports zero rows before setDatas is called.
     */
    private List<RtcBean> datas = new ArrayList<>();

    public UserAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list by reference and redraws every row. */
    public void setDatas(List<RtcBean> datas) {
        // The list is not copied, so later changes the caller makes to it are drawn only after
        // another notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        RtcBean bean = datas.get(position);
        // The same circle crop is applied to both the remote avatar and the placeholder, so every
        // head image is round.
        RequestOptions circle = RequestOptions.bitmapTransform(new CircleCrop());
        if (!StringUtil.isEmpty(bean.getAvatar())) {
            Glide.with(context).load(bean.getAvatar()).apply(circle).into(holder.headImg);
        } else {
            Glide.with(context).load(R.drawable.icon_photo).apply(circle).into(holder.headImg);
        }
        // setText runs on every bind, so a recycled row never keeps the previous user's name.
        holder.name.setText(StringUtil.isEmpty(bean.getName()) ? "" : bean.getName());
    }

    @Override
    public int getItemCount() {
        // setDatas(null) leaves datas null; this reports zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding does not repeat findViewById.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView name;

        UserViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            name = itemView.findViewById(R.id.name);
        }
    }
}
