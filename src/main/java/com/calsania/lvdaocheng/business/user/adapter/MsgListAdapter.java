/*
 * Feeds a list of message records into a list widget. reloadData replaces the backing list and
 * loadMoreData appends to it, and each then notifies the widget so it calls getView again. getView
 * reuses a recycled row when it is given one, keeping the row's ViewHolder in the view's tag. The
 * holder then fills the image, title and formatted time for that position's record.
 */
package com.calsania.lvdaocheng.business.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.user.model.MessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {
    List<MessageModel> msgList = new ArrayList<>();
    Context context;
    ViewHolder viewHolder;

    public MsgListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int i) {
        return msgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids point to different records after reloadData
        // replaces the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.msg_listview_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.showView(msgList.get(i));
        return view;
    }

    public void reloadData(List<MessageModel> list) {
        // Clearing before addAll means a reload with an empty list leaves the widget showing no
        // rows.
        this.msgList.clear();
        this.msgList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void loadMoreData(List<MessageModel> list) {
        // Appends after existing items, so positions already shown keep their records.
        this.msgList.addAll(list);
        this.notifyDataSetChanged();
    }

    // 消息内容
    class ViewHolder {
        @BindView(R.id.msgIv)
        ImageView msgIv;
        @BindView(R.id.msgTitle)
        TextView msgTitleTv;
        @BindView(R.id.msgTime)
        TextView msgTimeTv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void showView(MessageModel messageModel){
            // Glide loads the image from the record's URL asynchronously into the reused
            // ImageView.
            Glide.with(context).load(messageModel.getImgurl()).into(msgIv);
            msgTitleTv.setText(messageModel.getTitle());
            msgTimeTv.setText(dateString(messageModel.getDatetime()));
        }
    }

    String dateString(long time) {

        // The time is read as epoch milliseconds and formatted in the device's default time zone.
        java.text.SimpleDateFormat fm = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm");
        // substring(2) drops the first two year digits, so the text takes the form yy/MM/dd HH:mm.
        String Datetime = fm.format(new Date(time)).substring(2);
        return Datetime;
    }

}
