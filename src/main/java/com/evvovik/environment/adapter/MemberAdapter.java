/*
 * Fills a ListView of members, each row showing a circle-cropped avatar, a name, and audio and
 * video icons taken from the member's flags. getView reuses convertView rows and keeps a
 * ButterKnife-bound ViewHolder in the view tag, so view lookups run only once per inflated row.
 */
package com.evvovik.environment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evvovik.environment.bean.UserBean;
import com.evvovik.environment.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import plus.H5009A411.R;

public class MemberAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, which is held by reference; the count and every row read
	 * straight from it.
	 */
	List<UserBean> memberlist=new ArrayList<>();
	Context context;
	public MemberAdapter(Context context,List<UserBean> memberlist) {
		this.context = context;
		this.memberlist=memberlist;
	}

	@Override
	public int getCount() {
		return memberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate one, bind its holder and
		// store it as the tag, which the else branch reads back for reused rows.
		if (convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_member,null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		// Each field is set in both branches so a recycled row never keeps the previous member's
		// name, avatar or icons; an empty name shows blank and an empty avatar shows the default
		// icon, cropped the same way.
		if (!StringUtil.isEmpty(memberlist.get(position).getName()))holder.name.setText(memberlist.get(position).getName());
		else holder.name.setText("");

		if (!StringUtil.isEmpty(memberlist.get(position).getAvatar()))
			Glide.with(context)
					.load(memberlist.get(position).getAvatar())
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(holder.image);
		else
			Glide.with(context)
					.load(R.drawable.icon_photo)
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(holder.image);

		// canaudio and canvideo choose the enabled or disabled drawable used as the icon
		// background.
		if (memberlist.get(position).isCanaudio())
			holder.audio.setBackground(context.getResources().getDrawable(R.drawable.img_audio_abled));
		else
		holder.audio.setBackground(context.getResources().getDrawable(R.drawable.img_audio_disabled));

		if (memberlist.get(position).isCanvideo())
			holder.video.setBackground(context.getResources().getDrawable(R.drawable.img_video_abled));
		else
		holder.video.setBackground(context.getResources().getDrawable(R.drawable.img_video_disabled));

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.image)
		ImageView image;
		@BindView(R.id.name)
		TextView name;
		@BindView(R.id.audio)
		ImageView audio;
		@BindView(R.id.video)
		ImageView video;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
