/*
 * Asks for groups of runtime permissions and reports one boolean. request keeps only the
 * permissions not yet granted. If none are missing, it answers true at once on the caller's
 * thread. Otherwise it adds a headless RequestFragment that asks the system, folds the results
 * into one answer, removes itself and calls the listener.
 */
package com.calsania.lvdaocheng.common.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports whether all were granted.
 */
public class PermissionUtil {
    /**
     * This tag is the one the headless fragment is added under.
     */
    private static final String TAG = "PermissionUtil";

    public interface PermissionListener {
        void permissionCallBack(boolean hasPermission);
    }

    public void getFilePermission(FragmentActivity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void getStoragePermission(FragmentActivity activity, PermissionListener listener) {
        // Storage asks for the same pair as getFilePermission.
        getFilePermission(activity, listener);
    }

    public void getLocationPermission(FragmentActivity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void getPhoneStatePermission(FragmentActivity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.READ_PHONE_STATE);
    }

    /** All that the app needs at start: location, storage and phone state. */
    public void getPermission(FragmentActivity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private void request(FragmentActivity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // With everything already granted, no fragment is added and the listener is called
        // synchronously.
        if (missing.isEmpty()) {
            listener.permissionCallBack(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        /**
         * These fields are set by request before the fragment is added, and are lost when the
         * system recreates the fragment.
         */
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without a caller: nothing to report to
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is always 1, since each fragment makes one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            // An empty result, as when the request is cancelled, counts as not granted. For
            // example, results [granted, denied] give false.
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so a new request adds a fresh one.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.permissionCallBack(granted);
        }
    }
}
