/*
 * Maps data-binding layouts to their binding classes. A layout resource id is first turned by
 * layoutIdMap into a local index from 1 to 6. getDataBinder then checks the root view's tag
 * against the one tag string accepted for that index and builds the matching binding. getLayoutId
 * runs the reverse lookup from tag to resource id, and convertBrIdToString names the bindable
 * variable ids. collectDependencies adds the base-adapters mapper so that its layouts are resolved
 * as well.
 */
package com.soldelor.oblalin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.DashboardFragmentBindingImpl;
import databinding.DeviceListItemBindingImpl;
import databinding.DevicelistFragmentBindingImpl;
import databinding.EqIndicatorBindingImpl;
import databinding.EqualizerBandsBinding;
import databinding.FirmwareUpdateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local index. SparseIntArray.get yields 0 for an unknown id,
     * and every lookup treats 0 as not mapped, so the indexes start at 1.
     */
    public static final SparseIntArray layoutIdMap;

    static {
        // The capacity of 6 matches the six layouts put below. A new layout needs an entry here, a
        // case in getDataBinder and a tag in InnerLayoutIdLookup.
        SparseIntArray sparseIntArray = new SparseIntArray(6);
        layoutIdMap = sparseIntArray;
        sparseIntArray.put(R.layout.dashboard_fragment, 1);
        sparseIntArray.put(R.layout.device_list_item, 2);
        sparseIntArray.put(R.layout.devicelist_fragment, 3);
        sparseIntArray.put(R.layout.eq_indicator, 4);
        sparseIntArray.put(R.layout.eq_indicator_simplified, 5);
        sparseIntArray.put(R.layout.firmware_update_fragment, 6);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns a single dependency, the data-binding library's base-adapters mapper, which is
        // consulted alongside this one.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // An unknown layout id maps to 0 and gives null rather than an exception.
        int localLayoutId = layoutIdMap.get(i);
        if (localLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A mapped layout whose root view has no tag is an error, which an unmapped layout never
        // reaches.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts exactly one tag string. For example, R.layout.eq_indicator_simplified
        // maps to 5, needs the tag layout/eq_indicator_simplified_0 and yields an
        // EqualizerBandsBinding. Any other tag throws IllegalArgumentException naming the layout
        // and the tag received.
        switch (localLayoutId) {
            case 1:
                if ("layout/dashboard_fragment_0".equals(tag)) {
                    return new DashboardFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dashboard_fragment is invalid. Received: " + tag);
            case 2:
                if ("layout/device_list_item_0".equals(tag)) {
                    return new DeviceListItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for device_list_item is invalid. Received: " + tag);
            case 3:
                if ("layout/devicelist_fragment_0".equals(tag)) {
                    return new DevicelistFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for devicelist_fragment is invalid. Received: " + tag);
            case 4:
                if ("layout/eq_indicator_0".equals(tag)) {
                    return new EqIndicatorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for eq_indicator is invalid. Received: " + tag);
            case 5:
                if ("layout/eq_indicator_simplified_0".equals(tag)) {
                    return new EqualizerBandsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for eq_indicator_simplified is invalid. Received: " + tag);
            case 6:
                if ("layout/firmware_update_fragment_0".equals(tag)) {
                    return new FirmwareUpdateBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for firmware_update_fragment is invalid. Received: " + tag);
            // This branch is not reached for values taken from layoutIdMap, which holds only 1 to
            // 6.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // Multi-root variant. It returns null for a null or empty array, an unmapped id, or a
        // first view that carries a tag. It throws only when the first view has no tag, and it
        // never builds a binding object.
        if (views == null || views.length == 0 || layoutIdMap.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids absent from InnerBrLookup, such as 2 or 5.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unrecognised tags both give 0. For example, layout/device_list_item_0 gives
        // R.layout.device_list_item, but layout/device_list_item_1 gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Maps a bindable-variable id to its name, with id 0 for _all. The ids are sparse, so the
     * array holds only five entries.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "ancViewModel");
            sKeys.put(3, "deviceDashboardViewModel");
            sKeys.put(4, "firmwareUpdateViewModel");
            sKeys.put(6, "viewModel");
        }
    }

    /**
     * Reverse of the tag checks in getDataBinder, from each accepted tag to its layout resource
     * id. Both places must list the same six strings.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/dashboard_fragment_0", com.soldelor.oblalin.R.layout.dashboard_fragment);
            sKeys.put("layout/device_list_item_0", com.soldelor.oblalin.R.layout.device_list_item);
            sKeys.put("layout/devicelist_fragment_0", com.soldelor.oblalin.R.layout.devicelist_fragment);
            sKeys.put("layout/eq_indicator_0", com.soldelor.oblalin.R.layout.eq_indicator);
            sKeys.put("layout/eq_indicator_simplified_0", com.soldelor.oblalin.R.layout.eq_indicator_simplified);
            sKeys.put("layout/firmware_update_fragment_0", com.soldelor.oblalin.R.layout.firmware_update_fragment);
        }
    }
}
