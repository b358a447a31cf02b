/*
 * Click handler whose behavior is picked by the index given at construction. The Info and
 * Add-device cases first send an analytics event with a "selection" value. Its screen name depends
 * on whether getDeviceNames currently holds TRUE. They then navigate to app info or call
 * navigateToSetup. Every other index opens the shop link from string resources through
 * HelpLinkOpener.
 */
package devicelist.ui;

import android.content.Context;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.soldelor.oblalin.MainNavigationDirections;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment;

import device.info.HelpLinkOpener;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceListClickListener implements View.OnClickListener {
    public final DeviceListFragment fragment;

    public DeviceListClickListener(DeviceListFragment deviceListFragment, int i) {
        this.index = i;
        this.fragment = deviceListFragment;
    }
    /**
     * 0 = Info, 1 = Add device, any other value = shop link.
     */
    public final int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The analytics screen name follows the empty state (no device). Only TRUE selects
                // emptyStateScreenName, so a null or false value is tracked under
                // deviceListScreenName.
                if (Intrinsics.areEqual(this.fragment.getDeviceListViewModel().getDeviceNames().getValue(), Boolean.TRUE)) {
                    this.fragment.getAnalyticsHandler().track(this.fragment.emptyStateScreenName, MapsKt.mapOf(new Pair<>("selection", "Info")));
                } else {
                    this.fragment.getAnalyticsHandler().track(this.fragment.deviceListScreenName, MapsKt.mapOf(new Pair<>("selection", "Info")));
                }
                NavHostFragment.findNavController(this.fragment).navigate(new MainNavigationDirections.ActionGlobalAppInfoFragment(true));
                return;
            case 1:
                // Same screen-name rule as case 0, with selection "AddDevice".
                if (Intrinsics.areEqual(this.fragment.getDeviceListViewModel().getDeviceNames().getValue(), Boolean.TRUE)) {
                    this.fragment.getAnalyticsHandler().track(this.fragment.emptyStateScreenName, MapsKt.mapOf(new Pair<>("selection", "AddDevice")));
                } else {
                    this.fragment.getAnalyticsHandler().track(this.fragment.deviceListScreenName, MapsKt.mapOf(new Pair<>("selection", "AddDevice")));
                }
                this.fragment.navigateToSetup();
                return;
            default:
                HelpLinkOpener helpLinkOpener = HelpLinkOpener.INSTANCE;
                Context context = this.fragment.getContext();
                // A null context leaves shopLink null, and checkNotNull then throws
                // NullPointerException, so the link is never opened.
                String shopLink = context != null ? context.getString(R.string.shop_oblalin_link) : null;
                Intrinsics.checkNotNull(shopLink);
                helpLinkOpener.open(this.fragment, shopLink);
                return;
        }
    }
}
