// Stand-in for the android.arch.paging library, which no registry serves: a small working
// replacement of the members this app calls.
package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * A read-only list of the items loaded so far from one PageKeyedDataSource. Reading near its end
 * through loadAround asks the source for the next page, once at a time, on the fetch executor.
 * Pages are appended on the main thread, and the callbacks are then told of the inserted range.
 * Placeholders are not supported: the list holds loaded items only. Only loading after the end is
 * done; previous pages are never asked for.
 */
public class PagedList<T> extends AbstractList<T> {

    public static class Config {
        final int pageSize;
        final boolean enablePlaceholders;

        private Config(int pageSize, boolean enablePlaceholders) {
            this.pageSize = pageSize;
            this.enablePlaceholders = enablePlaceholders;
        }

        public static final class Builder {
            private int mPageSize = -1;
            private boolean mEnablePlaceholders = true;

            public Builder setPageSize(int pageSize) {
                mPageSize = pageSize;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                mEnablePlaceholders = enablePlaceholders;
                return this;
            }

            /**
             * The page size must have been set to 1 or more.
             */
            public Config build() {
                if (mPageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                return new Config(mPageSize, mEnablePlaceholders);
            }
        }
    }

    /**
     * Told on the main thread after items were appended.
     */
    public abstract static class Callback {
        public abstract void onInserted(int position, int count);
    }

    private final PageKeyedDataSource<Object, T> mDataSource;
    private final Executor mFetchExecutor;
    private final Config mConfig;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<T> mItems;
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();

    // The fields below are read and written on the main thread only.
    private Object mNextKey;
    private boolean mLoadingAfter;
    int mLastLoadAround = -1;

    @SuppressWarnings("unchecked")
    PagedList(PageKeyedDataSource<?, T> dataSource, Executor fetchExecutor, Config config,
              List<T> initialItems, Object nextKey) {
        mDataSource = (PageKeyedDataSource<Object, T>) dataSource;
        mFetchExecutor = fetchExecutor;
        mConfig = config;
        mItems = new ArrayList<>(initialItems);
        mNextKey = nextKey;
    }

    @Override
    public T get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Call on the main thread when the item at index is about to be shown. When index is within
     * half a page of the end, the next page is asked for.
     */
    public void loadAround(int index) {
        mLastLoadAround = index;
        loadAfterIfNeeded();
    }

    private void loadAfterIfNeeded() {
        if (mLoadingAfter || mNextKey == null || mDataSource.isInvalid()) {
            return;
        }
        int prefetchDistance = Math.max(1, mConfig.pageSize / 2);
        if (mLastLoadAround < mItems.size() - prefetchDistance) {
            return;
        }
        mLoadingAfter = true;
        final PageKeyedDataSource.LoadParams<Object> params =
                new PageKeyedDataSource.LoadParams<>(mNextKey, mConfig.pageSize);
        mFetchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDataSource.loadAfter(params, new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object adjacentPageKey) {
                        final List<T> page = new ArrayList<>(data);
                        final Object nextKey = adjacentPageKey;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                appendPage(page, nextKey);
                            }
                        });
                    }
                });
            }
        });
    }

    private void appendPage(List<T> page, Object nextKey) {
        if (mDataSource.isInvalid()) {
            // A replaced list keeps what it has.
            return;
        }
        int position = mItems.size();
        mItems.addAll(page);
        mNextKey = nextKey;
        mLoadingAfter = false;
        if (!page.isEmpty()) {
            for (Callback callback : mCallbacks) {
                callback.onInserted(position, page.size());
            }
        }
        // The last item read may still be near the end, e.g. after a short page.
        loadAfterIfNeeded();
    }
}
