/*
 * Fragment-level component type: one abstract class with no body that implements the injector and
 * entry-point interfaces of every listed fragment screen, so a single component type serves all of
 * them. A new fragment injector or entry point is covered only once its interface is added to the
 * implements list.
 */
package com.soldelor.oblalin;

import app.dashboard.compose.FragmentInjector;

import devicelist.DeviceListInjector;
import devicelist.DeviceListItemInjector;

import preset.PresetFragmentInjector;
import preset.PresetListInjector;
import preset.PresetSaveInjector;
import preset.PresetSelectInjector;

import permissions.PermissionsInjector;

import app.setup.ui.ConnectionErrorEntryPoint;
import app.setup.ui.ConnectionStatusEntryPoint;
import app.setup.ui.DeviceFoundEntryPoint;
import app.setup.ui.DontSeeYourDeviceEntryPoint;
import app.setup.ui.FirmwareUpdateEntryPoint;
import app.setup.ui.GettingStartedEntryPoint;
import app.setup.ui.NearbyDevicesEntryPoint;
import app.setup.ui.NoDevicesFoundEntryPoint;

import app.touchcontrols.MediaControlsFragmentComponent;
import app.touchcontrols.PhoneControlsMuteUnmuteFragmentComponent;
import app.touchcontrols.TouchControlsSelectionFragmentComponent;

import app.consent.AppInfoInjector;
import app.consent.RemoveDeviceInjector;
import app.consent.ResetDeviceInjector;
import app.consent.TermsOfUseInjector;

import app.rename.AboutDeviceInjector;
import app.rename.EditDeviceNameInjector;

import screens.ScreenInjector;

import adapters.AdapterInjector;

import locate.LocateDeviceInjector;

import sc.a_2;

/**
 * The interfaces group by package: consent and app-info screens, device renaming and details, the
 * dashboard, the device list and its items, presets, adapters, device locating, permissions,
 * generic screens, the setup flow's entry points and the touch-control fragments. Two further
 * interfaces follow at the end.
 */
public abstract class OblalinApplication_HiltComponents$FragmentC implements AppInfoInjector, RemoveDeviceInjector, ResetDeviceInjector, TermsOfUseInjector, AboutDeviceInjector, EditDeviceNameInjector, FragmentInjector, DeviceListInjector, DeviceListItemInjector, PresetListInjector, PresetSelectInjector, PresetFragmentInjector, PresetSaveInjector, AdapterInjector, LocateDeviceInjector, PermissionsInjector, ScreenInjector, ConnectionErrorEntryPoint, ConnectionStatusEntryPoint, DeviceFoundEntryPoint, DontSeeYourDeviceEntryPoint, FirmwareUpdateEntryPoint, GettingStartedEntryPoint, NearbyDevicesEntryPoint, NoDevicesFoundEntryPoint, MediaControlsFragmentComponent, PhoneControlsMuteUnmuteFragmentComponent, TouchControlsSelectionFragmentComponent, a_2.b_2, uc.a_2 {
}
