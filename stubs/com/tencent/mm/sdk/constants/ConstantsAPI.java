// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.constants): the command types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;

    private ConstantsAPI() {
    }
}
