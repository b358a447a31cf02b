/*
 * Binds the firmware update screen to firmware LiveData (checking, online, release notes, upgrade
 * record) and to the dashboard's selected device. Each change sets a bit in vision: bits 0x1 to
 * 0x10 come from onFieldChange for the five observed slots, 0x20 and 0x40 from the two setters,
 * and 0x80 from invalidateAll and construction. requestRebind later runs executeBindings, which
 * snapshots and clears the bits and re-reads only the LiveData whose masks overlap them. It then
 * updates only the view groups whose masks overlap. The two case tables turn enum values into the
 * small integers those view branches compare.
 */
package databinding;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import adapters.FirmwareViewBindingsKt;
import com.soldelor.oblalin.BR;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus;
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel;
import app.locate.ConnectionState;
import app.db.entity.BLEDevice;
import app.db.entity.FWUpgrade;
import device.info.StringFormatter;
import layout.TextAlignmentHelper;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;

public class FirmwareUpdateBindingImpl extends FirmwareUpdateBindingBase {
    /**
     * Views found by id and placed at slots 29 to 50 of the 51-slot array. Slots 0 to 28 are the
     * views whose tags the private constructor clears.
     */
    public static final SparseIntArray fragmentUI = new SparseIntArray();

    static {
        fragmentUI.put(R.id.firmwareUpdatesComposeHeader, 29);
        fragmentUI.put(R.id.fwUpdateScrollView, 30);
        fragmentUI.put(R.id.firmwareUpdateAvailableOuterBodyContainer, 31);
        fragmentUI.put(R.id.updateVersionSizeContainer, 32);
        fragmentUI.put(R.id.txtReleaseNotes, 33);
        fragmentUI.put(R.id.updateProgressTitleContainer, 34);
        fragmentUI.put(R.id.updateAvailableTipsContainer, 35);
        fragmentUI.put(R.id.imgUpdateAvailableTip, 36);
        fragmentUI.put(R.id.txtRestartTitle, 37);
        fragmentUI.put(R.id.txtRestartDescription, 38);
        fragmentUI.put(R.id.imgRestartingTip, 39);
        fragmentUI.put(R.id.txtRestartingTip, 40);
        fragmentUI.put(R.id.firmwareVersionContainer, 41);
        fragmentUI.put(R.id.txtFirmwareVersion, 42);
        fragmentUI.put(R.id.dateUpdatedContainer, 43);
        fragmentUI.put(R.id.txtDateUpdated, 44);
        fragmentUI.put(R.id.txtReleaseNotesPrevUpdate, 45);
        fragmentUI.put(R.id.networkStatueImage, 46);
        fragmentUI.put(R.id.networkStatusText, 47);
        fragmentUI.put(R.id.networkDescriptionText, 48);
        fragmentUI.put(R.id.gotoAirplaneModeSettingsBtn, 49);
        fragmentUI.put(R.id.gotoWifiSettingsBtn, 50);
    }

    /**
     * The case numbers the status switches below use for the update status and the connection
     * state, as the Kotlin compiler numbers the constants of a when over an enum (0 for the others).
     */
    public static final int[] UPDATE_STATUS_CASES = new int[UpdateStatus.values().length];
    public static final int[] CONNECTION_STATE_CASES = new int[ConnectionState.values().length];

    static {
        UPDATE_STATUS_CASES[UpdateStatus.INSTALLING.ordinal()] = 1;
        UPDATE_STATUS_CASES[UpdateStatus.PREPARING.ordinal()] = 2;
        UPDATE_STATUS_CASES[UpdateStatus.WRAPPING_UP.ordinal()] = 3;
        UPDATE_STATUS_CASES[UpdateStatus.PAUSED.ordinal()] = 4;
        UPDATE_STATUS_CASES[UpdateStatus.RESTART_NEEDED.ordinal()] = 5;
        UPDATE_STATUS_CASES[UpdateStatus.AVAILABLE.ordinal()] = 6;
        // Only CONNECTED gets a case, so every other connection state reads 0 and, like a null
        // state (-1), counts as not connected.
        CONNECTION_STATE_CASES[ConnectionState.CONNECTED.ordinal()] = 1;
    }

    /**
     * Dirty bits: 0x1 checking, 0x2 release notes, 0x4 online, 0x8 selected device, 0x10 upgrade
     * record, 0x20 firmware model, 0x40 dashboard model, 0x80 everything. The field starts with
     * all bits set (-1) until the constructor assigns 128.
     */
    public long vision = -1L;

    public FirmwareUpdateBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 51, null, fragmentUI));
    }

    @Override
    public void executeBindings() {
        long iconPreloader;
        // The bits are taken and cleared under the lock. A change that arrives during the pass
        // then sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            iconPreloader = vision;
            vision = 0L;
        }
        FirmwareUpdateViewModel firmwareModel = firmwareViewModel;
        DeviceDashboardViewModel dashboardModel = dashboardViewModel;
        boolean checking;
        boolean online;
        FWUpgrade upgrade;
        UpdateStatus status;
        long size;
        Date dateUpdated;
        int progress;
        String version;
        String releaseNotes;
        resolved: {
            // 0xff is any bit at all. With none set, every value falls to its default.
            if ((0xffL & iconPreloader) != 0L) {
                // 0xb5 = 0x80|0x20|0x10|0x4|0x1, the same mask as the status-icon section that
                // uses these flags.
                if ((iconPreloader & 0xb5L) != 0L) {
                    LiveData<Boolean> checkingData;
                    LiveData<Boolean> onlineData;
                    if (firmwareModel != null) {
                        checkingData = firmwareModel.isCheckingForUpdate;
                        onlineData = firmwareModel.isOnline;
                    } else {
                        checkingData = null;
                        onlineData = null;
                    }
                    // Slots 0 and 2 are the localFieldIds that onFieldChange receives when
                    // checking or online changes. Re-registering moves observation to the current
                    // model's LiveData.
                    updateLiveDataRegistration(0, checkingData);
                    updateLiveDataRegistration(2, onlineData);
                    Boolean checkingValue = checkingData != null ? checkingData.getValue() : null;
                    Boolean onlineValue = onlineData != null ? onlineData.getValue() : null;
                    // safeUnbox turns a missing or null value into false.
                    checking = ViewDataBinding.safeUnbox(checkingValue);
                    online = ViewDataBinding.safeUnbox(onlineValue);
                } else {
                    checking = false;
                    online = false;
                }
                // 0xa2 = 0x80|0x20|0x2: full rebind, a new firmware model, or a release-notes
                // change.
                if ((iconPreloader & 0xa2L) != 0L) {
                    LiveData releaseNotesData;
                    if (firmwareModel != null) {
                        releaseNotesData = firmwareModel.releaseNotes;
                    } else {
                        releaseNotesData = null;
                    }
                    updateLiveDataRegistration(1, releaseNotesData);
                    if (releaseNotesData != null) {
                        releaseNotes = (String) releaseNotesData.getValue();
                    } else {
                        releaseNotes = null;
                    }
                } else {
                    releaseNotes = null;
                }
                // 0xfd covers every bit except 0x2, because status from the upgrade record feeds
                // the dashboard section (0xf8) as well as the upgrade sections.
                if ((iconPreloader & 0xfdL) != 0L) {
                    LiveData<FWUpgrade> upgradeData;
                    if (firmwareModel != null) {
                        upgradeData = firmwareModel.fwUpgrade;
                    } else {
                        upgradeData = null;
                    }
                    updateLiveDataRegistration(4, upgradeData);
                    if (upgradeData != null) {
                        upgrade = upgradeData.getValue();
                    } else {
                        upgrade = null;
                    }
                    if (upgrade != null) {
                        status = upgrade.status;
                    } else {
                        status = null;
                    }
                    // Size, date, progress and version are only needed by the 0xb0 section. The
                    // labeled break skips the defaults below so these values survive.
                    if ((iconPreloader & 0xb0L) != 0L && upgrade != null) {
                        size = upgrade.fwSize;
                        dateUpdated = upgrade.dateUpdated;
                        progress = upgrade.progress;
                        version = upgrade.fwVersion;
                        break resolved;
                    }
                } else {
                    upgrade = null;
                    status = null;
                }
                // Reached when there is no record or the 0xb0 bits are clear. Size and progress
                // fall to 0 and version to null.
                size = 0L;
                progress = 0;
                version = null;
            } else {
                size = 0L;
                upgrade = null;
                checking = false;
                progress = 0;
                version = null;
                status = null;
                online = false;
                releaseNotes = null;
            }
            // Every path except the labeled break ends here, so dateUpdated is null unless a
            // record was read under 0xb0.
            dateUpdated = null;
        }
        // 0xf8 = 0x80|0x40|0x20|0x10|0x8 covers the device, both models and the upgrade record,
        // because the button and the tip depend on both connection state and status.
        long dashboardFlags = iconPreloader & 0xf8L;
        ConnectionState connectionState;
        String currentVersion;
        if (dashboardFlags != 0L) {
            LiveData<BLEDevice> deviceData;
            if (dashboardModel != null) {
                deviceData = dashboardModel.getSelectedDevice();
            } else {
                deviceData = null;
            }
            updateLiveDataRegistration(3, deviceData);
            BLEDevice device;
            if (deviceData != null) {
                device = deviceData.getValue();
            } else {
                device = null;
            }
            connectionState = device != null ? device.getState() : null;
            // The version number is read only under 0xc8 (full rebind, dashboard model, device),
            // the same mask that later writes txtCurrentVersion.
            currentVersion = (iconPreloader & 0xc8L) != 0L && device != null ? device.getFirmwareVersionNumber() : null;
        } else {
            currentVersion = null;
            connectionState = null;
        }
        if ((iconPreloader & 0xa5L) != 0L) {
            FirmwareViewBindingsKt.bindNetworkVisibility(networkStateContainer, online, checking);
            FirmwareViewBindingsKt.bindNetworkVisibility(networkStateButton, online, checking);
            FirmwareViewBindingsKt.bindNetworkVisibility(networkStateLayout, online, checking);
        }
        if (dashboardFlags != 0L) {
            Button updateButton = btnUpdate;
            if (updateButton.getId() == R.id.btnUpdate) {
                // Enabled only for CONNECTED (case 1). Visible (0) only for AVAILABLE (case 6) and
                // GONE (8) for any other status or null.
                updateButton.setEnabled((connectionState == null ? -1
                        : CONNECTION_STATE_CASES[connectionState.ordinal()]) == 1);
                updateButton.setVisibility((status == null ? -1
                        : UPDATE_STATUS_CASES[status.ordinal()]) == 6 ? 0 : 8);
            }
            TextView tipView = txtUpdateTip;
            // Connection picks the connected or disconnected family of texts, and AVAILABLE picks
            // the available text within it. For example, CONNECTED with PAUSED gives
            // fw_tip_update_in_progress_device_connected, and a null state with AVAILABLE gives
            // fw_tip_update_available_device_disconnected.
            int tipRes = (connectionState == null ? -1
                    : CONNECTION_STATE_CASES[connectionState.ordinal()]) == 1
                    ? (status == null ? -1 : UPDATE_STATUS_CASES[status.ordinal()])
                    == 6 ? R.string.fw_tip_update_available_device_connected
                    : R.string.fw_tip_update_in_progress_device_connected
                    : (status == null ? -1 : UPDATE_STATUS_CASES[status.ordinal()])
                    == 6 ? R.string.fw_tip_update_available_device_disconnected
                    : R.string.fw_tip_update_in_progress_device_disconnected;
            tipView.setText(tipView.getContext().getString(tipRes));
        }
        if ((0xb0L & iconPreloader) != 0L) {
            FirmwareViewBindingsKt.bindAvailableSectionVisibility(updateHeaderContainer, status);
            FirmwareViewBindingsKt.bindCardVisibility(updateCard, status);
            FirmwareViewBindingsKt.bindCardVisibility(currentFirmwareCard, status);
            FirmwareViewBindingsKt.bindAvailableSectionVisibility(currentFirmwareHeader, status);
            FirmwareViewBindingsKt.bindAvailableSectionVisibility(headerView, status);
            View preparingView = preparingProgressBar;
            int preparingCase;
            if (status == null) {
                preparingCase = -1;
            } else {
                preparingCase = UPDATE_STATUS_CASES[status.ordinal()];
            }
            // Visible only for PREPARING (2) or WRAPPING_UP (3). Any other status, or null (-1),
            // hides it.
            preparingView.setVisibility(preparingCase != 2 && preparingCase != 3 ? 8 : 0);
            updateProgressBar.setProgress(progress);
            FirmwareViewBindingsKt.bindProgressSectionVisibility(releaseNotesContainer, status);
            TextView updatedOnView = txtUpdatedOn;
            // Cleared first so a date from an earlier pass does not remain when the record has
            // none.
            updatedOnView.setText("");
            if (dateUpdated != null) {
                updatedOnView.setText(DateFormat.getLongDateFormat(updatedOnView.getContext()).format(dateUpdated));
            }
            TextView titleView = txtUpdateTitle;
            int titleCase;
            if (status == null) {
                titleCase = -1;
            } else {
                titleCase = UPDATE_STATUS_CASES[status.ordinal()];
            }
            // Cases 1 to 5 (installing, preparing, wrapping up, paused, restart needed) read as in
            // progress. AVAILABLE, unlisted statuses (0) and null (-1) read as available.
            titleView.setText(titleCase != 1 && titleCase != 2 && titleCase != 3 && titleCase != 4 && titleCase != 5
                    ? titleView.getContext().getString(R.string.update_available)
                    : titleView.getContext().getString(R.string.update_in_progress));
            TextView stageView = txtUpdateStage;
            Context stageContext = stageView.getContext();
            String stageText;
            // With no record the stage is blank. RESTARTING, INSTALLING and other unlisted
            // statuses fall to the installing text.
            if (upgrade == null) {
                stageText = "";
            } else {
                UpdateStatus upgradeStatus = upgrade.status;
                switch (upgradeStatus) {
                    case WRAPPING_UP:
                        stageText = stageContext.getString(R.string.wrapping_up);
                        break;
                    case PREPARING:
                        stageText = stageContext.getString(R.string.preparing);
                        break;
                    case PAUSED:
                        stageText = stageContext.getString(R.string.update_paused);
                        break;
                    default:
                        stageText = stageContext.getString(R.string.installing);
                        break;
                }
            }
            stageView.setText(stageText);
            TextView sizeView = txtUpdateSize;
            Number sizeValue = size;
            if (sizeValue != null) {
                long sizeBytes = sizeValue.longValue();
                DecimalFormat format = new DecimalFormat("#.#");
                format.setRoundingMode(RoundingMode.CEILING);
                // Bytes to megabytes, rounded up to one decimal
                String sizeText = format.format(sizeBytes / 1024.0 / 1024.0);
                // For 1,600,000 bytes the quotient 1.5259 is rounded up to 1.6. For 2,097,152
                // bytes the result prints as 2, because the decimal place in "#.#" is optional.
                // The number then fills the size placeholder of size_mb.
                String sizeTemplate = sizeView.getContext().getString(R.string.size_mb);
                sizeView.setText(StringFormatter.INSTANCE.format(sizeTemplate, MapsKt.mapOf(new Pair<>("size", sizeText))));
            }
            TextView versionView = txtUpdateVersion;
            String versionTemplate = versionView.getContext().getString(R.string.version_number);
            String versionText = String.valueOf(version);
            versionView.setText(StringFormatter.INSTANCE.format(versionTemplate, MapsKt.mapOf(new Pair<>("version", versionText))));
            FirmwareViewBindingsKt.bindProgressSectionVisibility(updateProgressContainer, status);
        }
        if ((0xb5L & iconPreloader) != 0L) {
            // Status icons combine the record's status with the two flags, so this section shares
            // their read mask 0xb5.
            FirmwareViewBindingsKt.bindStatusIconVisibility(checkingProgressBar, status, online, checking);
            FirmwareViewBindingsKt.bindStatusIconVisibility(statusIcon, status, online, checking);
            FirmwareViewBindingsKt.bindUpToDateVisibility(firmwareDetailsList, upgrade, online, checking);
            FirmwareViewBindingsKt.bindUpToDateVisibility(firmwareDetailsContainer, upgrade, online, checking);
            TextView statusView = txtFirmwareStatus;
            Context statusContext = statusView.getContext();
            // Reset to VISIBLE (0) on every pass, so a GONE (8) from an earlier pass is undone
            // before the branches below decide.
            statusView.setVisibility(0);
            // With no record, the up-to-date text shows only when online and not checking;
            // otherwise the view is hidden. With a record, RESTARTING always shows its own text,
            // and every other status follows the same online rule.
            if (upgrade == null) {
                if (online && !checking) {
                    statusView.setText(statusContext.getString(R.string.you_are_up_to_date));
                    if (TextAlignmentHelper.INSTANCE.shouldAlignToStart(statusContext)) {
                        // Gravity.START
                        statusView.setGravity(8388611);
                    }
                } else {
                    statusView.setVisibility(8);
                }
            } else {
                UpdateStatus upgradeStatus = upgrade.status;
                switch (upgradeStatus) {
                    case RESTARTING:
                        statusView.setText(statusContext.getString(R.string.restarting_your_earbuds));
                        break;
                    default:
                        if (online && !checking) {
                            statusView.setText(statusContext.getString(R.string.you_are_up_to_date));
                            if (TextAlignmentHelper.INSTANCE.shouldAlignToStart(statusContext)) {
                                // Gravity.START
                                statusView.setGravity(8388611);
                            }
                            break;
                        }
                        statusView.setVisibility(8);
                        break;
                }
            }
        }
        if ((0xa2L & iconPreloader) != 0L) {
            View notesContainer = previousReleaseNotesContainer;
            // Hidden (GONE) when there are no notes. Both note views get the same text.
            notesContainer.setVisibility(releaseNotes == null ? 8 : 0);
            TextViewBindingAdapter.setText(txtUpdateReleaseNotes, releaseNotes);
            TextViewBindingAdapter.setText(txtPreviousReleaseNotes, releaseNotes);
        }
        // 0xc8 covers a full rebind, a dashboard model change or a selected-device change.
        if ((iconPreloader & 0xc8L) != 0L) {
            TextViewBindingAdapter.setText(txtCurrentVersion, currentVersion);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 overlaps every mask in executeBindings, so plain assignment is enough to rebind
            // every view group.
            vision = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.deviceDashboardViewModel == variableId) {
            setDashboardViewModel((DeviceDashboardViewModel) variable);
        } else if (BR.firmwareViewModel == variableId) {
            setFirmwareViewModel((FirmwareUpdateViewModel) variable);
        } else {
            // Unrecognised ids return false so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (vision != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int fragmentNavigator, Object viewModel, int screenNameProvider) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 checking, 1 release
        // notes, 2 online, 3 selected device, 4 upgrade record. Each case sets bit 1 shifted left
        // by that id.
        switch (fragmentNavigator) {
            case 0: {
                LiveData firmwareViewModel = (LiveData) viewModel;
                // Only field id 0 marks the slot dirty. Returning true lets the base schedule a
                // rebind.
                if (screenNameProvider == 0) {
                    synchronized (this) {
                        vision |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                MutableLiveData movementMarker = (MutableLiveData) viewModel;
                if (screenNameProvider == 0) {
                    synchronized (this) {
                        vision |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                LiveData scaledSpeed = (LiveData) viewModel;
                if (screenNameProvider == 0) {
                    synchronized (this) {
                        vision |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                LiveData progressSteps = (LiveData) viewModel;
                if (screenNameProvider == 0) {
                    synchronized (this) {
                        vision |= 0x8L;
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                LiveData scaledSpeed = (LiveData) viewModel;
                if (screenNameProvider == 0) {
                    synchronized (this) {
                        vision |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public void setDashboardViewModel(DeviceDashboardViewModel model) {
        dashboardViewModel = model;
        synchronized (this) {
            // 0x40 brings the dashboard section and the current version into the next pass, which
            // also registers the new model's selected-device LiveData.
            vision |= 0x40L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void setFirmwareViewModel(FirmwareUpdateViewModel model) {
        firmwareViewModel = model;
        synchronized (this) {
            // 0x20 is in every firmware mask and in the dashboard mask, so the next pass re-reads
            // and re-registers all four firmware LiveData slots.
            vision |= 0x20L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    private FirmwareUpdateBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Five observed slots (0 to 4). The casts pick array slots in the base constructor's
        // parameter order, so both sides must stay paired when either changes.
        super(bindingComponent, view, 5, (LinearLayout) views[26], (Button) views[28], (Button) views[14], (LinearLayout) views[43],
                (LinearLayout) views[2], (LinearLayout) views[31], (CardView) views[3], (CardView) views[15], (LinearLayout) views[16],
                (ComposeView) views[29], (ConstraintLayout) views[0], (LinearLayout) views[41], (View) views[1],
                (ProgressBar) views[11], (ProgressBar) views[18], (ScrollView) views[30], (Button) views[49], (Button) views[50],
                (ImageView) views[39], (ImageView) views[36], (ImageView) views[17], (LinearLayout) views[27], (TextView) views[48],
                (ImageView) views[46], (TextView) views[47], (ProgressBar) views[12], (LinearLayout) views[21],
                (ConstraintLayout) views[7], (LinearLayout) views[24], (ConstraintLayout) views[20], (TextView) views[19],
                (TextView) views[44], (TextView) views[23], (TextView) views[42], (TextView) views[22], (TextView) views[33],
                (TextView) views[8], (TextView) views[45], (TextView) views[25], (TextView) views[38], (TextView) views[37],
                (TextView) views[40], (TextView) views[4], (TextView) views[13], (TextView) views[10], (TextView) views[6],
                (TextView) views[5], (ConstraintLayout) views[35], (ConstraintLayout) views[9], (LinearLayout) views[34],
                (LinearLayout) views[32]);
        networkStateContainer.setTag(null);
        networkStateButton.setTag(null);
        btnUpdate.setTag(null);
        updateHeaderContainer.setTag(null);
        updateCard.setTag(null);
        currentFirmwareCard.setTag(null);
        currentFirmwareHeader.setTag(null);
        firmwareUpdatesLayout.setTag(null);
        headerView.setTag(null);
        preparingProgressBar.setTag(null);
        checkingProgressBar.setTag(null);
        statusIcon.setTag(null);
        networkStateLayout.setTag(null);
        updateProgressBar.setTag(null);
        firmwareDetailsList.setTag(null);
        releaseNotesContainer.setTag(null);
        previousReleaseNotesContainer.setTag(null);
        firmwareDetailsContainer.setTag(null);
        txtFirmwareStatus.setTag(null);
        txtUpdatedOn.setTag(null);
        txtCurrentVersion.setTag(null);
        txtUpdateReleaseNotes.setTag(null);
        txtPreviousReleaseNotes.setTag(null);
        txtUpdateTitle.setTag(null);
        txtUpdateTip.setTag(null);
        txtUpdateStage.setTag(null);
        txtUpdateSize.setTag(null);
        txtUpdateVersion.setTag(null);
        updateProgressContainer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starting with the full-rebind bit makes the first pass bind every view group.
            vision = 128L;
        }
        requestRebind();
    }
}
