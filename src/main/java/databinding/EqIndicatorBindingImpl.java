/*
 * Concrete binding for the equalizer layout: mapBindings fills sixteen slots, with the root
 * LinearLayout in slot 0 and the fifteen band views by id in slots 1 to 15. The constructor hands
 * those views to the base class. With no variables and no observed fields, executeBindings only
 * clears the dirty bit that invalidateAll set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.custom.VerticalSeekBar;

public class EqIndicatorBindingImpl extends EqIndicatorBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots run band by band from 150 to 8000, each giving gain label, seek bar, then frequency
    // label; e.g. the 1100 band uses slots 7, 8 and 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gainText150, 1);
    sViewsWithIds.put(R.id.seekBar150, 2);
    sViewsWithIds.put(R.id.frequencyText150, 3);
    sViewsWithIds.put(R.id.gainText400, 4);
    sViewsWithIds.put(R.id.seekBar400, 5);
    sViewsWithIds.put(R.id.frequencyText400, 6);
    sViewsWithIds.put(R.id.gainText1100, 7);
    sViewsWithIds.put(R.id.seekBar1100, 8);
    sViewsWithIds.put(R.id.frequencyText1100, 9);
    sViewsWithIds.put(R.id.gainText3100, 10);
    sViewsWithIds.put(R.id.seekBar3100, 11);
    sViewsWithIds.put(R.id.frequencyText3100, 12);
    sViewsWithIds.put(R.id.gainText8000, 13);
    sViewsWithIds.put(R.id.seekBar8000, 14);
    sViewsWithIds.put(R.id.frequencyText8000, 15);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public EqIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 is the root slot plus the fifteen ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private EqIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes its views grouped by kind in text order of band, so slots are
    // picked out of sequence: frequencyText1100 comes first and is slot 9, then frequencyText150
    // is slot 3.
    super(bindingComponent, root, 0,
        (TextView) bindings[9],
        (TextView) bindings[3],
        (TextView) bindings[12],
        (TextView) bindings[6],
        (TextView) bindings[15],
        (TextView) bindings[7],
        (TextView) bindings[1],
        (TextView) bindings[10],
        (TextView) bindings[4],
        (TextView) bindings[13],
        (VerticalSeekBar) bindings[8],
        (VerticalSeekBar) bindings[2],
        (VerticalSeekBar) bindings[11],
        (VerticalSeekBar) bindings[5],
        (VerticalSeekBar) bindings[14]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's binding tag before setRootTag links the root to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough: it only records that a first pass is due.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts every id without storing it.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the bit under the same lock as invalidateAll, so hasPendingBindings turns false after
    // the first pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
