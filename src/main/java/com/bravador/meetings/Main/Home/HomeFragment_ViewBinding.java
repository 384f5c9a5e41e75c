/*
 * Binds HomeFragment's four views: after the parent binding runs, the constructor looks up each
 * required view by id in the inflated layout and assigns it to the fragment's field, and unbind
 * nulls those fields before unbinding the parent.
 */
package com.bravador.meetings.Main.Home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.bravador.meetings.R;
import com.bravador.meetings.Utils.ParentFragment_ViewBinding;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

public class HomeFragment_ViewBinding extends ParentFragment_ViewBinding {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rv_homeMeetingsList = Utils.findRequiredViewAsType(source, R.id.rv_homeMeetingsList, "field 'rv_homeMeetingsList'", RecyclerView.class);
    target.collapsibleCalendar = Utils.findRequiredViewAsType(source, R.id.collapsibleCalendar, "field 'collapsibleCalendar'", CollapsibleCalendar.class);
    target.v_emptyMeeting = Utils.findRequiredView(source, R.id.v_emptyMeeting, "field 'v_emptyMeeting'");
    target.tv_noDataMessage = Utils.findRequiredViewAsType(source, R.id.tv_noDataMessage, "field 'tv_noDataMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_homeMeetingsList = null;
    target.collapsibleCalendar = null;
    target.v_emptyMeeting = null;
    target.tv_noDataMessage = null;

    super.unbind();
  }
}
