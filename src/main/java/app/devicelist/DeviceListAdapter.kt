package app.devicelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.battery.StatusIndicatorModel
import app.battery.showStatusIndicator
import app.db.entity.BLEDevice
import app.device.DeviceImages
import app.locate.ConnectionState
import app.theme.AppTheme
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel
import databinding.DeviceListItemBinding

/**
 * The rows of the device list: each remembered device with its picture, name and state. Tapping a
 * row opens the device ([onTile] gets the row and its picture for the shared transition), its
 * remove button selects it for removal ([onSelect]), and a device that was not found offers more
 * help ([onMoreHelp]).
 */
class DeviceListAdapter(
    private val viewModel: DeviceListViewModel,
    private val onTile: (BLEDevice, View, ImageView) -> Unit,
    private val onMoreHelp: () -> Unit,
    private val onSelect: (BLEDevice) -> Unit,
) : ListAdapter<DeviceListItem, DeviceListAdapter.DeviceViewHolder>(DIFF) {

    /**
     * Views are reused across devices, so every bind sets each view again.
     */
    class DeviceViewHolder(val binding: DeviceListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DeviceViewHolder(DeviceListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        /**
         * This cast holds only while DeviceItem is the only subtype; any other row type would
         * throw ClassCastException.
         */
        val device = (getItem(position) as DeviceListItem.DeviceItem).device
        with(holder.binding) {
            deviceIcon.setImageResource(DeviceImages.imageFor(device.model))
            deviceName.text = device.name
            // The state holds the device as it was bound. A change shows only after the list is
            // resubmitted and this row is bound again.
            deviceStatus.setContent {
                AppTheme { showStatusIndicator(StatusIndicatorModel(mutableStateOf(device), mutableStateOf(null))) }
            }
            // Visibility is set both ways, because a reused row may have shown a device that was
            // not found.
            moreHelp.isVisible = device.state == ConnectionState.NOT_FOUND
            moreHelp.setOnClickListener { onMoreHelp() }
            removeButton.setOnClickListener { onSelect(device) }
            root.setOnClickListener { onTile(device, root, deviceIcon) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<DeviceListItem>() {
            // Rows match by id, so a device whose state changes is updated in place rather than
            // removed and added again.
            override fun areItemsTheSame(oldItem: DeviceListItem, newItem: DeviceListItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: DeviceListItem, newItem: DeviceListItem) = oldItem == newItem
        }
    }
}
