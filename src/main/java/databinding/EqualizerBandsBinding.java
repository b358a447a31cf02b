/*
 * Binds the equalizer band layout by mapping the root layout and five band views into a six-slot
 * array and handing the band views to the shared base. It keeps a single dirty flag, which
 * construction and invalidateAll set and each binding pass clears. There are no variables or
 * observed fields to bind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soldelor.oblalin.R;

public class EqualizerBandsBinding extends OblalinBindingBase {
    /**
     * Maps the view ids of the five bands to array slots 1 to 5. Slot 0 holds the root
     * LinearLayout, which is why mapBindings is asked for 6 slots.
     */
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdIndexMap.put(R.id.sb150Hz, 1);
        viewIdIndexMap.put(R.id.sb400Hz, 2);
        viewIdIndexMap.put(R.id.sb11KHz, 3);
        viewIdIndexMap.put(R.id.sb31KHz, 4);
        viewIdIndexMap.put(R.id.sb8KHz, 5);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only clears the flag that hasPendingBindings
            // reports.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public EqualizerBandsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, null, viewIdIndexMap));
    }

    private EqualizerBandsBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // There are no observable fields (0). The band views are handed to the base in slot order
        // 3, 1, 4, 2, 5, not in map order.
        super(bindingComponent, view, 0, (View) views[3], (View) views[1], (View) views[4], (View) views[2], (View) views[5]);
        ((LinearLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Setting the flag before requestRebind makes sure the first pass runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for every id without storing anything.
        return true;
    }
}
