/*
 * Renders each CarTypeInfoModel of a nested detail list as three text views (brand, name, model)
 * from item_car_info. A holder kept in the view's tag lets recycled views skip the lookups.
 * CarTypeAdapter creates one of these per outer-row bind, sets its list, then notifies. getItem
 * returns the model itself, which the outer item click casts back to read brand, name and model.
 */
package com.calsania.lvdaocheng.cartype;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.model.CarTypeInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CarTypeInfoAdapter extends BaseAdapter {

    /**
     * Empty until setCarTypeList is called. In the shown flow it is replaced by a one-element list
     * from Collections.singletonList.
     */
    private List<CarTypeInfoModel> carTypeList = new ArrayList<>();
    private CarTypeActivity mContext;

    public CarTypeInfoAdapter(CarTypeActivity context) {
        mContext = context;
    }


    @Override
    public int getCount() {
        return carTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return carTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Lookups happen only on first inflation; after that the cached holder is read from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_info, null);
            viewHolder.toCarTypeBrandTv = (TextView) convertView.findViewById(R.id.toCarTypeBrandTv);
            viewHolder.toCarTypeNameTv = (TextView) convertView.findViewById(R.id.toCarTypeNameTv);
            viewHolder.toCarTypeNoTv = (TextView) convertView.findViewById(R.id.toCarTypeNoTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // All three texts are set on every bind so a recycled view never shows another entry's
        // values.
        viewHolder.toCarTypeBrandTv.setText(carTypeList.get(position).getBrand());
        viewHolder.toCarTypeNameTv.setText(carTypeList.get(position).getName());
        viewHolder.toCarTypeNoTv.setText(carTypeList.get(position).getModel());

        Log.e("result",carTypeList.get(position).getName());
        return convertView;
    }

    /**
     * Swaps the reference without notifying; CarTypeAdapter calls notifyDataSetChanged right
     * after.
     */
    public void setCarTypeList(List<CarTypeInfoModel> carTypeList) {
        this.carTypeList = carTypeList;
    }

    class ViewHolder {

        TextView toCarTypeBrandTv;
        TextView toCarTypeNameTv;
        TextView toCarTypeNoTv;
    }

}
