/*
 * Binds ClassRoomActivity's view fields to views in its layout, and routes clicks on seven of them
 * to the activity's single onViewClicked handler. The constructor looks up every id under one root
 * view, casts each view to its field's type, and keeps the clickable views in its own fields.
 * unbind reverses all of this. The activity fields are usable only between construction and
 * unbind, and unbind may run only once.
 */
package com.evvovik.environment.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvovik.environment.review.MyListView;
import com.evvovik.environment.review.VideoGridContainer;
import com.herewhite.sdk.WhiteboardView;

import plus.H5009A411.R;

/**
 * Hand-written in the form ButterKnife 8.8.1 generates, which ButterKnife.bind finds by name.
 */
public class ClassRoomActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null to reject a second unbind.
   */
  private ClassRoomActivity target;

  /**
   * This and the other *Bound fields keep the clickable views apart from the activity's fields, so
   * unbind can still detach their listeners after it has nulled those fields.
   */
  private View selectionChatBtnBound;

  private View rlBackBound;

  private View btnRoomBound;

  private View btnMemberBound;

  private View btnIntroduceBound;

  private View wheatBound;

  private View refusedBound;

  /**
   * Searches the window's decor view, so this must run after the activity has set its content
   * view; otherwise the required lookups find nothing and fail.
   */
  @UiThread
  public ClassRoomActivity_ViewBinding(ClassRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view; each lookup throws with its description string when the id is
   * absent or the view has another type.
   */
  @UiThread
  public ClassRoomActivity_ViewBinding(final ClassRoomActivity target, View source) {
    this.target = target;

    View view;
    target.messageEdittiext = Utils.findRequiredViewAsType(source, R.id.message_edittiext, "field 'messageEdittiext'", EditText.class);
    // A clickable view is first found as a plain View so the listener can be attached and the view
    // kept, then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.selection_chat_btn, "field 'selectionChatBtn' and method 'onViewClicked'");
    target.selectionChatBtn = Utils.castView(view, R.id.selection_chat_btn, "field 'selectionChatBtn'", TextView.class);
    selectionChatBtnBound = view;
    // ButterKnife's debouncing listener ignores a click from any debounced view that arrives
    // before the previous click's posted re-enable has run, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same handler; the activity must tell them apart by the id
        // of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_room, "field 'btnRoom' and method 'onViewClicked'");
    target.btnRoom = Utils.castView(view, R.id.btn_room, "field 'btnRoom'", RadioButton.class);
    btnRoomBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_member, "field 'btnMember' and method 'onViewClicked'");
    target.btnMember = Utils.castView(view, R.id.btn_member, "field 'btnMember'", RadioButton.class);
    btnMemberBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_introduce, "field 'btnIntroduce' and method 'onViewClicked'");
    target.btnIntroduce = Utils.castView(view, R.id.btn_introduce, "field 'btnIntroduce'", RadioButton.class);
    btnIntroduceBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid must be a VideoGridContainer in the layout; a plain ViewGroup there would fail the
    // cast.
    target.liveVideoGridLayout = Utils.findRequiredViewAsType(source, R.id.live_video_grid_layout, "field 'liveVideoGridLayout'", VideoGridContainer.class);
    view = Utils.findRequiredView(source, R.id.wheat, "field 'wheat' and method 'onViewClicked'");
    target.wheat = Utils.castView(view, R.id.wheat, "field 'wheat'", Button.class);
    wheatBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refused, "field 'refused' and method 'onViewClicked'");
    target.refused = Utils.castView(view, R.id.refused, "field 'refused'", Button.class);
    refusedBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.linRomm = Utils.findRequiredViewAsType(source, R.id.lin_romm, "field 'linRomm'", LinearLayout.class);
    // The field name differs from the id: the chat list is message_list in the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mRecyclerView'", RecyclerView.class);
    target.linMember = Utils.findRequiredViewAsType(source, R.id.lin_member, "field 'linMember'", LinearLayout.class);
    target.linIntroduce = Utils.findRequiredViewAsType(source, R.id.lin_introduce, "field 'linIntroduce'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", MyListView.class);
    target.white = Utils.findRequiredViewAsType(source, R.id.white, "field 'white'", WhiteboardView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ClassRoomActivity target = this.target;
    // A second unbind would otherwise null already-cleared fields and call setOnClickListener on
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field keeps the activity from holding views after unbinding.
    target.messageEdittiext = null;
    target.selectionChatBtn = null;
    target.rlBack = null;
    target.title = null;
    target.btnRoom = null;
    target.btnMember = null;
    target.btnIntroduce = null;
    target.liveVideoGridLayout = null;
    target.wheat = null;
    target.refused = null;
    target.state = null;
    target.linRomm = null;
    target.mRecyclerView = null;
    target.linMember = null;
    target.linIntroduce = null;
    target.webview = null;
    target.memberList = null;
    target.white = null;

    // Listeners are removed before the references are dropped, so clicks on these views no longer
    // reach the old activity.
    selectionChatBtnBound.setOnClickListener(null);
    selectionChatBtnBound = null;
    rlBackBound.setOnClickListener(null);
    rlBackBound = null;
    btnRoomBound.setOnClickListener(null);
    btnRoomBound = null;
    btnMemberBound.setOnClickListener(null);
    btnMemberBound = null;
    btnIntroduceBound.setOnClickListener(null);
    btnIntroduceBound = null;
    wheatBound.setOnClickListener(null);
    wheatBound = null;
    refusedBound.setOnClickListener(null);
    refusedBound = null;
  }
}
