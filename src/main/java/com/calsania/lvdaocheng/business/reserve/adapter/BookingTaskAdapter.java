/*
 * Renders a list of BookingTask items into booking_item rows for a RecyclerView, showing a
 * numbered label, the task info and the reserve time. Taps on a row's show and start buttons go to
 * two separately registered listeners along with the row position, so the owner looks the task up
 * in its own list. The list is held by reference, and setDataList only swaps the field without
 * notifying the RecyclerView, so the caller has to request a refresh itself.
 */
package com.calsania.lvdaocheng.business.reserve.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.common.listener.OnItemClickListener;

import java.util.List;

public class BookingTaskAdapter extends RecyclerView.Adapter<BookingTaskAdapter.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero and no row is ever bound.
     */
    private List<BookingTask> dataList;
    private OnItemClickListener onShowTaskListener;
    private OnItemClickListener onStartTaskListener;

    /**
     * Replaces the backing list without any notify call, so rows already on screen keep their old
     * content until the caller refreshes the adapter.
     */
    public void setDataList(List<BookingTask> dataList) {
        this.dataList = dataList;
    }

    public void setOnShowTaskListener(OnItemClickListener onShowTaskListener) {
        this.onShowTaskListener = onShowTaskListener;
    }

    public void setOnStartTaskListener(OnItemClickListener onStartTaskListener) {
        this.onStartTaskListener = onStartTaskListener;
    }

    public BookingTaskAdapter(List<BookingTask> list) {
        dataList = list;
    }

    @Override
    public BookingTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.booking_item, parent, false);
        return new BookingTaskAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookingTaskAdapter.ViewHolder holder, int position) {
        // The position indexes dataList directly, so the list must not shrink between getItemCount
        // and binding.
        BookingTask bt = dataList.get(position);
        // The label is the fixed prefix plus the 1-based position, e.g. position 0 shows 任务1 and
        // position 4 shows 任务5, not any id from the task.
        holder.bookingNameTV.setText("任务" + (position + 1));
        holder.bookingDescTV.setText(bt.getInfo());
        holder.bookingDate.setText(bt.getReserveTime());
        // The listener field is read when the button is clicked, not at bind time, so a listener
        // registered after binding still receives clicks; a null listener makes the tap do
        // nothing. The position passed on is the one captured when this row was bound.
        holder.showTaskBtn.setOnClickListener(v -> {
            if (onShowTaskListener != null) {
                onShowTaskListener.onClick(v, position);
            }
        });
        holder.startTaskBtn.setOnClickListener(v -> {
            if (onStartTaskListener != null) {
                onStartTaskListener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList == null) return 0;
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row so that rebinding only sets text and click
     * handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView bookingNameTV;
        public final TextView bookingDescTV;
        public final TextView bookingDate;
        public final ImageView startTaskIV;
        public final TextView startTaskTV;
        public final Button startTaskBtn;
        public final Button showTaskBtn;

        public ViewHolder(View view) {
            super(view);
            bookingNameTV = view.findViewById(R.id.bookingNameTV);
            bookingDescTV = view.findViewById(R.id.bookingDescTV);
            bookingDate = view.findViewById(R.id.bookingDate);
            startTaskIV = view.findViewById(R.id.startTaskIV);
            startTaskTV = view.findViewById(R.id.startTaskTV);
            startTaskBtn = view.findViewById(R.id.startTaskBtn);
            showTaskBtn = view.findViewById(R.id.showTaskBtn);
        }
    }
}
