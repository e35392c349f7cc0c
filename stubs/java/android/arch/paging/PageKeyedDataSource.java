// Stand-in for the android.arch.paging library, which no registry serves: a small working
// replacement of the members this app calls.
package android.arch.paging;

import java.util.List;

/**
 * A source whose pages are found by keys that each page hands back: the first load gives the keys
 * of the pages before and after it, and each later load gives the key of the next page in its
 * direction. The callbacks may be called later, from any thread; a source that has no further
 * page simply never calls back.
 */
public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;

        public LoadInitialParams(int requestedLoadSize) {
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        /**
         * A null key means there is no page in that direction.
         */
        public abstract void onResult(List<Value> data, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        /**
         * adjacentPageKey is the key of the page after this one (before it, for loadBefore); null
         * when there is none.
         */
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);
}
