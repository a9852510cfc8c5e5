/*
 * Runs the last screen of task creation. onCreate reads the two intent extras, fills in the time
 * and user name, draws the route and wires the submit button. The route drawing and the submit
 * check both use crossings(), which parses the path JSON again on each call, so the list always
 * matches the extra. submit() hands every field to TQTaskPresenter, which is created lazily and
 * attached to this view and answers through createTaskSuccess or showMsg. Each lifecycle call is
 * forwarded to the MapView, which needs them to manage its own state.
 */
package com.calsania.lvdaocheng.business.reserve.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.reserve.iview.TQITaskView;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DateUtil;
import com.dalbevik.togt.comm.vo.MapPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Last step of the create-task wizard: shows the planned route, takes the description and the car
 * count, and creates the booking task for the logged-in user.
 * Extras: "param" (start/end points, as ReserveActivity builds it) and "taskCrossing" (JSON list of
 * TqCrossing, stored as the task's path).
 */
public class TaskInfoActivity extends BaseActivity implements TQITaskView<TQTaskPresenter> {

    MapView map;
    TextView taskTimeTv;
    TextView taskPersonTv;
    EditText taskDesEt;
    EditText taskCarCountEt;
    Button submitBtn;

    private TQTaskPresenter mTaskPresenter;
    /**
     * Both extras are kept as raw strings. path is sent unchanged as the task's path. param is
     * parsed for the points and also sent whole.
     */
    private String param, path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must get onCreate with the saved state before showRoute below uses its map.
        map.onCreate(savedInstanceState);
        param = getIntent().getStringExtra("param");
        path = getIntent().getStringExtra("taskCrossing");
        taskTimeTv.setText(DateUtil.getNowTime());
        taskPersonTv.setText(DataUtil.getPreferences("userName", ""));
        showRoute();
        submitBtn.setOnClickListener(v -> submit());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_task_info;
    }

    /**
     * Created on first use, so no presenter exists before the first submit. attachView lets its
     * callbacks reach this activity.
     */
    TQTaskPresenter getTaskPresenter() {
        if (mTaskPresenter == null) {
            mTaskPresenter = new TQTaskPresenter(this, null);
            mTaskPresenter.attachView(this);
        }
        return mTaskPresenter;
    }

    private List<TqCrossing> crossings() {
        // A null extra skips Gson entirely. Gson can also return null, for example on empty input,
        // and the next line turns that into an empty list, so callers never get null.
        List<TqCrossing> list = path == null ? null : new Gson().fromJson(path, new TypeToken<List<TqCrossing>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private void showRoute() {
        List<LatLng> points = new ArrayList<>();
        for (TqCrossing crossing : crossings()) {
            // A crossing without trajectory points adds nothing. Points from all crossings are
            // joined in list order into one polyline.
            if (crossing.getTrajectoryPoints() == null) continue;
            for (MapPoint p : crossing.getTrajectoryPoints()) {
                points.add(new LatLng(p.getLat(), p.getLon()));
            }
        }
        // With no points, nothing is drawn and the camera stays where it is.
        if (points.isEmpty()) return;
        map.getMap().addPolyline(new PolylineOptions().addAll(points).width(18));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng p : points) bounds.include(p);
        // Fits the camera around every route point with a padding of 50 pixels, so a route over
        // several crossings is framed whole.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    /** "lon,lat" of the route's start or end, from param as ReserveActivity wrote it. */
    private String point(String key) {
        // The contains check is plain text search done before parsing; it returns empty text, and
        // skips the Gson call, when param is absent or lacks the key.
        if (param == null || !param.contains(key)) return "";
        Map<String, Object> m = new Gson().fromJson(param, new TypeToken<Map<String, Object>>() {
        }.getType());
        // String.valueOf turns whatever Gson parsed into text; a missing or null value becomes the
        // text "null".
        return String.valueOf(m.get(key));
    }

    private void submit() {
        String carCount = taskCarCountEt.getText().toString().trim();
        // Both a car count and a non-empty route are required. When both are missing, the route
        // message is shown, because the toast tests crossings first.
        if (carCount.isEmpty() || crossings().isEmpty()) {
            Toast.makeText(this, crossings().isEmpty() ? "请先规划路线" : "请输入车辆数", Toast.LENGTH_SHORT).show();
            return;
        }
        // userId is read with a default of 0, so an absent id is sent as "0". The current user's
        // id and name are passed twice in the call below.
        String userId = String.valueOf(DataUtil.getPreferences("userId", 0));
        String userName = DataUtil.getPreferences("userName", "");
        // The start and end points come from param's startPoint and endPoint keys. The time sent
        // is the one written to the screen in onCreate.
        getTaskPresenter().createBookingTask(userId, userName, userId, userName, taskTimeTv.getText().toString(),
                Integer.parseInt(carCount), point("startPoint"), point("endPoint"), taskDesEt.getText().toString(), param, path);
    }

    @Override
    public void createTaskSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells whoever started this screen for a result that the task was created,
        // before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle calls here and below keep the map in step with the activity;
        // onDestroy lets it release its resources.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }
}
