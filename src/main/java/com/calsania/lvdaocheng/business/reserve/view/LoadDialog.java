/*
 * A modal loading dialog with one line of text: showLoading sets the text and shows the dialog,
 * and closeLoading dismisses it.
 */
package com.calsania.lvdaocheng.business.reserve.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;

public class LoadDialog extends Dialog {
  private TextView tvContent;
  public LoadDialog(Context context) {
    super(context, R.style.loading_dialog);
    setContentView(R.layout.dialog_load);
    setCanceledOnTouchOutside(false);//设置点击屏幕不消失
    // The lookup must follow setContentView, because the text view exists only after the layout
    // has been inflated.
    tvContent = findViewById(R.id.tvDialogContent);
  }

  public void showLoading(String content){
    tvContent.setText(content);
    super.show();
  }

  public void closeLoading(){
    super.dismiss();
  }
}
