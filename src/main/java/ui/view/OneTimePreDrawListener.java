/*
 * Runs an action once, just before the view's next draw, and then unregisters itself. attach
 * registers one instance both as the view tree's pre-draw listener and as the view's attach-state
 * listener. If the view is detached from its window first, both registrations are removed and the
 * action is not run.
 */
package ui.view;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

public final class OneTimePreDrawListener
    implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

  public final View view;
  public ViewTreeObserver observer;
  public final Runnable action;

  public static OneTimePreDrawListener attach(View view, Runnable action) {
    Objects.requireNonNull(view, "view == null");
    OneTimePreDrawListener predraw = new OneTimePreDrawListener(view, action);
    ViewTreeObserver vto = view.getViewTreeObserver();
    vto.addOnPreDrawListener(predraw);
    view.addOnAttachStateChangeListener(predraw);
    return predraw;
  }

  public OneTimePreDrawListener(View view, Runnable action) {
    this.view = view;
    // Captures the current observer, so that detach removes the listener from the same observer it
    // was added to.
    this.observer = view.getViewTreeObserver();
    this.action = action;
  }

  public void detach() {
    // The observer captured earlier may be dead after a re-attach; fall back to the current one.
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    } else {
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    view.removeOnAttachStateChangeListener(this);
  }

  @Override
  public boolean onPreDraw() {
    detach();
    action.run();
    // Returning true lets the pending draw go ahead.
    return true;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    observer = v.getViewTreeObserver();
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    detach();
  }
}
