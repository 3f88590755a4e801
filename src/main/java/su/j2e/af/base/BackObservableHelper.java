/*
 * Holds the back listeners that a BackObservable host collects; the host calls notifyListeners on
 * a back press, and the result tells it whether a listener took the key.
 */
package su.j2e.af.base;

import java.util.ArrayList;
import java.util.List;

public class BackObservableHelper {

    private final List<BackObservable.Listener> mListeners = new ArrayList<BackObservable.Listener>();

    public void add(BackObservable.Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Asks the listeners in the order added and stops at the first that handles the back key.
     * Returns false when none does.
     */
    public boolean notifyListeners(){
        for(BackObservable.Listener listener:mListeners){
            if(listener.onBackPressed()){
                return true;
            }
        }
        return false;
    }
}
