/*
 * RecyclerView adapter that shows NavSearchItem entries as title and subtitle rows inflated from
 * item_nav_search, and reports a tapped row's position to an optional OnBgClickListener. The list
 * is stored by reference. setDataList swaps it without notifying the RecyclerView, so the caller
 * must trigger a refresh itself.
 */
package com.calsania.lvdaocheng.business.nav.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.model.navigation.NavSearchItem;
import com.calsania.lvdaocheng.common.listener.OnBgClickListener;

import java.util.List;

public class NavSearchAdapter extends RecyclerView.Adapter<NavSearchAdapter.ViewHolder>{
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never reached with a
     * null list.
     */
    private List<NavSearchItem> dataList;
    /**
     * Optional; while null, taps on rows are ignored.
     */
    private OnBgClickListener clickListener;
    public void setDataList(List<NavSearchItem> list){
        dataList=list;
    }
    /**
     * The listener is read when a tap happens, not at bind time, so setting it after rows are
     * bound still takes effect.
     */
    public void setClickListener(OnBgClickListener listener){
        clickListener=listener;
    }
    public NavSearchAdapter(List<NavSearchItem> dataList){
        this.dataList=dataList;
    }
    @NonNull
    @Override
    public NavSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_search,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NavSearchAdapter.ViewHolder holder, int position) {
        NavSearchItem dataItem=dataList.get(position);
        holder.titleTV.setText(dataItem.getTitle());
        holder.subtitleTV.setText(dataItem.getSubTitle());

        // The lambda captures position as bound, so the listener receives the index this row had
        // at its last bind.
        holder.containerCL.setOnClickListener(v -> {
            if(clickListener!=null){
                clickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList==null?0:dataList.size();
    }

    /**
     * Looks up the three row views once per inflated row; the ids must exist in item_nav_search or
     * the fields are null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public final ConstraintLayout containerCL;
        public final TextView titleTV;
        public final TextView subtitleTV;

        public ViewHolder(View item){
            super(item);
            containerCL=item.findViewById(R.id.containerCL);
            titleTV=item.findViewById(R.id.titleTV);
            subtitleTV=item.findViewById(R.id.subTitleTV);

        }
    }

}
