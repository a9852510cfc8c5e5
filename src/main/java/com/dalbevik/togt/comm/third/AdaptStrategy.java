/*
 * Maps a timing scheme number string to a DeviceId.
 */
package com.dalbevik.togt.comm.third;

import com.dalbevik.togt.comm.vo.DeviceId;

public interface AdaptStrategy {
	DeviceId adaptDeviceId(String schemeNo);
}
