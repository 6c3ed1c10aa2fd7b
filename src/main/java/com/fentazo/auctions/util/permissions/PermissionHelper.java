/*
 * Wraps Android runtime permission checks and requests around one context, and remembers the last
 * request so its result can be routed back to a caller-supplied callback. A request method stores
 * the permission or permissions, the request code and the callback, then asks the activity or
 * fragment to prompt the user. The host must forward its results to onRequestPermissionsResult for
 * multi-permission requests or to onRequestPermissionResult for single ones. Only one request is
 * tracked at a time, so a new request overwrites the stored code and callback, and results
 * carrying any other code are ignored.
 */
package com.fentazo.auctions.util.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * This class is a helper class to manage app permissions (SDK 23+).
 */
public final class PermissionHelper {

  private final Context mContext;
  /**
   * Stays null until a request method stores it; the result handlers call it whenever the incoming
   * code matches mPermissionRequestCode.
   */
  private Callback mCallback = null;
  private String mPermission = null;
  private String[] mPermissions = null;
  /**
   * Starts at -1, so results that arrive before any request are ignored unless their code is also
   * -1.
   */
  private int mPermissionRequestCode = -1;

  public PermissionHelper(Context context) {
    mContext = context;
  }

  public interface Callback {
    void onPermissionResult(String permission, int requestCode, boolean isGranted);
    void onPermissionResult(int requestCode, boolean isGranted, String... permissions);
  }

  public final boolean hasPermission(@NonNull String permission) {
    return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Stops at the first permission that is not granted. An empty argument list returns true because
   * the flag starts out true.
   */
  public final boolean hasPermissions(@NonNull String... permissions) {
    boolean isAllPermissionsGranted = true;
    for (String permission : permissions) {
      isAllPermissionsGranted = ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
      if (!isAllPermissionsGranted) {
        break;
      }
    }
    return isAllPermissionsGranted;
  }

  public final void requestPermissions(@NonNull final Activity activity,
                                       final int requestCode,
                                       @NonNull final Callback callback,
                                       @NonNull final String... permissions) {
    // Below API 23 nothing is stored and no prompt or callback happens, since permissions are
    // granted at install time there.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mPermissions = permissions;
      mPermissionRequestCode = requestCode;
      mCallback = callback;
      activity.requestPermissions(permissions, requestCode);
    }
  }

  public final void requestPermissions(@NonNull final Activity activity,
                                       final int requestCode,
                                       @NonNull final Callback callback,
                                       @NonNull final String permission) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mPermission = permission;
      mPermissionRequestCode = requestCode;
      mCallback = callback;
      activity.requestPermissions(new String[] {permission}, requestCode);
    }
  }

  public final void requestPermissions(@NonNull final Fragment fragment,
                                       final int requestCode,
                                       @NonNull final Callback callback,
                                       @NonNull final String... permissions) {
    mPermissions = permissions;
    mPermissionRequestCode = requestCode;
    mCallback = callback;
    fragment.requestPermissions(permissions, requestCode);
  }

  public final void requestPermissions(@NonNull final Fragment fragment,
                                       final int requestCode,
                                       @NonNull final Callback callback,
                                       @NonNull final String permission) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mPermission = permission;
      mPermissionRequestCode = requestCode;
      mCallback = callback;
      fragment.requestPermissions(new String[] {permission}, requestCode);
    }
  }

  /**
   * Reports granted only if every entry is granted. The first denial ends the loop and reports
   * false with the stored permission array rather than the one passed in; for example, {GRANTED,
   * DENIED} gives false.
   */
  public final void onRequestPermissionsResult(final int requestCode,
                              @NonNull final String[] permissions,
                              @NonNull final int[] grantResults) {
    if(requestCode == mPermissionRequestCode) {
      for(final int grantResult : grantResults) {
        if(grantResult != PackageManager.PERMISSION_GRANTED) {
          mCallback.onPermissionResult(mPermissionRequestCode, false, mPermissions);
          return;
        }
      }
      // An empty grantResults, which can mean the request was interrupted, is reported as not granted.
      mCallback.onPermissionResult(mPermissionRequestCode, grantResults.length > 0, mPermissions);
    }
  }

  /**
   * Only the first grant result is checked, and the stored single permission is reported.
   */
  public final void onRequestPermissionResult(final int requestCode,
                                      @NonNull final String[] permissions,
                                      @NonNull final int[] grantResults) {
    if(requestCode == mPermissionRequestCode) {
      final boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      mCallback.onPermissionResult(mPermission, mPermissionRequestCode, isGranted);
    }
  }

  /**
   * Falls back to the raw permission string when the package manager does not know it, so an
   * unknown name is returned unchanged.
   */
  public final String getPermissionName(@NonNull String permission) {
    final PackageManager pm = mContext.getPackageManager();
    String permissionLabel = permission;
    try {
      PermissionInfo permissionInfo = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
      permissionLabel = permissionInfo.loadLabel(pm).toString();
    } catch (final PackageManager.NameNotFoundException ex) { ex.printStackTrace(); }
    return permissionLabel;
  }
}
