/*
 * Connects a MsgListAdapter.ViewHolder to its row views. The constructor looks up three required
 * views by id, casts them to their types and stores them in the holder's fields. unbind clears
 * those fields so the holder stops referencing the row.
 */
package com.calsania.lvdaocheng.business.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class MsgListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MsgListAdapter.ViewHolder target;

    public MsgListAdapter$ViewHolder_ViewBinding(MsgListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.msgIv = Utils.findRequiredViewAsType(source, R.id.msgIv, "field 'msgIv'", ImageView.class);
        target.msgTitleTv = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'msgTitleTv'", TextView.class);
        target.msgTimeTv = Utils.findRequiredViewAsType(source, R.id.msgTime, "field 'msgTimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MsgListAdapter.ViewHolder target = this.target;
        // A second unbind call throws here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgIv = null;
        target.msgTitleTv = null;
        target.msgTimeTv = null;
    }
}
