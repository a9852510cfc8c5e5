/*
 * Callback interface that receives each Location produced by a location service.
 */
package com.app.location;

public interface LocationListener {

    void onLocationChanged(Location message);
}
