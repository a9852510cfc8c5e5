// Stand-in for XPopup (com.lxj.xpopup.impl): a title over a list; a click reports the item and
// closes the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends BasePopupView {
    private final CharSequence title;
    private final String[] items;
    private final OnSelectListener listener;

    public CenterListPopupView(Context context, CharSequence title, String[] items,
                               OnSelectListener listener) {
        super(context);
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected View createContent() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(0, dp(12), 0, dp(12));
        if (title != null && title.length() > 0) {
            TextView head = new TextView(context);
            head.setText(title);
            head.setTextSize(17);
            head.setTextColor(textColor());
            head.setGravity(Gravity.CENTER);
            head.setPadding(dp(16), 0, dp(16), dp(8));
            box.addView(head);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(textColor());
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelect(position, items[position]);
            }
            dismiss();
        });
        int rows = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Rows are taken as 48dp each to decide on the cap. With density 2, ten items (960px)
        // against a maxHeight of 600 give a 600px list. This cap bounds only the list, not the
        // title, unlike XPopup, where maxHeight bounds the whole popup.
        if (popupInfo.maxHeight > 0 && items.length * dp(48) > popupInfo.maxHeight) {
            rows = popupInfo.maxHeight;
        }
        box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows));
        return box;
    }
}
