/*
 * A marker panel showing a speed and a distance in metres. Its only constructor inflates and binds
 * the text views, so setSpeed and setDistance can write to them straight away. It takes every
 * touch for itself: onInterceptTouchEvent returns true, so child views never receive touches and
 * clicks reach this layout's own listener.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.R;

public class PosMarkerView extends LinearLayout {

    public PosMarkerView(Context context) {
        super(context);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.pos_marker_view, this, true);
        mSpeedText = (TextView) v.findViewById(R.id.speedText);
        distanceText = (TextView) v.findViewById(R.id.distanceText);
        distanceUnitText = (TextView) v.findViewById(R.id.distanceUnitText);
        initData();
        initView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.e("asdasdad");
            }
        });
    }

    /**
     * -1 stands for no distance. The text views keep their layout text until setDistance first
     * runs.
     */
    private int distance = -1;

    private int speed;

    TextView mSpeedText;
    TextView distanceText;
    TextView distanceUnitText;

    private Context context;

    void initView(){
        Typeface typeface1 = ResourcesCompat.getFont(context, R.font.eropeext_bold);

        mSpeedText.setTypeface(typeface1);
    }

    void initData() {

    }

    public void setSpeed(int speed) {
        this.speed = speed;
        mSpeedText.setText(speed + "");
    }

    public void setDistance(int distance) {
        this.distance = distance;
        // Negative distances, such as -1, show as ---. Zero and above show the number, and the
        // unit is m either way.
        if (distance < 0) {
            distanceText.setText("---");
            distanceUnitText.setText("m");
        } else {
            distanceText.setText("" + distance);
            distanceUnitText.setText("m");
        }
    }

    public int getSpeed() {
        return speed;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on every event sends all gestures to this view's own onTouchEvent instead
        // of its children.
        return true;
    }
}
