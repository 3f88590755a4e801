/*
 * Contract for activities that host permission, intent-result, lifecycle, back and state
 * observers, plus a few actions that affect the whole activity.
 */
package su.j2e.af.base;

import su.j2e.af.system.IntentHelper;
import su.j2e.af.system.PermissionsHelper;

public interface BaseActivity
        extends PermissionsHelper.PermissionsHost,
                IntentHelper.IntentHost,
                ActivityEventObs,
                BackObservable,
                StatableHost {
    void restart();
    void showInfoDialog(int resId);
    void showInfoDialog(String text);
    void finishWithPurchaseCongratulations();
}
