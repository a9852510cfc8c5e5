/*
 * Feeds the outer list one row per CarTypeInfoModel, showing its brand. Tapping a row's header
 * flips that model's open flag and redraws, which shows or hides the row's nested list. Because
 * the open state is kept on the model objects, it survives view recycling. Each bind runs an
 * AsyncTask that wraps the row's own model in a one-element ResponseModel and, back on the main
 * thread, hands it to a new CarTypeInfoAdapter on the nested list. Tapping a nested entry writes
 * the choice into the CarTypeActivity's result and finishes it.
 */
package com.calsania.lvdaocheng.cartype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.view.InnerListView;
import com.calsania.lvdaocheng.model.CarTypeInfoModel;
import com.calsania.lvdaocheng.model.ResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    /**
     * Typed as CarTypeActivity rather than Context because the nested item click calls setResult
     * and finish on it.
     */
    private CarTypeActivity context;
    /**
     * Replaced on every bind, so it always holds the adapter built for the most recently bound
     * row.
     */
    private CarTypeInfoAdapter carTypeInfoAdapter;



    /**
     * Empty until setCarTypeList is called, so getCount is 0 before data arrives.
     */
    private List<CarTypeInfoModel> carTypeList = new ArrayList<>();

    public CarTypeAdapter(CarTypeActivity context){
        this.context = context;
    }


    @Override
    public int getCount() {
        return carTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        return carTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder ;
        // Inflates and looks up the child views only once per row view; recycled views reuse the
        // holder stored in the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_type_item,null);
            viewHolder.tvCarType = (TextView)convertView.findViewById(R.id.id_tv_car_type);
            viewHolder.toCarTypeInfoLv = (InnerListView)convertView.findViewById(R.id.toCarTypeInfoLv);
            viewHolder.toCarTypeInfoLL = (LinearLayout)convertView.findViewById(R.id.toCarTypeInfoLL);
            viewHolder.toCarTypeLL = (LinearLayout)convertView.findViewById(R.id.toCarTypeLL);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();

        }


        viewHolder.tvCarType.setText(carTypeList.get(position).getBrand());

        // Both branches are needed because a recycled view keeps the previous row's visibility.
        // For example, an open row 3 reused for a closed row 7 must be hidden again here.
        if(carTypeList.get(position).isOpen()) {
            viewHolder.toCarTypeInfoLv.setVisibility(View.VISIBLE);
            viewHolder.toCarTypeInfoLL.setVisibility(View.VISIBLE);
             Log.e("open","VISIBLE");
        }else {
            viewHolder.toCarTypeInfoLv.setVisibility(View.GONE);
            viewHolder.toCarTypeInfoLL.setVisibility(View.GONE);
            Log.e("open","GONE");
        }

        final ViewHolder holder = viewHolder;
        // Builds the detail list adapter for this row once the background step has finished
        AsyncTask<String, Void, ResponseModel<List<CarTypeInfoModel>>> Task = new AsyncTask<String, Void, ResponseModel<List<CarTypeInfoModel>>>() {
            @Override
            protected ResponseModel<List<CarTypeInfoModel>> doInBackground(String... strings) {
                // No I/O happens here; the result is built from carTypeList at the position
                // captured when the row was bound.
                ResponseModel<List<CarTypeInfoModel>> carTypeInfo = new ResponseModel<List<CarTypeInfoModel>>();
                // The row's own entry is its detail (brand, name, model).
                carTypeInfo.result = Collections.singletonList(carTypeList.get(position));

                return carTypeInfo;
            }

            @Override
            protected void onPostExecute(ResponseModel<List<CarTypeInfoModel>> listResponseModel) {
                // onPostExecute runs on the UI thread, so attaching the adapter to the view is
                // allowed. Every bind, including a redraw, builds a fresh adapter for the row.
                carTypeInfoAdapter = new CarTypeInfoAdapter(context);
                holder.toCarTypeInfoLv.setAdapter(carTypeInfoAdapter);
                carTypeInfoAdapter.setCarTypeList(listResponseModel.getResult());
                carTypeInfoAdapter.notifyDataSetChanged();
            }
        };
        // Started with no arguments; doInBackground does not read its strings parameter.
        Task.execute();


        // Setting the listener on each bind replaces the one left on a recycled view.
        viewHolder.toCarTypeInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("position",""+position);
                // This position is within the nested list and shadows the outer row position.
                // The entry comes from this row's own list, not from the adapter of whichever row bound last.
                CarTypeInfoModel carTypeInfo = (CarTypeInfoModel) adapterView.getAdapter().getItem(position);
                Log.e("position",carTypeInfo.getBrand());
                Intent i = new Intent();
                // Joins brand and name with a single space, for example brand "A" and name "B"
                // give "A B".
                i.putExtra("name",carTypeInfo.getBrand()+" "+carTypeInfo.getName());
                i.putExtra("model",carTypeInfo.getModel());
                // Setting RESULT_OK before finish ensures the caller's result callback receives
                // the intent.
                context.setResult(Activity.RESULT_OK,i);
                context.finish();
            }
        });
        

       viewHolder.toCarTypeLL.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // position is captured at bind time. Each bind replaces this listener, so it
               // matches the row the view currently shows.
               CarTypeInfoModel item = carTypeList.get(position);
               if(item.isOpen()){
                  item.setOpen(false);
                    Log.e("open","false");
               }else {
                  item.setOpen(true);
                    Log.e("open","true");
               }
               // Redraws every row, which re-runs getView's visibility branch and starts a new
               // task for each bound row.
               notifyDataSetChanged();
           }
       });
        return convertView;
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged afterwards.
     */
    public void setCarTypeList(List<CarTypeInfoModel> carTypeList) {
        this.carTypeList = carTypeList;
    }

    class ViewHolder{

        TextView tvCarType;
        InnerListView toCarTypeInfoLv;
        LinearLayout toCarTypeInfoLL;
        LinearLayout toCarTypeLL;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;

        }
    };

}
