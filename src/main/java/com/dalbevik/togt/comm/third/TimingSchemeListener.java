/*
 * Callbacks a listener receives when a device comes online, when its timing scheme changes, and
 * when it goes offline.
 */
package com.dalbevik.togt.comm.third;

import com.dalbevik.togt.comm.vo.DeviceId;
import com.dalbevik.togt.comm.vo.DeviceTimingScheme;

public interface TimingSchemeListener {
	void deviceOnline(DeviceId deviceId);

	void timingSchemeChanged(DeviceId deviceId, DeviceTimingScheme scheme);

	void deviceOffline(DeviceId deviceId);
}
