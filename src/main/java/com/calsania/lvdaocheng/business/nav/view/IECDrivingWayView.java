/*
 * Shows one alternative driving route as a selectable card. The constructor inflates
 * view_driving_way and finds four text views. setPathInfo formats a navigation path's title,
 * travel time, length and traffic-light count into those views through setInfo. setSel switches
 * the card between a selected and an unselected colour scheme. The getters return the path and
 * indexes last passed in.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.navi.model.AMapNaviPath;
import com.calsania.lvdaocheng.R;

public class IECDrivingWayView extends ConstraintLayout {
    /**
     * Path last passed to setPathInfo; null until that call.
     */
    private AMapNaviPath path;
    /**
     * Returned by getIndex as given and never used for display; the title comes from displayIndex
     * instead.
     */
    private int index;
    /**
     * Starts false, but no colours are applied until setSel is first called, so the inflated
     * layout's own colours show until then.
     */
    private boolean isSel = false;
    private int displayIndex;
    private TextView titleTV;
    private TextView timeDesTV;
    private TextView distanceDesTV;
    private TextView lightCountTV;

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public IECDrivingWayView(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's children to the card, so the
        // four findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_driving_way,this);
        titleTV=findViewById(R.id.titleTV);
        timeDesTV=findViewById(R.id.timeDesTV);
        distanceDesTV=findViewById(R.id.distanceDesTV);
        lightCountTV=findViewById(R.id.lightCountTV);
    }

    /**
     * The title is 1-based: displayIndex 0 shows "备选1". Time is in seconds: up to 60 shows seconds,
     * 61–3599 shows whole minutes (125 → "2分钟") and 3600–86399 shows whole hours (5400 → "1小时"). Length over 1000 m
     * shows truncated kilometres (1999 → "1公里"), otherwise metres (1000 → "1000米").
     */
    public void setPathInfo(int index, AMapNaviPath path,int displayIndex){
        this.path=path;
        this.index=index;
        this.displayIndex=displayIndex;
        // path must not be null because it is read at once. Times of 86400 s or more show whole
        // days, for example 90000 gives "1天". The light count is the size of the path's light
        // list.
        setInfo("备选"+(displayIndex+1),
                path.getAllTime()<=60?
                        path.getAllTime()+"秒" :
                path.getAllTime()>60&&path.getAllTime()<3600?
                        path.getAllTime()/60+"分钟" :
                        path.getAllTime()>=3600&&path.getAllTime()<86400?
                                path.getAllTime()/3600+"小时" :
                                path.getAllTime()/86400+"天",
                path.getAllLength()>1000?path.getAllLength()/1000+"公里": path.getAllLength()+"米",
                path.getLightList().size()+"");
    }

    /**
     * Writes the four strings to the views unchanged; setPathInfo does all of its formatting
     * before calling this.
     */
    public void setInfo(String title,String timeDes, String distanceDes,String ligthCount){
        titleTV.setText(title);
        timeDesTV.setText(timeDes);
        distanceDesTV.setText(distanceDes);
        lightCountTV.setText(ligthCount);
    }

    public AMapNaviPath getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSel() {
        return isSel;
    }

    /**
     * Both branches set all four text colours and the title background, so toggling fully replaces
     * the previous look. Only the title view gets a different background.
     */
    public void setSel(boolean sel) {
        isSel = sel;
        if(isSel){
            titleTV.setTextColor(getResources().getColor(R.color.nav_title));
            timeDesTV.setTextColor(getResources().getColor(R.color.nav_title));
            distanceDesTV.setTextColor(getResources().getColor(R.color.nav_title));
            lightCountTV.setTextColor(getResources().getColor(R.color.nav_title));
            titleTV.setBackground(getResources().getDrawable(R.drawable.bg_driving_title_sel));
        }else{
            titleTV.setTextColor(getResources().getColor(R.color.black));
            timeDesTV.setTextColor(getResources().getColor(R.color.black));
            distanceDesTV.setTextColor(getResources().getColor(R.color.black));
            lightCountTV.setTextColor(getResources().getColor(R.color.black));
            titleTV.setBackground(getResources().getDrawable(R.drawable.bg_driving_title));
        }
    }
}
