// Stand-in for the android.arch.paging library, which no registry serves: a small working
// replacement of the members this app calls.
package android.arch.paging;

import android.arch.lifecycle.LiveData;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Builds a LiveData of PagedLists over the sources that a factory makes. On the first active
 * observer a source is made and its first page loaded on the fetch executor; a PagedList holding
 * that page is then set on the main thread. Each time the current source is invalidated, a new
 * source is made and a new PagedList set once its first page arrives (right away while observed,
 * otherwise when an observer becomes active again).
 */
public class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> mFactory;
    private final PagedList.Config mConfig;
    private Executor mFetchExecutor;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        mFactory = dataSourceFactory;
        mConfig = config;
    }

    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        mFetchExecutor = fetchExecutor;
        return this;
    }

    /**
     * setFetchExecutor must have been called first.
     */
    public LiveData<PagedList<Value>> build() {
        return new PagedListLiveData<>(mFactory, mConfig, mFetchExecutor);
    }

    private static class PagedListLiveData<Key, Value> extends LiveData<PagedList<Value>> {
        private final DataSource.Factory<Key, Value> mFactory;
        private final PagedList.Config mConfig;
        private final Executor mFetchExecutor;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        // Read and written on the main thread only.
        private PageKeyedDataSource<Key, Value> mDataSource;
        private boolean mReloadWhenActive = true;

        PagedListLiveData(DataSource.Factory<Key, Value> factory, PagedList.Config config, Executor fetchExecutor) {
            mFactory = factory;
            mConfig = config;
            mFetchExecutor = fetchExecutor;
        }

        @Override
        protected void onActive() {
            if (mReloadWhenActive) {
                mReloadWhenActive = false;
                load();
            }
        }

        /**
         * Only page-keyed sources are supported.
         */
        private void load() {
            final PageKeyedDataSource<Key, Value> dataSource = (PageKeyedDataSource<Key, Value>) mFactory.create();
            mDataSource = dataSource;
            dataSource.addInvalidatedCallback(new DataSource.InvalidatedCallback() {
                @Override
                public void onInvalidated() {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dataSource != mDataSource) {
                                return;
                            }
                            if (hasActiveObservers()) {
                                load();
                            } else {
                                mReloadWhenActive = true;
                            }
                        }
                    });
                }
            });
            final PageKeyedDataSource.LoadInitialParams<Key> params =
                    new PageKeyedDataSource.LoadInitialParams<>(mConfig.pageSize * 3);
            mFetchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dataSource.loadInitial(params, new PageKeyedDataSource.LoadInitialCallback<Key, Value>() {
                        @Override
                        public void onResult(List<Value> data, Key previousPageKey, Key nextPageKey) {
                            final PagedList<Value> pagedList =
                                    new PagedList<>(dataSource, mFetchExecutor, mConfig, data, nextPageKey);
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataSource == mDataSource && !dataSource.isInvalid()) {
                                        setValue(pagedList);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
