package com.ql.lib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Runtime permissions as Observables. Requests go through a headless fragment added to the
 * activity under the given tag; its onRequestPermissionsResult answers the request.
 */
public class RxPermissions {

    private final String tag;
    private final FragmentActivity activity;

    public RxPermissions(String tag, FragmentActivity activity) {
        this.tag = tag;
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true when every permission still missing was denied before, i.e. the system asks for a
     * rationale for each of them; false as soon as one has never been asked or is blocked for good.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(final Activity activity, final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Asks for the permissions not yet granted and emits once: true when all of them are granted.
     * The request itself is always made on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> runOnMain(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            if (activity.isFinishing()) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            getFragment().request(missing.toArray(new String[0]), granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        }));
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private PermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof PermissionsFragment) {
            return (PermissionsFragment) fragment;
        }
        PermissionsFragment permissionsFragment = new PermissionsFragment();
        fragmentManager.beginTransaction().add(permissionsFragment, tag).commitNowAllowingStateLoss();
        return permissionsFragment;
    }

    interface ResultCallback {
        void onResult(boolean granted);
    }

    /**
     * Headless fragment that holds the pending requests by request code.
     */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<ResultCallback> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, ResultCallback callback) {
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xff + 1;
            pending.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            ResultCallback callback = pending.get(requestCode);
            if (callback == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            callback.onResult(granted);
        }
    }
}
