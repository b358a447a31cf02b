/*
 * CharSequence view property, with minApi and maxApi bounds passed to Property, whose text is read
 * and written through ViewSupport.Compat. It counts as changed when TextUtils.equals finds
 * different characters, and two nulls count as equal.
 */
package ui.view;

import android.text.TextUtils;
import android.view.View;

public class TextViewProperty extends ViewSupport.Property {

  public TextViewProperty(int key, Class<CharSequence> type, int minApi, int maxApi) {
    super(key, type, minApi, maxApi);
  }

  @Override
  public Object getValue(View view) {
    return ViewSupport.Compat.getText(view);
  }

  @Override
  public void setValue(View view, Object value) {
    ViewSupport.Compat.setText(view, (CharSequence) value);
  }

  @Override
  public boolean isDifferent(Object oldMetadata, Object newMetadata) {
    return !TextUtils.equals((CharSequence) oldMetadata, (CharSequence) newMetadata);
  }
}
