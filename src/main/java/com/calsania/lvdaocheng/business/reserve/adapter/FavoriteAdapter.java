/*
 * Shows saved routes, stored as BookingTask items, as favorite_item rows in a RecyclerView, each
 * with one combined label. Taps on a row's single button pass the row position to the one
 * registered listener. It follows the same list-by-reference pattern as the booking adapter: a
 * null list gives zero rows, and replacing the list does not notify the view.
 */
package com.calsania.lvdaocheng.business.reserve.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.common.listener.OnItemClickListener;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    /**
     * A null list is allowed and yields an empty RecyclerView through getItemCount.
     */
    private List<BookingTask> dataList;
    private OnItemClickListener onShowLineListener;

    public void setDataList(List<BookingTask> dataList) {
        this.dataList = dataList;
    }

    public void setOnShowLineListener(OnItemClickListener onShowLineListener) {
        this.onShowLineListener = onShowLineListener;
    }

    public FavoriteAdapter(List<BookingTask> list) {
        dataList = list;
    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.favorite_item, parent, false);
        return new FavoriteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.ViewHolder holder, int position) {
        BookingTask bt = dataList.get(position);
        // Number and info share one TextView; for example, position 2 with info "East loop" shows
        // "路线3 East loop".
        holder.bookingNameTV.setText("路线" + (position + 1) + " " + bt.getInfo());
        // The listener is resolved when the button is clicked and skipped if it is null; the
        // position is the one captured at bind time.
        holder.showLineBtn.setOnClickListener(v -> {
            if (onShowLineListener != null) {
                onShowLineListener.onClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (dataList == null) return 0;
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView bookingNameTV;
        public final Button showLineBtn;

        public ViewHolder(View view) {
            super(view);
            bookingNameTV = view.findViewById(R.id.bookingNameTV);
            showLineBtn = view.findViewById(R.id.showLineBtn);
        }
    }
}
