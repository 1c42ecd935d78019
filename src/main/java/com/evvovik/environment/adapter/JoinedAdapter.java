/*
 * Shows one video SurfaceView per RtcBean in a RecyclerView, moving each bean's existing view into
 * the row container instead of creating a new one. setRtclist swaps in a new list and forces a
 * full rebind.
 */
package com.evvovik.environment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvovik.environment.bean.RtcBean;

import java.util.ArrayList;
import java.util.List;

import plus.H5009A411.R;

/**
 * 直播视频布局适配器
 */
public class JoinedAdapter extends RecyclerView.Adapter {
	List<RtcBean> rtclist=new ArrayList<>();
	Context context;

	public JoinedAdapter(Context context) {
		this.context = context;
	}

	public void setRtclist(List<RtcBean> rtclist) {
		this.rtclist = rtclist;
		super.notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new JoinedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joined,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		JoinedViewHolder viewHolder = (JoinedViewHolder)holder;
		// Drop the surface this recycled holder showed before (at first, the layout's own surface)
		// so the container holds only the current one.
		viewHolder.container.removeView(viewHolder.surfaceView);
		viewHolder.surfaceView = rtclist.get(position).getSurfaceView();

		// A view may have only one parent, and the bean's surface may still sit in another row, so
		// it is detached first; otherwise addView would throw.
		ViewGroup parent = (ViewGroup) viewHolder.surfaceView.getParent();
		if (parent != null && parent instanceof ViewGroup){
			parent.removeView(viewHolder.surfaceView);
		}
		viewHolder.container.addView(viewHolder.surfaceView);
	}

	@Override
	public int getItemCount() {
		return rtclist.size();
	}

	class JoinedViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout container;
		SurfaceView surfaceView;
		public JoinedViewHolder(View itemView) {
			super(itemView);
			container=itemView.findViewById(R.id.container);
			surfaceView=itemView.findViewById(R.id.surface);
		}
	}
}
