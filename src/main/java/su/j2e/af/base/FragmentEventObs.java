/*
 * Fragment lifecycle codes 200 to 205, with a listener interface for them. Helper keeps the
 * listeners and calls each one, in the order added, with the event code and the optional data
 * array.
 */
package su.j2e.af.base;

import java.util.ArrayList;
import java.util.List;

public interface FragmentEventObs {
    int VIEW_CREATED = 200;
    int START = 201;
    int PAUSE = 202;
    int RESUME = 203;
    int STOP = 204;
    int DESTROY_VIEW = 205;

    interface Listener{
        void onFragmentEvent(int fragmentEvent, Object... data);
    }

    void add(Listener listener);

    class Helper{

        private final List<Listener> mListeners = new ArrayList<Listener>();

        public void add(Listener listener) {
            mListeners.add(listener);
        }

        public void notifyEvent(int fragmentEvent, Object... data){
            for(Listener listener:mListeners){
                listener.onFragmentEvent(fragmentEvent, data);
            }
        }
    }

}
