/*
 * Process-wide mutable flags read statically across the app. Nothing synchronizes them, and a
 * change is seen only by code that reads them after it.
 */
package com.calsania.lvdaocheng.business;

/**
 * Build-variant switches of the app.
 */
public class SysConfig {

    /** Product variant: phone builds (LDC*, AEROSPACE), bus builds (BUS*) and the special-duty build (…_TQ). */
    public enum Publish {
        LDC, LDC_ZIBO, LDC_FUZHOU, LDC_YISHUI, LDC_BAOTOU, AEROSPACE,
        BUS, BUS_PAD, BUS_PAD_ZI_BO, BUS_PAD_ZI_BO_TQ
    }

    /** Speech engine: Android's TextToSpeech, or the navigation SDK's voice. */
    public enum Speak {
        SYSTEM_SPEAK, NAVI_SPEAK
    }

    public static class BuildConfig {
        /** The generated FLAVOR is "zibo"; a run may choose another variant with -Dpublish=NAME. */
        public static Publish publish = Publish.valueOf(System.getProperty("publish", "LDC_ZIBO"));
        /** Emulated driving instead of real fixes. */
        public static boolean mEmulate = false;
        /** Set once the emulated drive has been started. */
        public static boolean hasStartEmulate = false;
        public static boolean mIsDebugMode = false;
        public static Speak speakType = Speak.SYSTEM_SPEAK;
    }
}
