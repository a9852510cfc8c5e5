/*
 * Builds and at once shows a non-cancelable step prompt whose title, text and image depend on the
 * index given to the constructor. The OK button reports that index to the listener. Closing the
 * dialog is left to the caller, through getDialog.
 */
package com.calsania.lvdaocheng.business.reserve.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.listener.OnBgClickListener;

public class TaskDialog {
  private final Context context;
  private final int index;
  private AlertDialog dialog;
  private View contentView;

  private OnBgClickListener listener;

  /**
   * A listener set after construction still takes effect, because the click handler reads this
   * field at click time.
   */
  public void setListener(OnBgClickListener listener) {
    this.listener = listener;
  }

  public AlertDialog getDialog() {
    return dialog;
  }

  public void setDialog(AlertDialog dialog) {
    this.dialog = dialog;
  }

  public TaskDialog(Context context, int index) {
    this.context = context;
    this.index = index;
    showDialog();
  }

  private void showDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The back key cannot dismiss the dialog, and this class never dismisses it itself.
    builder.setCancelable(false);
    dialog = builder.create();
    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_customize,null);
    TextView titleTV = contentView.findViewById(R.id.titleTV);
    TextView beforTV = contentView.findViewById(R.id.msgBeforTV);
    TextView afterTV = contentView.findViewById(R.id.msgAfterTV);
    ImageView imageView = contentView.findViewById(R.id.imgIV);
    Button okBtn = contentView.findViewById(R.id.okBtn);

    okBtn.setOnClickListener(view -> {
      if (listener != null) {
        listener.onClick(index);
      }
    });
    // Index 0 gives step 1 with the start image, index 1 gives step 2 with the end image, and any
    // other value gives step 3. For step 3, afterTV keeps its layout text.
    if (index == 0) {
      titleTV.setText("步骤1");
      beforTV.setText("请选择");
      imageView.setImageResource(R.mipmap.start_iv);
      afterTV.setText("（第一个路口驶入方向）");
    } else if (index == 1) {
      titleTV.setText("步骤2");
      beforTV.setText("请选择");
      imageView.setImageResource(R.mipmap.end_iv);
      afterTV.setText("（最后一个路口驶出方向）");
    } else {
      titleTV.setText("步骤3");
      beforTV.setText("请选择途径路口");
      imageView.setImageResource(R.mipmap.icon_marker_crossing_normal);
    }
    // The window's content view is set after show, once the dialog has installed its own layout,
    // so the custom view replaces that layout.
    dialog.show();
    dialog.getWindow().setContentView(contentView);
  }
}
