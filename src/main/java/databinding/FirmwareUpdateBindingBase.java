/*
 * Holds the typed view references and the two view-model slots for the firmware update screen.
 * FirmwareUpdateBindingImpl passes views from its mapped array into the constructor in parameter
 * order, and the constructor keeps a subset of them as final fields. The subclass also implements
 * the two abstract setters, which store a model and schedule a rebind. Its executeBindings then
 * reads firmwareViewModel and dashboardViewModel and drives these fields from their LiveData.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel;

public abstract class FirmwareUpdateBindingBase extends ViewDataBinding {
    public static final int NO_ID = 0;
    /**
     * Source of the checking, online, release-notes and upgrade-record LiveData. While it is null,
     * the subclass binds with false flags and a null record and notes.
     */
    public FirmwareUpdateViewModel firmwareViewModel;
    /**
     * Source of the selected device. The device's connection state enables the update button and
     * picks the tip text, and its firmware version number fills txtCurrentVersion.
     */
    public DeviceDashboardViewModel dashboardViewModel;
    /**
     * networkStateContainer, networkStateButton and networkStateLayout each get
     * bindNetworkVisibility from the online and checking flags.
     */
    @NonNull
    public final LinearLayout networkStateContainer;
    @NonNull
    public final Button networkStateButton;
    /**
     * Enabled only while the selected device is CONNECTED. Shown only when the update status is
     * AVAILABLE and GONE otherwise, including when there is no record.
     */
    @NonNull
    public final Button btnUpdate;
    /**
     * updateHeaderContainer, currentFirmwareHeader and headerView all use
     * bindAvailableSectionVisibility on the update status.
     */
    @NonNull
    public final LinearLayout updateHeaderContainer;
    /**
     * updateCard and currentFirmwareCard share bindCardVisibility on the update status.
     */
    @NonNull
    public final CardView updateCard;
    @NonNull
    public final CardView currentFirmwareCard;
    @NonNull
    public final LinearLayout currentFirmwareHeader;
    @NonNull
    public final ComposeView firmwareUpdatesComposeHeader;
    /**
     * Root of the layout, held at array slot 0.
     */
    @NonNull
    public final ConstraintLayout firmwareUpdatesLayout;
    @NonNull
    public final View headerView;
    /**
     * Visible only while the status is PREPARING or WRAPPING_UP.
     */
    @NonNull
    public final ProgressBar preparingProgressBar;
    /**
     * checkingProgressBar and statusIcon share bindStatusIconVisibility, which uses the status
     * together with the online and checking flags.
     */
    @NonNull
    public final ProgressBar checkingProgressBar;
    @NonNull
    public final Button gotoAirplaneModeSettingsBtn;
    @NonNull
    public final Button gotoWifiSettingsBtn;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final LinearLayout networkStateLayout;
    /**
     * Takes the upgrade record's progress, or 0 when there is no record.
     */
    @NonNull
    public final ProgressBar updateProgressBar;
    /**
     * firmwareDetailsList and firmwareDetailsContainer use bindUpToDateVisibility, fed by the
     * upgrade record and the two flags.
     */
    @NonNull
    public final LinearLayout firmwareDetailsList;
    /**
     * releaseNotesContainer and updateProgressContainer use bindProgressSectionVisibility on the
     * status.
     */
    @NonNull
    public final ConstraintLayout releaseNotesContainer;
    /**
     * GONE whenever the release notes are null.
     */
    @NonNull
    public final LinearLayout previousReleaseNotesContainer;
    @NonNull
    public final ConstraintLayout firmwareDetailsContainer;
    /**
     * Shows the up-to-date text or the restarting text, or is hidden, depending on the record's
     * status and the two flags.
     */
    @NonNull
    public final TextView txtFirmwareStatus;
    /**
     * Long-format date of the record's update date, blank when the record has no date.
     */
    @NonNull
    public final TextView txtUpdatedOn;
    @NonNull
    public final TextView txtCurrentVersion;
    /**
     * txtUpdateReleaseNotes and txtPreviousReleaseNotes receive the same release-notes string.
     */
    @NonNull
    public final TextView txtUpdateReleaseNotes;
    @NonNull
    public final TextView txtPreviousReleaseNotes;
    @NonNull
    public final TextView txtUpdateTitle;
    /**
     * Its text depends on both the connection state and whether the status is AVAILABLE.
     */
    @NonNull
    public final TextView txtUpdateTip;
    @NonNull
    public final TextView txtUpdateStage;
    /**
     * Size in megabytes with one decimal, rounded up.
     */
    @NonNull
    public final TextView txtUpdateSize;
    @NonNull
    public final TextView txtUpdateVersion;
    @NonNull
    public final ConstraintLayout updateProgressContainer;

    public FirmwareUpdateBindingBase(Object bindingComponent, View view, int localFieldCount, LinearLayout networkStateContainer,
                                     Button networkStateButton, Button btnUpdate, LinearLayout dateUpdatedContainer,
                                     LinearLayout updateHeaderContainer, LinearLayout firmwareUpdateAvailableOuterBodyContainer,
                                     CardView updateCard, CardView currentFirmwareCard, LinearLayout currentFirmwareHeader,
                                     ComposeView firmwareUpdatesComposeHeader, ConstraintLayout firmwareUpdatesLayout,
                                     LinearLayout firmwareVersionContainer, View headerView, ProgressBar preparingProgressBar,
                                     ProgressBar checkingProgressBar, ScrollView fwUpdateScrollView, Button gotoAirplaneModeSettingsBtn,
                                     Button gotoWifiSettingsBtn, ImageView imgRestartingTip, ImageView imgUpdateAvailableTip,
                                     ImageView statusIcon, LinearLayout networkStateLayout, TextView networkDescriptionText,
                                     ImageView networkStatueImage, TextView networkStatusText, ProgressBar updateProgressBar,
                                     LinearLayout firmwareDetailsList, ConstraintLayout releaseNotesContainer,
                                     LinearLayout previousReleaseNotesContainer, ConstraintLayout firmwareDetailsContainer,
                                     TextView txtFirmwareStatus, TextView txtDateUpdated, TextView txtUpdatedOn,
                                     TextView txtFirmwareVersion, TextView txtCurrentVersion, TextView txtReleaseNotes,
                                     TextView txtUpdateReleaseNotes, TextView txtReleaseNotesPrevUpdate,
                                     TextView txtPreviousReleaseNotes, TextView txtRestartDescription, TextView txtRestartTitle,
                                     TextView txtRestartingTip, TextView txtUpdateTitle, TextView txtUpdateTip,
                                     TextView txtUpdateStage, TextView txtUpdateSize, TextView txtUpdateVersion,
                                     ConstraintLayout updateAvailableTipsContainer, ConstraintLayout updateProgressContainer,
                                     LinearLayout updateProgressTitleContainer, LinearLayout updateVersionSizeContainer) {
        // localFieldCount sizes the base's table of observed slots. The subclass passes 5, one for
        // each LiveData it registers.
        super(bindingComponent, view, localFieldCount);
        this.networkStateContainer = networkStateContainer;
        this.networkStateButton = networkStateButton;
        this.btnUpdate = btnUpdate;
        this.updateHeaderContainer = updateHeaderContainer;
        this.updateCard = updateCard;
        this.currentFirmwareCard = currentFirmwareCard;
        this.currentFirmwareHeader = currentFirmwareHeader;
        this.firmwareUpdatesComposeHeader = firmwareUpdatesComposeHeader;
        this.firmwareUpdatesLayout = firmwareUpdatesLayout;
        this.headerView = headerView;
        this.preparingProgressBar = preparingProgressBar;
        this.checkingProgressBar = checkingProgressBar;
        this.gotoAirplaneModeSettingsBtn = gotoAirplaneModeSettingsBtn;
        this.gotoWifiSettingsBtn = gotoWifiSettingsBtn;
        this.statusIcon = statusIcon;
        this.networkStateLayout = networkStateLayout;
        this.updateProgressBar = updateProgressBar;
        this.firmwareDetailsList = firmwareDetailsList;
        this.releaseNotesContainer = releaseNotesContainer;
        this.previousReleaseNotesContainer = previousReleaseNotesContainer;
        this.firmwareDetailsContainer = firmwareDetailsContainer;
        this.txtFirmwareStatus = txtFirmwareStatus;
        this.txtUpdatedOn = txtUpdatedOn;
        this.txtCurrentVersion = txtCurrentVersion;
        this.txtUpdateReleaseNotes = txtUpdateReleaseNotes;
        this.txtPreviousReleaseNotes = txtPreviousReleaseNotes;
        this.txtUpdateTitle = txtUpdateTitle;
        this.txtUpdateTip = txtUpdateTip;
        this.txtUpdateStage = txtUpdateStage;
        this.txtUpdateSize = txtUpdateSize;
        this.txtUpdateVersion = txtUpdateVersion;
        this.updateProgressContainer = updateProgressContainer;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind. The new model's
     * selected-device LiveData is registered on the next pass.
     */
    public abstract void setDashboardViewModel(DeviceDashboardViewModel dashboardViewModelParam);

    /**
     * Implementations store the model and mark every firmware-driven view group dirty. The model's
     * LiveData are re-registered on the next pass.
     */
    public abstract void setFirmwareViewModel(FirmwareUpdateViewModel firmwareViewModelParam);
}
