/*
 * Read-only view of one driving state. Implementers supply position, motion, and the crossing and
 * trajectory codes; nothing here fixes their units.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * The car's latest state as the local IPC service hands it to other apps; the stored
 * {@link com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport} is one.
 */
public interface IoTDrivingRecord {
    String getCrossingCode();

    double getLon();

    double getLat();

    double getSpeed();

    double getAngle();

    float getAccelerated();

    double getElevation();

    int getTrajectoryCode();
}
