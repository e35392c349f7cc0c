/*
 * Attaches a debounced click listener on the button_retry view that calls
 * InternetActivity.retry(), and detaches it in unbind(), which may run only once.
 */
package ir.cylanor.map.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cylanor.map.R;

public class InternetActivity_ViewBinding implements Unbinder {
  private InternetActivity target;

  private View buttonRetry;

  public InternetActivity_ViewBinding(InternetActivity activity) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(activity, activity.getWindow().getDecorView());
  }

  public InternetActivity_ViewBinding(final InternetActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no button_retry; the text names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retry'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
