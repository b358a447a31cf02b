/*
 * Binds the views of a device-list fragment to a DeviceListViewModel and reapplies only the views
 * whose inputs changed. setViewModel and the LiveData change callbacks OR bits into dirtyFlags
 * under a lock and request a rebind. executeBindings then takes and clears those bits, reads and
 * observes the view model's LiveData, and updates view visibilities, the footer button's style,
 * the adapter's list and a content description. The bits are 0x1 for devices, 0x2 for hasDevices,
 * 0x4 for deviceNames, 0x8 for the view model and 0x10 for a full invalidation.
 */
package databinding

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.db.entity.BLEDevice
import app.devicelist.DeviceListAdapter
import app.devicelist.DeviceListItem
import com.soldelor.oblalin.BR
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel
import com.google.android.material.button.MaterialButton

/**
 * The 3 is the number of observed local fields, matching registration ids 0 to 2 in
 * executeBindings. Each typed view is taken from its slot in the bindings array.
 */
class DevicelistFragmentBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : DevicelistFragmentBinding(bindingComponent, root, 3, bindings[3] as MaterialButton, bindings[6] as ConstraintLayout, bindings[8] as ImageView, bindings[7] as TextView, bindings[9] as NestedScrollView, bindings[1] as RecyclerView, bindings[5] as ConstraintLayout, bindings[4] as MaterialButton) {

  /**
   * Collects the 10 view slots under root. Views whose ids appear in sViewsWithIds go to slots 6
   * to 9.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds))

  /**
   * Starts with every bit set, but init replaces it straight away through invalidateAll.
   */
  private var dirtyFlags: Long = -1

  private val emptyStateLayout: LinearLayout

  init {
    this.footerButton.tag = null
    this.deviceRecycler.tag = null
    this.statusLayout.tag = null
    (bindings[0] as ConstraintLayout).tag = null
    this.emptyStateLayout = bindings[2] as LinearLayout
    this.emptyStateLayout.tag = null
    this.footerSecondaryButton.setTag(null)
    // Stores this binding on root under R.id.dataBinding, so it can be looked up again from the
    // view.
    root.setTag(R.id.dataBinding, this)
    invalidateAll()
  }

  override fun invalidateAll() {
    synchronized(this) {
      // Assigns only 0x10. Every mask in executeBindings contains 0x10, so the next pass
      // recomputes all views.
      dirtyFlags = 0x10L
    }
    requestRebind()
  }

  /**
   * Returns true from a change mark made by invalidateAll, setViewModel or a LiveData callback
   * until executeBindings clears it.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true
      } else {
        return false
      }
    }
  }

  override fun executeBindings() {
    var dirty = 0L
    // The flags are read and reset under the same lock the setters use. A change that arrives
    // during the pass therefore sets a fresh bit for the next rebind and is not lost.
    synchronized(this) {
      dirty = dirtyFlags
      dirtyFlags = 0
    }

    val viewModel = this.viewModel

    var ViewModelDevicesValue: List<BLEDevice>? = null
    var oldAddDeviceButtonContentDescriptionViewModelShopName: String? = null
    var androidxDatabindingViewDataBindingSafeUnboxDeviceNames: Boolean = false
    var listVisibility = 0
    var statusLayoutVisibility = 0
    var emptyStateLayoutVisibility = 0

    // For example, if only hasDevices fired, dirty is 0x2. 0x2 & 0x1a is nonzero, so visibilities
    // are recomputed. The masks 0x19, 0x18 and 0x1c miss it, so the list, the content description
    // and the footer button stay untouched.
    if ((dirty and 0x1fL) != 0L) {
      if ((dirty and 0x19L) != 0L) {
        // read viewModel.devices
        val viewModelDevices: LiveData<List<BLEDevice>>? = viewModel?.devices
        // Registration id 0 makes onFieldChange route this LiveData's changes to
        // onChangeViewModelDevices.
        updateLiveDataRegistration(0, viewModelDevices)
        ViewModelDevicesValue = viewModelDevices?.value
      }
      if ((dirty and 0x18L) != 0L) {
        // read viewModel.shopName
        val shopName: String? = viewModel?.shopName
        oldAddDeviceButtonContentDescriptionViewModelShopName = shopName
      }
      if ((dirty and 0x1aL) != 0L) {
        val viewModelHasDevices: LiveData<Boolean>? = viewModel?.hasDevices
        updateLiveDataRegistration(1, viewModelHasDevices)
        // safeUnbox turns null into false, so a missing view model or an unset value gives the
        // no-devices visibilities.
        val androidxDatabindingViewDataBindingSafeUnboxViewModelHasDevices = ViewDataBinding.safeUnbox(viewModelHasDevices?.value)
        dirty = if (androidxDatabindingViewDataBindingSafeUnboxViewModelHasDevices) {
          dirty or 0x40L or 0x100L
        } else {
          dirty or 0x20L or 0x80L
        }
        val androidxDatabindingViewDataBindingSafeUnboxHasDevices = !androidxDatabindingViewDataBindingSafeUnboxViewModelHasDevices
        // With devices, the status layout is shown and the empty-state layout is gone. Without
        // devices, it is the reverse.
        statusLayoutVisibility = if (androidxDatabindingViewDataBindingSafeUnboxViewModelHasDevices) View.VISIBLE else View.GONE
        emptyStateLayoutVisibility = if (androidxDatabindingViewDataBindingSafeUnboxViewModelHasDevices) View.GONE else View.VISIBLE
        dirty = dirty or (if (androidxDatabindingViewDataBindingSafeUnboxHasDevices) 0x400L else 0x200L)
        listVisibility = if (androidxDatabindingViewDataBindingSafeUnboxHasDevices) View.VISIBLE else View.GONE
      }
      if ((dirty and 0x1cL) != 0L) {
        // read viewModel.deviceNames
        val deviceNames: LiveData<Boolean>? = viewModel?.deviceNames
        updateLiveDataRegistration(2, deviceNames)
        androidxDatabindingViewDataBindingSafeUnboxDeviceNames = ViewDataBinding.safeUnbox(deviceNames?.value)
      }
    }
    // Runs when deviceNames, the view model or everything changed, and restyles the footer button
    // from the deviceNames value.
    if ((dirty and 0x1cL) != 0L) {
      val addDeviceButton = this.footerButton
      val button = addDeviceButton.findViewById<Button>(R.id.footerButton)!!
      button.text = "+ " + addDeviceButton.context.getString(R.string.add_device)
      // When true, the button gets a larger top margin, the filled background and a primary-colour
      // label. Otherwise only the background is swapped.
      if (androidxDatabindingViewDataBindingSafeUnboxDeviceNames) {
        val params = addDeviceButton.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 402
        // Assigning layoutParams again makes the view re-layout with the new margin, which editing
        // the params object alone does not do.
        addDeviceButton.layoutParams = params
        addDeviceButton.background = ContextCompat.getDrawable(addDeviceButton.context, R.drawable.belkin_black_fill_background)
        button.setTextColor(ContextCompat.getColor(addDeviceButton.context, R.color.primary_color_one))
      } else {
        addDeviceButton.background = ContextCompat.getDrawable(addDeviceButton.context, R.drawable.belkin_white_bg_button)
      }
    }
    // The visibility values are computed only under this same 0x1a mask, so their 0 defaults are
    // never applied here.
    if ((dirty and 0x1aL) != 0L) {
      this.deviceRecycler.visibility = listVisibility
      this.statusLayout.visibility = statusLayoutVisibility
      this.emptyStateLayout.visibility = emptyStateLayoutVisibility
    }
    if ((dirty and 0x19L) != 0L) {
      val listView = this.deviceRecycler
      // A null list (no view model, or no value yet) leaves the adapter's current list as it is.
      // Otherwise each device is wrapped with its bluetoothAddress and submitted.
      if (ViewModelDevicesValue != null) {
        // The recycler must already hold a DeviceListAdapter, or this cast throws.
        val adapter = listView.adapter as DeviceListAdapter
        adapter.submitList(ViewModelDevicesValue.map { DeviceListItem.DeviceItem(it.bluetoothAddress, it) })
      }
    }
    if ((dirty and 0x18L) != 0L && getBuildSdkInt() >= 4) {
      this.footerSecondaryButton.contentDescription = oldAddDeviceButtonContentDescriptionViewModelShopName
    }
  }

  /**
   * Dispatches on the registration ids from executeBindings: 0 for devices, 1 for hasDevices and 2
   * for deviceNames. Returning true makes the base class schedule a rebind.
   */
  override fun onFieldChange(localFieldId: Int, object_: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        return onChangeViewModelDevices(object_ as LiveData<List<BLEDevice>>, fieldId)
      }
      1 -> {
        return onChangeViewModelHasDevices(object_ as MutableLiveData<Boolean>, fieldId)
      }
      2 -> {
        return onChangeViewModelDeviceNames(object_ as LiveData<Boolean>, fieldId)
      }
    }
    return false
  }

  /**
   * Only a whole-object change (BR._all) sets bit 0x1, and other field ids are ignored. The next
   * two callbacks do the same for 0x2 and 0x4.
   */
  private fun onChangeViewModelDevices(ViewModelDevices: LiveData<List<BLEDevice>>, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags = dirtyFlags or 0x1L
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelHasDevices(ViewModelHasDevices: MutableLiveData<Boolean>, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags = dirtyFlags or 0x2L
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelDeviceNames(ViewModelDeviceNames: LiveData<Boolean>, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags = dirtyFlags or 0x4L
      }
      return true
    }
    return false
  }

  /**
   * Accepts only variable id 6, the view model. Any other id returns false, telling the caller the
   * variable was not applied.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet = true
    if (6 == variableId) {
      setViewModel(variable as DeviceListViewModel?)
    }
    else {
      variableSet = false
    }
    return variableSet
  }

  /**
   * Bit 0x8 is in every executeBindings mask, so a new view model refreshes all bound views.
   * Observers of property 6 are notified before the rebind is requested.
   */
  override fun setViewModel(viewModel: DeviceListViewModel?) {
    this.mViewModel = viewModel
    synchronized(this) {
        dirtyFlags = dirtyFlags or 0x8L
    }
    notifyPropertyChanged(6)
    super.requestRebind()
  }

  companion object {
    /**
     * Maps the ids of the header, header button and scroll views to slots 6 to 9, matching the
     * indices the primary constructor reads.
     */
    private val sViewsWithIds: SparseIntArray

    init {
        sViewsWithIds = SparseIntArray()
        sViewsWithIds.put(R.id.app_header, 6)
        sViewsWithIds.put(R.id.deviceListHeader, 7)
        sViewsWithIds.put(R.id.headerButton, 8)
        sViewsWithIds.put(R.id.deviceListScrollView, 9)
    }
  }
}
