/*
 * Runs the drive-recorder checks on every location fix while the shared model holds a recorder
 * config, which checkState reports. The work itself is done by a presenter taken from the hosting
 * activity.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BusAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.DriveRecorderPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;

public class DriveRecorderState extends MapStateListener {
    private Context context;

    @Override
    public boolean checkState() {
        return commonModel.drConfig != null;
    }

    private AimlessDrivingCommonModel commonModel;
    private DriveRecorderPresenter driveRecorderPresenter;

    public DriveRecorderState(Context context , AimlessDrivingCommonModel commonModel) {
        this.context = context;
        this.commonModel = commonModel;
        // The context must be a BusAimlessDrivingActivity, or this cast throws ClassCastException;
        // the presenter is fetched once here and reused for every fix.
        driveRecorderPresenter=((BusAimlessDrivingActivity)context).getDriveRecorderPresenter();
    }


    @Override
    public void onMyLocationChange(Location location) {

        // This dereferences drConfig without a null check, so it relies on a config being present,
        // which is what checkState reports. The driving-state check runs only when image or video
        // upload is on.
        if (commonModel.drConfig.image.isUploadImage() || commonModel.drConfig.video.isUploadVideo()) {
            driveRecorderPresenter.checkDriveingState(location);
        }
        // The recorder status check runs on every fix, whatever the upload settings are.
        driveRecorderPresenter.checkDrStatus();
    }
}
