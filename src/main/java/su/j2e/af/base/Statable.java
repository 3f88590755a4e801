/*
 * Lets a helper keep its fields when an activity or fragment is recreated.
 */
package su.j2e.af.base;

import android.os.Bundle;

/**
 * Saves its state into the host's bundle and restores it from there.
 */
public interface Statable {
    void saveState(Bundle bundle);
    void restoreState(Bundle bundle);
}
