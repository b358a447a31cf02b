package ui.view;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Returns every info unchanged; one shared instance is exposed for callers.
 */
public final class IdentityViewMapper implements ViewMapper {

  public static final IdentityViewMapper instance = new IdentityViewMapper();

  @Override
  public final ViewCompatInfo map(ViewCompatInfo info) {
    // Only touches ViewSupport's static map; the info is returned unchanged.
    WeakHashMap<View, ViewHandle> handles = ViewSupport.handles;
    return info;
  }
}
