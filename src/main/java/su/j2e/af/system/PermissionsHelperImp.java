/*
 * Asks for one permission at a time and turns the answer into granted or denied calls on every
 * registered PermissionsListener. The constructor registers this object with the host as a
 * raw-result listener and as a Statable, so the pending payload is saved and restored with the
 * host's state. requestPermission stores the payload, onPermissionsResult judges by the first
 * grant result only, and notifyListeners passes the payload to each listener before clearing it.
 */
package su.j2e.af.system;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import su.j2e.af.base.Statable;

public class PermissionsHelperImp implements PermissionsHelper, PermissionsHelper.PermissionsResultListener, Statable {
  private static final String KEY_DATA = PermissionsHelperImp.class.getName() + ".KEY_DATA";

  private Activity mActivity;
  /**
   * Payload of the pending request; a new request overwrites it, so overlapping requests both
   * report the later payload.
   */
  private Serializable mCurrentData;
  private List<PermissionsListener> mListeners;

  public PermissionsHelperImp(PermissionsHost host, Activity activity) {
    mListeners = new ArrayList<>();
    mActivity = activity;
    host.addPermissionsResultListener(this);
    host.add(this);
  }

  @Override
  public void requestPermission(final String permission, final int requestCode, final Serializable data) {
    mCurrentData = data;
    // Before Android M, permissions are granted at install time, so listeners are told granted at
    // once and no system dialog is shown.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      notifyListeners(true, requestCode);
    } else {
      ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
    }
  }

  @Override
  public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the first entry counts, since requestPermission asks for a single permission; an empty
    // array, as delivered for a cancelled request, counts as denied.
    boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    notifyListeners(granted, requestCode);
  }

  @Override
  public boolean hasPermission(String permission) {
    return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void addPermissionsListener(PermissionsListener listener) {
    mListeners.add(listener);
  }

  private void notifyListeners(boolean granted, int requestCode) {
    for (PermissionsListener listener : mListeners) {
      if (granted) {
        listener.onPermissionGranted(requestCode, mCurrentData);
      } else {
        listener.onPermissionDenied(requestCode, mCurrentData);
      }
    }
    // Cleared after every listener has run, so a later result with no new request reports null.
    mCurrentData = null;
  }

  @Override
  public void saveState(Bundle bundle) {
    // Keeps the payload across recreation of the activity while the permission dialog is up.
    bundle.putSerializable(KEY_DATA, mCurrentData);
  }

  @Override
  public void restoreState(Bundle bundle) {
    mCurrentData = bundle.getSerializable(KEY_DATA);
  }
}
