/*
 * Collects Statable objects whose state the host saves and restores.
 */
package su.j2e.af.base;

public interface StatableHost {
    void add(Statable statable);
}
