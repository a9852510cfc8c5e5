/*
 * Binds MessageListActivity's views by id from a root view, failing if any required view is
 * absent, and routes item clicks on the list to onItemClickListener. unbind clears every bound
 * field and the click listener, and a second call throws.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.calsania.lvdaocheng.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  /**
   * Kept so that unbind can remove the item click listener after the target's field is cleared.
   */
  private View msgListviewView;

  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.msgListview, "field 'msgListview' and method 'onItemClickListener'");
    // castView checks that the found view is a ListView, which the AdapterView cast below relies
    // on.
    target.msgListview = Utils.castView(view, R.id.msgListview, "field 'msgListview'", ListView.class);
    msgListviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClickListener(p0, p1, p2, p3);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.bounceLayout = Utils.findRequiredViewAsType(source, R.id.bounceLayout, "field 'bounceLayout'", BounceLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgListview = null;
    target.rootLayout = null;
    target.bounceLayout = null;
    target.emptyView = null;

    ((AdapterView<?>) msgListviewView).setOnItemClickListener(null);
    msgListviewView = null;
  }
}
