/*
 * Lets objects follow an activity's lifecycle: the activity exposes add, and a Helper keeps the
 * listeners and passes each event code with its data to all of them.
 */
package su.j2e.af.base;

import java.util.ArrayList;
import java.util.List;

public interface ActivityEventObs {

    /**
     * Event codes: 0 create, 101 post-create, 1 start, 2 resume, 3 pause, 4 stop, 5 destroy,
     * 100 configuration change with the new Configuration as data.
     */
    interface Listener{
        void onActivityEvent(int activityEvent, Object... data);
    }

    void add(Listener listener);

    class Helper{

        /**
         * Duplicates are kept, so a listener added twice hears each event twice, and the Helper
         * has no way to remove one.
         */
        private final List<Listener> mListeners = new ArrayList<Listener>();

        public void add(Listener listener) {
            mListeners.add(listener);
        }

        /**
         * Listeners are called in the order added.
         */
        public void notifyEvent(int activityEvent, Object... data){
            for(Listener listener:mListeners){
                listener.onActivityEvent(activityEvent, data);
            }
        }
    }

}
