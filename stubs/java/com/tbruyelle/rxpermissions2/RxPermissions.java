// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, on RxJava 2), which no registry
// serves. The permission dialog is the host's: on subscribe, the permissions not yet granted are requested
// through the activity (ActivityCompat.requestPermissions), and each permission's result is then reported
// as the host holds it (ContextCompat.checkSelfPermission): granted where the host granted it, otherwise
// denied, with the activity's shouldShowRequestPermissionRationale.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private FragmentActivity activity() {
        return activity != null ? activity : fragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One value: whether every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(new io.reactivex.functions.Function<Permission, Boolean>() {
            @Override
            public Boolean apply(Permission combined) {
                return combined.granted;
            }
        });
    }

    /** One value for all the permissions together (see Permission(List)). */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(new Callable<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                return Observable.just(new Permission(requestNow(permissions)));
            }
        });
    }

    private List<Permission> requestNow(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEachCombined requires at least one input permission");
        }
        FragmentActivity host = activity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(host, missing.toArray(new String[0]), REQUEST_CODE);
        }
        List<Permission> results = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            results.add(new Permission(permission, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(host, permission)));
        }
        return results;
    }
}
