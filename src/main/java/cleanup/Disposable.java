/*
 * One callback, dispose, which Cleaner.collectDisposables hands out per item.
 */
package cleanup;

/**
 * One item chosen for disposal.
 */
public interface Disposable {
    void dispose();
}
