/*
 * Boolean view property that reads and writes through ViewSupport.Compat.getBoolean and
 * setBoolean. Values are cast to Boolean, and a change is reported whenever areEqual finds the old
 * and new values unequal.
 */
package ui.view;

import android.view.View;

public class BooleanViewProperty extends ViewSupport.Property {

  public BooleanViewProperty(int key, Class<Boolean> type, int minApi) {
    super(key, type, minApi);
  }

  @Override
  public Object getValue(View view) {
    return ViewSupport.Compat.getBoolean(view);
  }

  @Override
  public void setValue(View view, Object value) {
    ViewSupport.Compat.setBoolean(view, (Boolean) value);
  }

  @Override
  public boolean isDifferent(Object oldMetadata, Object newMetadata) {
    return !areEqual((Boolean) oldMetadata, (Boolean) newMetadata);
  }
}
