// Stand-in for BounceLayout (com.blcodes.views.refresh): decides whether a fling or long press stays
// with the layout instead of going on to the content.
package com.blcodes.views.refresh;

public interface EventForwardingHelper {
    boolean notForwarding(float flingX, float flingY, float longPressX, float longPressY);
}
