// Stand-in for the android.arch.paging library, which no registry serves: a small working
// replacement of the members this app calls.
package android.arch.paging;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A source of pages. Once invalidated it stays invalid, and the list built on it stops growing;
 * the LivePagedListBuilder then asks its factory for a new source.
 */
public abstract class DataSource<Key, Value> {

    /**
     * Builds a new source each time it is called, so an invalidated source can be replaced.
     */
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    /**
     * Told once, on the thread that calls invalidate().
     */
    public interface InvalidatedCallback {
        void onInvalidated();
    }

    private final AtomicBoolean mInvalid = new AtomicBoolean(false);
    private final CopyOnWriteArrayList<InvalidatedCallback> mInvalidatedCallbacks = new CopyOnWriteArrayList<>();

    public void addInvalidatedCallback(InvalidatedCallback callback) {
        mInvalidatedCallbacks.add(callback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback callback) {
        mInvalidatedCallbacks.remove(callback);
    }

    /**
     * May be called from any thread. Only the first call tells the callbacks.
     */
    public void invalidate() {
        if (mInvalid.compareAndSet(false, true)) {
            for (InvalidatedCallback callback : mInvalidatedCallbacks) {
                callback.onInvalidated();
            }
        }
    }

    public boolean isInvalid() {
        return mInvalid.get();
    }
}
