/*
 * Wires MainActivity's view fields and click handling to views found under a root view, and undoes
 * that wiring on unbind. The constructor looks up each id and stores the typed view in the
 * activity's field. For twelve of those views it attaches a debouncing click listener that
 * forwards to the single onViewClicked method. Those twelve views are also kept in private fields,
 * so unbind can remove their listeners after clearing the activity's references. unbind may run
 * only once: it nulls target first and throws if called again.
 */
package com.evvovik.environment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvovik.environment.review.CustomViewPager;

import plus.H5009A411.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and treats a null value as already unbound.
   */
  private MainActivity target;

  /**
   * Each *Bound field holds the raw View that got a listener, apart from the activity field, so
   * unbind can still reach it.
   */
  private View liveBtnMuteAudioBound;

  private View linAudioBound;

  private View liveBtnMuteVideoBound;

  private View linVideoBound;

  private View linGroupBound;

  private View stopBound;

  private View liveBtnMuteShareBound;

  private View switchcameraBound;

  private View spakerBound;

  private View linChatBound;

  private View rlBackBound;

  private View stopScreenShareBound;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist in
    // the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text only names the field in that error.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    // Found as a plain View first so the same reference can be cast into the activity field and
    // also kept for the listener.
    view = Utils.findRequiredView(source, R.id.live_btn_mute_audio, "field 'liveBtnMuteAudio' and method 'onViewClicked'");
    target.liveBtnMuteAudio = Utils.castView(view, R.id.live_btn_mute_audio, "field 'liveBtnMuteAudio'", CheckBox.class);
    liveBtnMuteAudioBound = view;
    // The debouncing listener filters rapid repeated taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view to the same onViewClicked, so that method must
        // tell the sources apart by the view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // lin_audio gets the same handler as live_btn_mute_audio, so tapping either one reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.lin_audio, "field 'linAudio' and method 'onViewClicked'");
    target.linAudio = Utils.castView(view, R.id.lin_audio, "field 'linAudio'", LinearLayout.class);
    linAudioBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_btn_mute_video, "field 'liveBtnMuteVideo' and method 'onViewClicked'");
    target.liveBtnMuteVideo = Utils.castView(view, R.id.live_btn_mute_video, "field 'liveBtnMuteVideo'", CheckBox.class);
    liveBtnMuteVideoBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_video, "field 'linVideo' and method 'onViewClicked'");
    target.linVideo = Utils.castView(view, R.id.lin_video, "field 'linVideo'", LinearLayout.class);
    linVideoBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group, "field 'linGroup' and method 'onViewClicked'");
    target.linGroup = Utils.castView(view, R.id.lin_group, "field 'linGroup'", LinearLayout.class);
    linGroupBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, so clicks on it are not forwarded.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop, "field 'stop' and method 'onViewClicked'");
    target.stop = Utils.castView(view, R.id.stop, "field 'stop'", TextView.class);
    stopBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_btn_mute_share, "field 'liveBtnMuteShare' and method 'onViewClicked'");
    target.liveBtnMuteShare = Utils.castView(view, R.id.live_btn_mute_share, "field 'liveBtnMuteShare'", CheckBox.class);
    liveBtnMuteShareBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share container is only bound; the clickable control for sharing is liveBtnMuteShare.
    target.linShare = Utils.findRequiredViewAsType(source, R.id.lin_share, "field 'linShare'", LinearLayout.class);
    // first, second and member are bound for display only.
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", ImageView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", ImageView.class);
    target.member = Utils.findRequiredViewAsType(source, R.id.member, "field 'member'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switchcamera, "field 'switchcamera' and method 'onViewClicked'");
    target.switchcamera = Utils.castView(view, R.id.switchcamera, "field 'switchcamera'", ImageView.class);
    switchcameraBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spaker, "field 'spaker' and method 'onViewClicked'");
    target.spaker = Utils.castView(view, R.id.spaker, "field 'spaker'", CheckBox.class);
    spakerBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_chat, "field 'linChat' and method 'onViewClicked'");
    target.linChat = Utils.castView(view, R.id.lin_chat, "field 'linChat'", LinearLayout.class);
    linChatBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // linBottom and linPoint are bound as containers without click handling.
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
    target.linPoint = Utils.findRequiredViewAsType(source, R.id.lin_point, "field 'linPoint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'relTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.stop_screen_share, "field 'stopScreenShare' and method 'onViewClicked'");
    target.stopScreenShare = Utils.castView(view, R.id.stop_screen_share, "field 'stopScreenShare'", TextView.class);
    stopScreenShareBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookup: if any lookup above throws, the constructor fails and the activity keeps
    // the fields already assigned.
    target.relScreenShare = Utils.findRequiredViewAsType(source, R.id.rel_screen_share, "field 'relScreenShare'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above catches any later call.
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, and this list has to
    // match the fields set in the constructor.
    target.viewpager = null;
    target.liveBtnMuteAudio = null;
    target.linAudio = null;
    target.liveBtnMuteVideo = null;
    target.linVideo = null;
    target.linGroup = null;
    target.name = null;
    target.stop = null;
    target.liveBtnMuteShare = null;
    target.linShare = null;
    target.first = null;
    target.second = null;
    target.member = null;
    target.switchcamera = null;
    target.spaker = null;
    target.linChat = null;
    target.linBottom = null;
    target.linPoint = null;
    target.rlBack = null;
    target.relTop = null;
    target.stopScreenShare = null;
    target.relScreenShare = null;

    // Listeners are removed through the kept Views because the activity fields were cleared above,
    // which also releases each listener's hold on target.
    liveBtnMuteAudioBound.setOnClickListener(null);
    liveBtnMuteAudioBound = null;
    linAudioBound.setOnClickListener(null);
    linAudioBound = null;
    liveBtnMuteVideoBound.setOnClickListener(null);
    liveBtnMuteVideoBound = null;
    linVideoBound.setOnClickListener(null);
    linVideoBound = null;
    linGroupBound.setOnClickListener(null);
    linGroupBound = null;
    stopBound.setOnClickListener(null);
    stopBound = null;
    liveBtnMuteShareBound.setOnClickListener(null);
    liveBtnMuteShareBound = null;
    switchcameraBound.setOnClickListener(null);
    switchcameraBound = null;
    spakerBound.setOnClickListener(null);
    spakerBound = null;
    linChatBound.setOnClickListener(null);
    linChatBound = null;
    rlBackBound.setOnClickListener(null);
    rlBackBound = null;
    // The last of the twelve kept views is released here.
    stopScreenShareBound.setOnClickListener(null);
    stopScreenShareBound = null;
  }
}
