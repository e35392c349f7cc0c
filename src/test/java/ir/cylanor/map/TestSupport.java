package ir.cylanor.map;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting helpers for work that finishes on other threads (Retrofit, Room, executors) and hands
 * its result to the main looper, which Robolectric runs only when a test lets it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Observes the LiveData until it holds a value that passes the check, and returns it. */
    public static <T> T awaitValue(LiveData<T> liveData, java.util.function.Predicate<T> check) {
        final AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                value.set(t);
            }
        };
        liveData.observeForever(observer);
        try {
            waitFor("a LiveData value", () -> value.get() != null && check.test(value.get()));
            return value.get();
        } finally {
            liveData.removeObserver(observer);
        }
    }

    /** Runs a task on a worker thread and waits for it, as Room refuses the main thread. */
    public static void onWorker(Runnable task) {
        Thread thread = new Thread(task);
        thread.start();
        try {
            thread.join(15000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
