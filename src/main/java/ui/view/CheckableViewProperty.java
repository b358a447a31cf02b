/*
 * Boolean view property for the checked state, read and written through
 * ViewSupport.Compat.getChecked and setChecked. It reports a change whenever areEqual finds the
 * old and new values unequal.
 */
package ui.view;

import android.view.View;

public class CheckableViewProperty extends ViewSupport.Property {

  public CheckableViewProperty(int key, Class<Boolean> type, int minApi) {
    super(key, type, minApi);
  }

  @Override
  public Object getValue(View view) {
    return ViewSupport.Compat.getChecked(view);
  }

  @Override
  public void setValue(View view, Object value) {
    ViewSupport.Compat.setChecked(view, (Boolean) value);
  }

  @Override
  public boolean isDifferent(Object oldMetadata, Object newMetadata) {
    return !areEqual((Boolean) oldMetadata, (Boolean) newMetadata);
  }
}
