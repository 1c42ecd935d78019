/*
 * Backs a RecyclerView with one tile per RtcBean. Each tile has a SurfaceView video inside a
 * container, a circular avatar that shows when video is off, a name label with a microphone icon
 * on its left, and a frame that marks focus. The view type comes from the list size, not from the
 * position, so every tile shares one sizing rule. More than three entries gives square half-width
 * tiles. Exactly three gives a full-width first tile and half-width others. One or two entries
 * gives full-width tiles. setRtclist triggers a full rebind, while payload strings passed to
 * notifyItemChanged refresh only the matching part of a tile.
 */
package com.evvovik.environment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.utils.StringUtil;
import com.evvovik.environment.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import plus.H5009A411.R;

public class RtcAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read drawables and display metrics, and start Glide loads.
     */
    Context context;
    /**
     * Starts empty so getItemCount returns 0 before setRtclist is called. Every bind reads entries
     * by adapter position, so this list must match what the RecyclerView was last told about.
     */
    List<RtcBean> rtclist = new ArrayList<>();
    /**
     * The three view-type values returned by getItemViewType and switched on in
     * onCreateViewHolder. Each one selects a holder class, and through it a sizing rule.
     */
    public final static int ITEM_ONE = 1;
    public final static int ITEM_TWO = 2;
    public final static int ITEM_THREE = 3;
    public RtcAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference as given. Later edits the caller makes to that list are
     * read on the next bind, but they need their own notify call to show.
     */
    public void setRtclist(List<RtcBean> rtclist) {
        this.rtclist = rtclist;
        // Forces every visible row to be re-typed and rebound through the two-argument
        // onBindViewHolder. This is how a change in participant count switches all tiles to a new
        // layout type.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the list size, so all rows get the same type. For example, 5 entries
        // gives ITEM_THREE, 3 gives ITEM_TWO, and 2, 1 or 0 give ITEM_ONE.
        if (rtclist.size() > 3) {
            return ITEM_THREE;
        } else if (rtclist.size() == 3) {
            return ITEM_TWO;
        } else {
            return ITEM_ONE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // All three cases inflate the same item_rtcview layout with attachToRoot false, so the
        // RecyclerView attaches the row itself. The holder class is the only thing that differs,
        // and the bind methods later branch on it with instanceof.
        switch (viewType) {
            case ITEM_ONE:
                return new TypeViewHolderOne(LayoutInflater.from(context).inflate(R.layout.item_rtcview, viewGroup, false));
            case ITEM_TWO:
                return new TypeViewHolderTwo(LayoutInflater.from(context).inflate(R.layout.item_rtcview, viewGroup, false));
            case ITEM_THREE:
                return new TypeViewHolderBlend(LayoutInflater.from(context).inflate(R.layout.item_rtcview, viewGroup, false));
            default:
                break;
        }

        // Reached only for a type outside the three constants, which getItemViewType here does not
        // return.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {//如果为空，调用原先的bindholder
            // With no payload, the RecyclerView base implementation falls through to the
            // two-argument onBindViewHolder, which does a full rebind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Switches the mic icon between the speaking image and the plain enabled image. It
            // does this only when audio is allowed. If isCanaudio is false, the icon is left
            // unchanged, so the disabled icon set earlier stays.
            if (payloads.contains("speak")) {//开启通知才会包含这个key
                if (holder instanceof TypeViewHolderOne) {
                    TypeViewHolderOne typeViewHolderOne = (TypeViewHolderOne) holder;
                    if (rtclist.get(position).isCanaudio()) {
                        Drawable ab;
                        if (rtclist.get(position).isSpeak()) {
                             ab = context.getResources().getDrawable(R.drawable.img_audio_abled);
                        } else {
                            ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                        }
                        // setCompoundDrawables draws the drawable at its own bounds. Without
                        // setBounds the icon has an empty size and would not show, so bounds are
                        // set to the drawable's intrinsic minimum size first.
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderOne.name.setCompoundDrawables(ab, null, null, null);
                    }
                } else if (holder instanceof TypeViewHolderTwo) {
                    TypeViewHolderTwo typeViewHolderTwo = (TypeViewHolderTwo) holder;
                    if (rtclist.get(position).isCanaudio()) {
                        Drawable ab;
                        if (rtclist.get(position).isSpeak()) {
                             ab = context.getResources().getDrawable(R.drawable.img_audio_abled);
                        } else {
                            ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                        }
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderTwo.name.setCompoundDrawables(ab, null, null, null);
                    }
                } else if (holder instanceof TypeViewHolderBlend) {
                    TypeViewHolderBlend typeViewHolderBlend = (TypeViewHolderBlend) holder;
                    if (rtclist.get(position).isCanaudio()) {
                        Drawable ab;
                        if (rtclist.get(position).isSpeak()) {
                             ab = context.getResources().getDrawable(R.drawable.img_audio_abled);
                        } else {
                            ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                        }
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderBlend.name.setCompoundDrawables(ab, null, null, null);
                    }
                }
            }

            // Focused tiles get the green frame and others get the gray frame. The full bind
            // clears the background to null instead of gray, so an unfocused tile looks different
            // depending on which bind path ran last.
            if (payloads.contains("focus")) {//开启通知才会包含这个key
                Log.d("开发者测试****","更新焦点");
                if (holder instanceof TypeViewHolderOne) {
                    TypeViewHolderOne typeViewHolderOne = (TypeViewHolderOne) holder;
                    if (rtclist.get(position).isFocus()) {
                        typeViewHolderOne.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_green));
                    } else {
                        typeViewHolderOne.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_gray));
                    }
                } else if (holder instanceof TypeViewHolderTwo) {
                    TypeViewHolderTwo typeViewHolderTwo = (TypeViewHolderTwo) holder;
                    if (rtclist.get(position).isFocus()) {
                        typeViewHolderTwo.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_green));
                    } else {
                        typeViewHolderTwo.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_gray));
                    }
                } else if (holder instanceof TypeViewHolderBlend) {
                    TypeViewHolderBlend typeViewHolderBlend = (TypeViewHolderBlend) holder;
                    if (rtclist.get(position).isFocus()) {
                        typeViewHolderBlend.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_green));
                    } else {
                        typeViewHolderBlend.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_gray));
                    }
                }
            }

            // Resets the mic icon from the audio permission alone: enabled image when audio is
            // allowed, disabled image when not. Any speaking highlight set by "speak" is replaced.
            if (payloads.contains("estoppel")) {//开启通知才会包含这个key
                Log.d("开发者测试****","更新麦克风图标");
                if (holder instanceof TypeViewHolderOne) {
                    TypeViewHolderOne typeViewHolderOne = (TypeViewHolderOne) holder;
                    if (rtclist.get(position).isCanaudio()) {
                        Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderOne.name.setCompoundDrawables(ab, null, null, null);
                    } else {
                        Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_disabled);
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderOne.name.setCompoundDrawables(ab, null, null, null);
                    }
                } else if (holder instanceof TypeViewHolderTwo) {
                    TypeViewHolderTwo typeViewHolderTwo = (TypeViewHolderTwo) holder;
                    if (rtclist.get(position).isCanaudio()) {
                        Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderTwo.name.setCompoundDrawables(ab, null, null, null);
                    } else {
                        Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_disabled);
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderTwo.name.setCompoundDrawables(ab, null, null, null);
                    }
                } else if (holder instanceof TypeViewHolderBlend) {
                    TypeViewHolderBlend typeViewHolderBlend = (TypeViewHolderBlend) holder;
                    if (rtclist.get(position).isCanaudio()) {
                        Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderBlend.name.setCompoundDrawables(ab, null, null, null);
                    } else {
                        Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_disabled);
                        ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                        typeViewHolderBlend.name.setCompoundDrawables(ab, null, null, null);
                    }
                }
            }

            // Toggles between the live video and the avatar. The container is made INVISIBLE
            // rather than GONE, so it keeps its computed size in the layout. The avatar is then
            // shown in its place.
            if (payloads.contains("camera")) {//开启通知才会包含这个key
                Log.d("开发者测试****","更新是否开启摄像头");
                if (holder instanceof TypeViewHolderOne) {
                    TypeViewHolderOne typeViewHolderOne = (TypeViewHolderOne) holder;
                    if (rtclist.get(position).isCanvideo()) {
                        typeViewHolderOne.container.setVisibility(View.VISIBLE);
                        typeViewHolderOne.head_img.setVisibility(View.GONE);
                    } else {
                        typeViewHolderOne.container.setVisibility(View.INVISIBLE);
                        typeViewHolderOne.head_img.setVisibility(View.VISIBLE);
                        if (rtclist.get(position).getAvatar() != null) {
                            // Loads the avatar through Glide with a circle crop. Any non-null
                            // value is accepted as the load source. A null avatar falls back to
                            // the bundled icon_photo drawable.
                            Glide.with(context).load(rtclist.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(typeViewHolderOne.head_img);
                        } else {
                            typeViewHolderOne.head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
                        }
                    }
                } else if (holder instanceof TypeViewHolderTwo) {
                    TypeViewHolderTwo typeViewHolderTwo = (TypeViewHolderTwo) holder;
                    if (rtclist.get(position).isCanvideo()) {
                        typeViewHolderTwo.container.setVisibility(View.VISIBLE);
                        typeViewHolderTwo.head_img.setVisibility(View.GONE);
                    } else {
                        typeViewHolderTwo.container.setVisibility(View.INVISIBLE);
                        typeViewHolderTwo.head_img.setVisibility(View.VISIBLE);
                        if (rtclist.get(position).getAvatar() != null) {
                            Glide.with(context).load(rtclist.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(typeViewHolderTwo.head_img);
                        } else {
                            typeViewHolderTwo.head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
                        }
                    }
                } else if (holder instanceof TypeViewHolderBlend) {
                    TypeViewHolderBlend typeViewHolderBlend = (TypeViewHolderBlend) holder;
                    if (rtclist.get(position).isCanvideo()) {
                        typeViewHolderBlend.container.setVisibility(View.VISIBLE);
                        typeViewHolderBlend.head_img.setVisibility(View.GONE);
                    } else {
                        typeViewHolderBlend.container.setVisibility(View.INVISIBLE);
                        typeViewHolderBlend.head_img.setVisibility(View.VISIBLE);
                        if (rtclist.get(position).getAvatar() != null) {
                            Glide.with(context).load(rtclist.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(typeViewHolderBlend.head_img);
                        } else {
                            typeViewHolderBlend.head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
                        }
                    }
                }
            }

            // Recomputes the tile size from the current list size and the display metrics, then
            // refreshes the label. This lets a name update also pick up a changed participant
            // count without recreating holders.
            if (payloads.contains("name")) {//开启通知才会包含这个key
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                if (holder instanceof TypeViewHolderOne) {
                    TypeViewHolderOne typeViewHolderOne = (TypeViewHolderOne) holder;
                    //动态设置rtc窗口的宽高
                    ViewGroup.LayoutParams linearParams =typeViewHolderOne.container.getLayoutParams();
                    if (rtclist.size() == 1) {
                        // Full width minus 10 px margin. With one entry the height is the screen
                        // height minus dip2px(200). With more entries it is half of that. For a
                        // 1080×1920 screen where dip2px(200) is 600, that gives 1070×1320 or
                        // 1070×660.
                        linearParams.width=dm.widthPixels - 10;
                        linearParams.height = dm.heightPixels - UIUtils.dip2px(200);
                    } else {
                        linearParams.width=dm.widthPixels - 10;
                        linearParams.height = (dm.heightPixels - UIUtils.dip2px(200)) / 2;
                    }
                    typeViewHolderOne.container.setLayoutParams(linearParams);

                    if (!StringUtil.isEmpty(rtclist.get(position).getName())) {
                        typeViewHolderOne.name.setText(rtclist.get(position).getName());
                    } else {
                        // Entries with an empty name are labelled with this fixed fallback text.
                        typeViewHolderOne.name.setText("主持人");
                    }
                } else if (holder instanceof TypeViewHolderTwo) {
                    TypeViewHolderTwo typeViewHolderTwo = (TypeViewHolderTwo) holder;
                    //动态设置rtc窗口的宽高
                    ViewGroup.LayoutParams linearParams =typeViewHolderTwo.container.getLayoutParams();
                    // In the three-entry layout, position 0 is full width and the other two are
                    // half width, with (1080 − 20) / 2 = 530 px on a 1080-px screen. All three
                    // share the half-screen height.
                    if (0 == position) {
                        linearParams.width=dm.widthPixels - 10;
                        linearParams.height = (dm.heightPixels - UIUtils.dip2px(200)) / 2;
                    } else {
                        linearParams.width=(dm.widthPixels - 20) / 2;
                        linearParams.height = (dm.heightPixels - UIUtils.dip2px(200)) / 2;
                    }
                    typeViewHolderTwo.container.setLayoutParams(linearParams);

                    if (!StringUtil.isEmpty(rtclist.get(position).getName())) {
                        typeViewHolderTwo.name.setText(rtclist.get(position).getName());
                    } else {
                        typeViewHolderTwo.name.setText("主持人");
                    }
                } else if (holder instanceof TypeViewHolderBlend) {
                    TypeViewHolderBlend typeViewHolderBlend = (TypeViewHolderBlend) holder;
                    //动态设置rtc窗口的宽高
                    ViewGroup.LayoutParams linearParams =typeViewHolderBlend.container.getLayoutParams();
                    // Width and height both come from widthPixels, so the tile is square. A
                    // 1080-px-wide screen gives 530×530 regardless of screen height.
                    linearParams.width=(dm.widthPixels - 20) / 2;
                    linearParams.height = (dm.widthPixels - 20) / 2;
                    typeViewHolderBlend.container.setLayoutParams(linearParams);

                    if (!StringUtil.isEmpty(rtclist.get(position).getName())) {
                        typeViewHolderBlend.name.setText(rtclist.get(position).getName());
                    } else {
                        typeViewHolderBlend.name.setText("主持人");
                    }
                }
            }
        }
    }


    /**
     * Full bind for a recycled or new holder. It sets the focus frame, moves the bean's
     * SurfaceView into this tile's container, sizes the container, then sets video or avatar
     * visibility, the name, and the mic icon.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        //动态设置rtc窗口的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        if (holder instanceof TypeViewHolderOne) {
            TypeViewHolderOne typeViewHolderOne = (TypeViewHolderOne) holder;
            // Focused tiles get the green frame. Unfocused tiles have no background at all.
            if( rtclist.get(i).isFocus()){
                typeViewHolderOne.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_green));
            }else{
                typeViewHolderOne.external.setBackground(null);
            }

            // Holders are recycled, so the container may still hold the surface from a previous
            // entry, or the placeholder inflated from the layout. It is removed before the new one
            // is attached.
            typeViewHolderOne.container.removeView(typeViewHolderOne.surfaceView);
            // Each bean owns its SurfaceView. The holder field is repointed to it so the next
            // rebind removes the right view.
            typeViewHolderOne.surfaceView = rtclist.get(i).getSurfaceView();
            // A View can have only one parent, and addView throws IllegalStateException if the
            // child is still attached elsewhere. The surface may still sit in another holder's
            // container, so it is detached from that parent first.
            ViewGroup parent = (ViewGroup) typeViewHolderOne.surfaceView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(typeViewHolderOne.surfaceView);
            }
            // The container size is set before the surface is added, so the surface is laid out at
            // the new tile size. The size rules match the "name" payload branch.
            ViewGroup.LayoutParams linearParams =typeViewHolderOne.container.getLayoutParams();

            if (rtclist.size() == 1) {
                linearParams.width=dm.widthPixels - 10;
                linearParams.height = dm.heightPixels - UIUtils.dip2px(200);
            } else {
                linearParams.width=dm.widthPixels - 10;
                linearParams.height = (dm.heightPixels - UIUtils.dip2px(200)) / 2;
            }
            typeViewHolderOne.container.setLayoutParams(linearParams);
            // Attaches the bean's surface. From here this container is its parent until another
            // bind moves it.
            typeViewHolderOne.container.addView(typeViewHolderOne.surfaceView);
            // Visibility is set after the surface is attached. When video is off, the attached
            // surface stays inside an INVISIBLE container rather than being removed.
            if (rtclist.get(i).isCanvideo()) {
                typeViewHolderOne.container.setVisibility(View.VISIBLE);
                typeViewHolderOne.head_img.setVisibility(View.GONE);
            } else {
                typeViewHolderOne.container.setVisibility(View.INVISIBLE);
                typeViewHolderOne.head_img.setVisibility(View.VISIBLE);
                if (rtclist.get(i).getAvatar() != null) {
                    Glide.with(context).load(rtclist.get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(typeViewHolderOne.head_img);
                } else {
                    typeViewHolderOne.head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
                }
            }
            // Label falls back to the fixed host text when the bean's name is empty.
            if (!StringUtil.isEmpty(rtclist.get(i).getName())) {
                typeViewHolderOne.name.setText(rtclist.get(i).getName());
            } else {
                typeViewHolderOne.name.setText("主持人");
            }

            // Full bind shows only allowed or disabled. The speaking image is applied only through
            // the "speak" payload.
            if (rtclist.get(i).isCanaudio()) {
                Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                typeViewHolderOne.name.setCompoundDrawables(ab, null, null, null);
            } else {
                Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_disabled);
                ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                typeViewHolderOne.name.setCompoundDrawables(ab, null, null, null);
            }
        } else if (holder instanceof TypeViewHolderTwo) {
            // Same step order as the single-column branch. Only the container sizing rule differs.
            TypeViewHolderTwo typeViewHolderTwo = (TypeViewHolderTwo) holder;
            if( rtclist.get(i).isFocus()){
                typeViewHolderTwo.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_green));
            }else{
                typeViewHolderTwo.external.setBackground(null);
            }
            // Removes the previous surface before swapping in this bean's, as in the single-column
            // branch.
            typeViewHolderTwo.container.removeView(typeViewHolderTwo.surfaceView);
            typeViewHolderTwo.surfaceView = rtclist.get(i).getSurfaceView();
            ViewGroup parent = (ViewGroup) typeViewHolderTwo.surfaceView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(typeViewHolderTwo.surfaceView);
            }
            ViewGroup.LayoutParams linearParams =typeViewHolderTwo.container.getLayoutParams();

            // Position 0 spans the width, and later positions take half of the width left after a
            // 20 px margin.
            if (0 == i) {
                linearParams.width=(dm.widthPixels - 10);
                linearParams.height = (dm.heightPixels - UIUtils.dip2px(200)) / 2;
            } else {
                linearParams.width=((dm.widthPixels - 20) / 2);
                linearParams.height = (dm.heightPixels - UIUtils.dip2px(200)) / 2;
            }
            typeViewHolderTwo.container.setLayoutParams(linearParams);
            typeViewHolderTwo.container.addView(typeViewHolderTwo.surfaceView);

            if (rtclist.get(i).isCanvideo()) {
                typeViewHolderTwo.container.setVisibility(View.VISIBLE);
                typeViewHolderTwo.head_img.setVisibility(View.GONE);
            } else {
                typeViewHolderTwo.container.setVisibility(View.INVISIBLE);
                typeViewHolderTwo.head_img.setVisibility(View.VISIBLE);
                if (rtclist.get(i).getAvatar() != null) {
                    Glide.with(context).load(rtclist.get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(typeViewHolderTwo.head_img);
                } else {
                    typeViewHolderTwo.head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
                }
            }
            if (!StringUtil.isEmpty(rtclist.get(i).getName())) {
                typeViewHolderTwo.name.setText(rtclist.get(i).getName());
            } else {
                typeViewHolderTwo.name.setText("主持人");
            }

            if (rtclist.get(i).isCanaudio()) {
                Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                typeViewHolderTwo.name.setCompoundDrawables(ab, null, null, null);
            } else {
                Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_disabled);
                ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                typeViewHolderTwo.name.setCompoundDrawables(ab, null, null, null);
            }
        } else if (holder instanceof TypeViewHolderBlend) {
            // Same step order again, with square sizing for lists of more than three entries.
            TypeViewHolderBlend typeViewHolderBlend = (TypeViewHolderBlend) holder;
            if( rtclist.get(i).isFocus()){
                typeViewHolderBlend.external.setBackground(context.getResources().getDrawable(R.drawable.shap_rectangle_green));
            }else{
                typeViewHolderBlend.external.setBackground(null);
            }
            // Same surface detach-and-reattach sequence as the other branches.
            typeViewHolderBlend.container.removeView(typeViewHolderBlend.surfaceView);
            typeViewHolderBlend.surfaceView = rtclist.get(i).getSurfaceView();
            ViewGroup parent = (ViewGroup) typeViewHolderBlend.surfaceView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(typeViewHolderBlend.surfaceView);
            }
            ViewGroup.LayoutParams linearParams =typeViewHolderBlend.container.getLayoutParams();

            // Square tile. For example, widthPixels 720 gives (720 − 20) / 2 = 350 px on each
            // side.
            linearParams.width=((dm.widthPixels - 20) / 2);
            linearParams.height = (dm.widthPixels - 20) / 2;
            typeViewHolderBlend.container.setLayoutParams(linearParams);
            typeViewHolderBlend.container.addView(typeViewHolderBlend.surfaceView);

            if (rtclist.get(i).isCanvideo()) {
                typeViewHolderBlend.container.setVisibility(View.VISIBLE);
                typeViewHolderBlend.head_img.setVisibility(View.GONE);
            } else {
                typeViewHolderBlend.container.setVisibility(View.INVISIBLE);
                typeViewHolderBlend.head_img.setVisibility(View.VISIBLE);
                if (rtclist.get(i).getAvatar() != null) {
                    Glide.with(context).load(rtclist.get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(typeViewHolderBlend.head_img);
                } else {
                    typeViewHolderBlend.head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
                }
            }
            if (!StringUtil.isEmpty(rtclist.get(i).getName())) {
                typeViewHolderBlend.name.setText(rtclist.get(i).getName());
            } else {
                typeViewHolderBlend.name.setText("主持人");
            }

            if (rtclist.get(i).isCanaudio()) {
                Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_enabled);
                ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                typeViewHolderBlend.name.setCompoundDrawables(ab, null, null, null);
            } else {
                Drawable ab = context.getResources().getDrawable(R.drawable.btn_audio_disabled);
                ab.setBounds(0, 0, ab.getMinimumWidth(), ab.getMinimumHeight());
                typeViewHolderBlend.name.setCompoundDrawables(ab, null, null, null);
            }
        }
    }

    /**
     * Row count is the list size, so an empty list shows no tiles.
     */
    @Override
    public int getItemCount() {
        return rtclist.size();
    }

    /**
     * Holder for lists of up to two entries. All three holder classes hold the same views from the
     * same layout. The separate classes exist only so the bind methods can pick a sizing rule with
     * instanceof.
     */
    class TypeViewHolderOne extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView name;
        SurfaceView surfaceView;
        RelativeLayout external;
        ImageView head_img;

        public TypeViewHolderOne(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            // Starts as the layout's own SurfaceView. The first full bind removes it from the
            // container and replaces it with the bean's surface.
            surfaceView = itemView.findViewById(R.id.surface);
            name = itemView.findViewById(R.id.name);
            head_img = itemView.findViewById(R.id.head_img);
            external = itemView.findViewById(R.id.external);
        }
    }

    /**
     * Holder used when the list has exactly three entries. Its sizing depends on position.
     */
    class TypeViewHolderTwo extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView name;
        SurfaceView surfaceView;
        RelativeLayout external;
        ImageView head_img;

        public TypeViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            surfaceView = itemView.findViewById(R.id.surface);
            name = itemView.findViewById(R.id.name);
            head_img = itemView.findViewById(R.id.head_img);
            external = itemView.findViewById(R.id.external);
        }
    }

    /**
     * Holder used when the list has more than three entries. The bind methods give it square
     * half-width tiles.
     */
    class TypeViewHolderBlend extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView name;
        SurfaceView surfaceView;
        RelativeLayout external;
        ImageView head_img;

        public TypeViewHolderBlend(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            surfaceView = itemView.findViewById(R.id.surface);
            name = itemView.findViewById(R.id.name);
            head_img = itemView.findViewById(R.id.head_img);
            external = itemView.findViewById(R.id.external);
        }
    }

}
