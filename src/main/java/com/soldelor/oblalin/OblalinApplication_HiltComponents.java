/*
 * Declares the component types that the generated Dagger code implements, nested in a holder that
 * is never instantiated. They nest by Hilt scope: SingletonC hands out the retained-component
 * builder, ActivityRetainedC builds each ActivityC, ActivityC builds each FragmentC, and
 * ViewModelC serves HiltViewModelFactory. Each abstract class only lists interfaces. A new
 * injector interface therefore has to be added to the matching component, or the runtime cast to
 * it fails.
 */
package com.soldelor.oblalin;

import app.consent.AppInfoInjector;
import app.consent.MainActivityInjector;
import app.consent.RemoveDeviceInjector;
import app.consent.ResetDeviceInjector;
import app.consent.TermsOfUseInjector;

import app.dashboard.compose.FragmentInjector;

import devicelist.ui.DeviceListFragmentInjector;
import devicelist.ui.RemoveDeviceDLFragmentInjector;

import app.equalizer.preset.ConfirmPresetChangesInjector;
import app.equalizer.preset.EqualizerInjector;
import app.equalizer.preset.EqualizerSettingsInjector;
import app.equalizer.preset.UpdatePresetNameInjector;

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

import app.rename.AboutDeviceInjector;
import app.rename.EditDeviceNameInjector;

import app.ui.screens.ScreenInjector;

import adapters.AdapterInjector;

import locate.LocateDeviceInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's five Hilt components. DaggerOblalinApplication_HiltComponents_SingletonC implements
 * each of them; the interfaces listed on a component are the entry points the Hilt runtime and
 * the Hilt base classes cast it to (the retained manager's own entry points are package-private
 * in hilt-android, so its public HiltWrapper_ interfaces stand in). Each builder's build()
 * returns the matching Hilt component type, so every component also implements it.
 */
public final class OblalinApplication_HiltComponents {
  /**
   * Private, so the holder serves only as a namespace for the nested types.
   */
  private OblalinApplication_HiltComponents() {
  }

  /**
   * Holds the application's injector plus the entry point the retained-component manager uses to
   * get an ActivityRetainedC builder; Hilt creates one for the whole app.
   */
  public abstract static class SingletonC implements OblalinApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Survives configuration changes. Its builder entry point is how each activity gets an
   * ActivityC, and its lifecycle entry point exposes the retained lifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * MainActivityInjector injects the activity. The fragment builder entry point lets each Hilt
   * fragment get a FragmentC from its activity's component, and ActivityEntryPoint supplies the
   * default view model factory.
   */
  public abstract static class ActivityC implements MainActivityInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * One FragmentC type implements every screen's injector and entry point. Each fragment's
   * component can therefore be cast to whichever interface its base class needs, ScreenInjector
   * included.
   */
  public abstract static class FragmentC implements AppInfoInjector, RemoveDeviceInjector,
      ResetDeviceInjector, TermsOfUseInjector, AboutDeviceInjector, EditDeviceNameInjector,
      FragmentInjector, DeviceListFragmentInjector, RemoveDeviceDLFragmentInjector,
      EqualizerInjector, EqualizerSettingsInjector, UpdatePresetNameInjector,
      ConfirmPresetChangesInjector, AdapterInjector, LocateDeviceInjector, PermissionsInjector,
      ScreenInjector, ConnectionErrorEntryPoint, ConnectionStatusEntryPoint, DeviceFoundEntryPoint,
      DontSeeYourDeviceEntryPoint, FirmwareUpdateEntryPoint, GettingStartedEntryPoint,
      NearbyDevicesEntryPoint, NoDevicesFoundEntryPoint, MediaControlsFragmentComponent,
      PhoneControlsMuteUnmuteFragmentComponent, TouchControlsSelectionFragmentComponent,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
  }

  /**
   * Created per Hilt view model; HiltViewModelFactory casts it to ViewModelFactoriesEntryPoint to
   * get the view model factories.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  }
}
