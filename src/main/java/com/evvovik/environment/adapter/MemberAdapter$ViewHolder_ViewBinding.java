/*
 * Wires the four MemberAdapter.ViewHolder fields to the views of a row by id, and nulls them again
 * on unbind.
 */
package com.evvovik.environment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.H5009A411.R;

public class MemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberAdapter.ViewHolder target;

  @UiThread
  public MemberAdapter$ViewHolder_ViewBinding(MemberAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given view type; the quoted field name is used
    // in the error if it does not.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.audio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audio'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call hits this null check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.audio = null;
    target.video = null;
  }
}
