// Stand-in for BounceLayout (com.blcodes.views.refresh): the pull behaviour of the content.
package com.blcodes.views.refresh;

public class NormalBounceHandler {
}
