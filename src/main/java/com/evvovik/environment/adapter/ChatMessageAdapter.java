/*
 * Binds a list of chat messages to RecyclerView rows, each inflated from one layout that holds a
 * left block for other people's messages and a right block for the user's own. The holder looks up
 * the views of both blocks once. setupView then fills only the block that matches the message's
 * isBeSelf flag, loading the avatar through Glide or showing a default icon, and finally shows
 * that block and hides the other. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.evvovik.environment.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvovik.environment.bean.GetMsgBean;

import java.util.List;

import plus.H5009A411.R;

/**
 * 聊天界面消息适配器
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private List<GetMsgBean> messageBeanList;
    private Context context;

    public ChatMessageAdapter(Context context, List<GetMsgBean> messageBeanList) {
        // The context must be an Activity, because it is cast to one to get its layout inflater;
        // the same context is used later for Glide and drawable lookups.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.messageBeanList = messageBeanList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.msg_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setupView(holder, position);
    }

    @Override
    public int getItemCount() {
        return messageBeanList.size();
    }

    /**
     * Caches the views of both blocks so binding never searches the row again; the ids ending in l
     * belong to the other-person side and those ending in r to the self side.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layoutRight;
        private RelativeLayout layoutLeft;
        private TextView textViewOtherName;
        private TextView textViewSelfName;
        private ImageView imageViewOtherAvatar;
        private ImageView imageViewSelfAvatar;
        private TextView textViewOtherMsg;
        private TextView textViewSelfMsg;

        MyViewHolder(View itemView) {
            super(itemView);

            imageViewOtherAvatar = itemView.findViewById(R.id.item_name_l);
            textViewOtherMsg = itemView.findViewById(R.id.item_msg_l);
            imageViewSelfAvatar = itemView.findViewById(R.id.item_name_r);
            textViewSelfMsg = itemView.findViewById(R.id.item_msg_r);
            layoutLeft = itemView.findViewById(R.id.item_layout_l);
            layoutRight = itemView.findViewById(R.id.item_layout_r);
            textViewOtherName = itemView.findViewById(R.id.name1);
            textViewSelfName = itemView.findViewById(R.id.name2);
        }
    }

    private void setupView(MyViewHolder holder, int position) {
        GetMsgBean bean = messageBeanList.get(position);

        // Self messages fill only the right block; a null name or message becomes an empty string
        // so a recycled row does not keep the previous message's text.
        if (bean.isBeSelf()) {//设置自身头像和信息
            if (bean.getAvatar() != null && !bean.getAvatar().equals("")) {
                Glide.with(context)
                        .load(bean.getAvatar())
                        .into(holder.imageViewSelfAvatar);
            } else {
                holder.imageViewSelfAvatar.setImageDrawable(context.getDrawable(R.drawable.icon_photo));
            }
            if (bean.getName() != null) {
                holder.textViewSelfName.setText(bean.getName());
            } else {
                holder.textViewSelfName.setText("");
            }
            if (bean.getMsg() != null) {
                holder.textViewSelfMsg.setText(bean.getMsg());
            } else {
                holder.textViewSelfMsg.setText("");
            }
        } else {//设置他人头像和信息
            // Other people's messages fill the left block; a null name shows the fixed label "主持人"
            // instead of a blank, while a null or empty avatar falls back to the same default icon
            // as on the self side.
            if (bean.getAvatar() != null && !bean.getAvatar().equals("")) {
                Glide.with(context)
                        .load(bean.getAvatar())
                        .into(holder.imageViewOtherAvatar);
            } else {
                holder.imageViewOtherAvatar.setImageDrawable(context.getDrawable(R.drawable.icon_photo));
            }
            if (bean.getName() != null) {
                holder.textViewOtherName.setText(bean.getName());
            } else {
                holder.textViewOtherName.setText("主持人");
            }
            if (bean.getMsg() != null) {
                holder.textViewOtherMsg.setText(bean.getMsg());
            } else {
                holder.textViewOtherMsg.setText("");
            }
        }

        // Visibility is set on every bind because holders are reused: the block not filled for
        // this message may still hold old content and must be GONE.
        holder.layoutRight.setVisibility(bean.isBeSelf()?View.VISIBLE:View.GONE);
        holder.layoutLeft.setVisibility(bean.isBeSelf()?View.GONE:View.VISIBLE);
    }
}
