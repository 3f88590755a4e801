/*
 * Lets listeners register to handle back key presses on the host.
 */
package su.j2e.af.base;

public interface BackObservable {

    interface Listener{
        /**
         * Return true when the back key is handled.
         */
        boolean onBackPressed();
    }

    void addBackListener(Listener listener);
}
