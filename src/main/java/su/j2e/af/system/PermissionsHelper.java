/*
 * Contract for asking for a runtime permission and reporting the outcome. A request carries a
 * request code and a Serializable payload. The host forwards raw results through
 * PermissionsResultListener, and PermissionsListener gets a granted or denied call with that code
 * and payload.
 */
package su.j2e.af.system;

import android.support.annotation.Nullable;

import java.io.Serializable;

import su.j2e.af.base.StatableHost;

public interface PermissionsHelper {
  void requestPermission(String permission, int requestCode, Serializable data);

  boolean hasPermission(String permission);

  void addPermissionsListener(PermissionsListener listener);

  interface PermissionsHost extends StatableHost {
    void addPermissionsResultListener(PermissionsResultListener listener);
  }

  interface PermissionsResultListener {
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  interface PermissionsListener {
    /**
     * data is null when the request passed null.
     */
    void onPermissionGranted(int requestCode, @Nullable Serializable data);
    void onPermissionDenied(int requestCode, @Nullable Serializable data);
  }
}
