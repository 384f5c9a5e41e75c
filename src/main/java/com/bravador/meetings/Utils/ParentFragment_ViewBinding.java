/*
 * Binds ParentFragment's three views from a root view and clears them on unbind. A layout lacking
 * any of the three ids makes the constructor throw, and a second unbind throws as well.
 */
package com.bravador.meetings.Utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravador.meetings.R;

/**
 * Butter Knife binding for ParentFragment's views, which every fragment layout holds.
 */
public class ParentFragment_ViewBinding implements Unbinder {
  private ParentFragment target;

  public ParentFragment_ViewBinding(ParentFragment target, View source) {
    this.target = target;

    target.v_noInternet = Utils.findRequiredView(source, R.id.v_noInternet, "field 'v_noInternet'");
    target.btn_retry = Utils.findRequiredView(source, R.id.btn_retry, "field 'btn_retry'");
    target.pb_loadMore = Utils.findRequiredView(source, R.id.pb_loadMore, "field 'pb_loadMore'");
  }

  @Override
  public void unbind() {
    ParentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind hit the check above.
    this.target = null;

    target.v_noInternet = null;
    target.btn_retry = null;
    target.pb_loadMore = null;
  }
}
