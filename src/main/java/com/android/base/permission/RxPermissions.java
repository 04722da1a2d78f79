/*
 * Asks for Android runtime permissions and returns the answer as an Observable<Boolean>. request
 * first checks each permission against the activity, and when all are held it emits true at once.
 * Otherwise it finds or adds a view-less PermissionFragment under a fixed tag and lets it call
 * requestPermissions. The fragment keeps a PublishSubject for the pending request and emits into
 * it from onRequestPermissionsResult.
 */
package com.android.base.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: {@link #request} emits true once every permission is
 * granted, false otherwise, from the answer the system gives to a headless fragment.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Call on the main thread; the answer comes on the main thread. */
    public Observable<Boolean> request(String... permissions) {
        // &= checks every permission; an empty argument list counts as all granted and yields
        // true.
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        if (all) {
            return Observable.just(true);
        }
        return permissionFragment().request(permissions);
    }

    private PermissionFragment permissionFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment immediately, so the requestPermissions call that
            // follows reaches an added fragment; later calls find it again by TAG.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class PermissionFragment extends Fragment {

        private PublishSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            PublishSubject<Boolean> s = PublishSubject.create();
            // Only the latest subject is kept, so a second request made before the first answer
            // replaces it, and the first subscriber receives nothing.
            subject = s;
            requestPermissions(permissions, REQUEST_CODE);
            return s;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Ignores results for other request codes and results that arrive when no request is
            // pending.
            if (requestCode != REQUEST_CODE || subject == null) return;
            // An empty grantResults, which the system gives when the request is interrupted,
            // counts as denied; otherwise every result must be PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The field is cleared before emitting, so a repeated result is ignored and a new
            // request made from onNext gets a fresh subject.
            PublishSubject<Boolean> s = subject;
            subject = null;
            s.onNext(granted);
            s.onComplete();
        }
    }
}
