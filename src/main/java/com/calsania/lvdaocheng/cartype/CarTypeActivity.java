/*
 * Shows a list of vehicle brands fetched from the server so the user can pick a vehicle type.
 * afterCreate binds the list and the header title, then initData attaches an empty CarTypeAdapter
 * and fills it when SysRequest.getCarType answers. The choice itself is made inside the adapter.
 * It puts "name" and "model" extras into this activity's result with RESULT_OK and finishes it, so
 * whoever started the activity for a result gets the pick.
 */
package com.calsania.lvdaocheng.cartype;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.BaseActivity;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.http.core.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.SysRequest;
import com.calsania.lvdaocheng.common.util.ToastUtil;
import com.calsania.lvdaocheng.model.CarTypeInfoModel;
import com.calsania.lvdaocheng.model.ResponseModel;

import java.util.List;

public class CarTypeActivity extends BaseActivity {
    private ListView mCartypeList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartype;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCartypeList = (ListView) findViewById(R.id.id_car_type_list);
        TextView tvtitle=(TextView) findViewById(R.id.layout_header_title);
        tvtitle.setText(getString(R.string.car_type));
        // Must run after mCartypeList is assigned, because initData sets the adapter on it.
        initData();
    }
    @SuppressLint("StaticFieldLeak")
    private void initData() {

        // Attached before the request, so the list starts empty (getCount returns 0). The success
        // callback then only has to swap the data and notify.
        final CarTypeAdapter mAdapter = new CarTypeAdapter(this);
        mCartypeList.setAdapter(mAdapter);
        // The dialog is hidden only in onSuccess; onFault shows a toast with the error text.
        showDialog("请稍等...");
        JsonObject object = new JsonObject();
        SysRequest.getCarType(getBaseContext(),new OnObserverListener<ResponseModel<List<CarTypeInfoModel>>>() {
            @Override
            public void onSuccess(ResponseModel<List<CarTypeInfoModel>> carTypeInfoModelResponse) {
                List<CarTypeInfoModel> carTypeInfoModelList = carTypeInfoModelResponse.getResult();
                // setCarTypeList only replaces the list reference, so the explicit
                // notifyDataSetChanged is what makes the ListView redraw.
                mAdapter.setCarTypeList(carTypeInfoModelList);
                mAdapter.notifyDataSetChanged();
                hideDialog();
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast(getBaseContext(),errorMsg);

            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
