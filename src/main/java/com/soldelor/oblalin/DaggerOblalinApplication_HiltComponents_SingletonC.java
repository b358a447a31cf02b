/*
 * Builds and shares the app's object graph, then hands it to the Application, MainActivity, the
 * fragments and the view models. The root class keeps one DoubleCheck-wrapped provider per
 * singleton, each backed by a SwitchingProvider whose integer id picks the construction branch.
 * Dependencies are fetched lazily through those same fields, so each singleton is built on its
 * first get() and reused after that. Nested builder and Impl classes form the activity-retained,
 * activity, fragment and view-model components, and each keeps a reference back to this singleton
 * component. Builder needs an ApplicationContextModule before build(); the other two modules
 * default to new instances.
 */
package com.soldelor.oblalin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soldelor.oblalin.data.OblalinAppDatabase;
import com.soldelor.oblalin.ui.AppInfoFragment;
import com.soldelor.oblalin.ui.MainActivity;
import com.soldelor.oblalin.ui.MainActivityViewModel;
import com.soldelor.oblalin.ui.RemoveDeviceFragment;
import com.soldelor.oblalin.ui.ResetDeviceFragment;
import com.soldelor.oblalin.ui.SplashViewModel;
import com.soldelor.oblalin.ui.TermsOfUseFragment;
import com.soldelor.oblalin.ui.aboutdevice.AboutDeviceFragment;
import com.soldelor.oblalin.ui.aboutdevice.EditDeviceNameFragment;
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel;
import com.soldelor.oblalin.ui.dashboard.ANCViewModel;
import com.soldelor.oblalin.ui.dashboard.DashboardFragment;
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel;
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment;
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel;
import com.soldelor.oblalin.ui.devicelist.RemoveDeviceDLFragment;
import com.soldelor.oblalin.ui.equalizer.ConfirmPresetChangesFragment;
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel;
import com.soldelor.oblalin.ui.equalizer.EqualizerFragment;
import com.soldelor.oblalin.ui.equalizer.EqualizerSettingsFragment;
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel;
import com.soldelor.oblalin.ui.equalizer.UpdatePresetNameFragment;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateFragment;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel;
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel;
import com.soldelor.oblalin.ui.locatedevice.LocateDeviceFragment;
import com.soldelor.oblalin.ui.locatedevice.LocateDeviceViewModel;
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel;
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel;
import com.soldelor.oblalin.ui.permissions.BluetoothFragment;
import com.soldelor.oblalin.ui.settings.SettingsFragment;
import com.soldelor.oblalin.ui.setup.SetupConnectionErrorFragment;
import com.soldelor.oblalin.ui.setup.SetupConnectionStatusFragment;
import com.soldelor.oblalin.ui.setup.SetupDeviceFoundFragment;
import com.soldelor.oblalin.ui.setup.SetupDontSeeYourDeviceFragment;
import com.soldelor.oblalin.ui.setup.SetupFirmwareUpdateFragment;
import com.soldelor.oblalin.ui.setup.SetupGettingStartedFragment;
import com.soldelor.oblalin.ui.setup.SetupNearbyDevicesFragment;
import com.soldelor.oblalin.ui.setup.SetupNoDevicesFoundFragment;
import com.soldelor.oblalin.ui.setup.SetupViewModel;
import com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel;
import com.soldelor.oblalin.ui.touchcontrols.MediaControlsFragment;
import com.soldelor.oblalin.ui.touchcontrols.PhoneControlsMuteUnmuteFragment;
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsSelectionFragment;
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import app.analytics.AnalyticsLogger;

import app.anc.AncRepository;

import audio.anc.AcStatePresenter;
import audio.anc.AncStatePresenter;

import app.ble.db.DeviceDao;
import app.ble.db.FirmwareUpdateDao;
import app.ble.db.PresetDao;
import app.ble.db.ProfileDao;

import app.di.CoroutineScopeProvider;
import app.di.DatabaseModule;
import app.di.DatabaseProvider;
import app.di.DispatcherProvider;
import app.di.SdkModule;
import app.di.GaiaSenderProvider;
import app.di.RepositoryProvider;
import app.di.ServiceRegistryProvider;

import app.bluetooth.scan.BleDiscovery;
import app.bluetooth.scan.BleDiscoverySingleDevice;
import app.bluetooth.scan.DeviceScanner;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender;

import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository;

import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;

import gaia.FeatureSource;

import app.locate.AutoPauseManager;
import app.locate.BluetoothStateMonitor;
import app.locate.CustomVendorRegistrar;
import app.locate.DeviceInfoRepository;
import app.locate.DeviceListRepository;
import app.locate.EarbudStateManager;
import app.locate.GamingModeManager;
import app.locate.LocateEarbudRepository;
import app.locate.MultipointRepository;
import app.locate.ScenarioRepository;

import com.qualcomm.qti.gaiaclient.core.requests.RequestManager;

import device.info.OblalinStorage;

import earbud.control.TouchControlsController;

import tracking.AnalyticsProvider;

import upgrade.UpgradeRepository;

import vendor.CustomV3Vendor;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Root component, one instance per Builder.build() call. Each Provider field below is assigned
 * exactly once, in initialize(). From then on it returns the same instance of its binding for as
 * long as this component object lives.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast",
        "deprecation",
        "nullness:initialization.field.uninitialized"
})
public final class DaggerOblalinApplication_HiltComponents_SingletonC extends OblalinApplication_HiltComponents.SingletonC {
  // Source of the Application and its context. SwitchingProvider cases 2, 6, 7, 9 and 26 read it
  // directly rather than through contextProvider, and so do the view model constructors and
  // ActivityCImpl.
  public final ApplicationContextModule applicationModule;

  // Passed to DatabaseProvider.provideDatabase in case 2. It is set in the constructor before
  // initialize(), so the case never reads it as null.
  public final DatabaseModule databaseModule;

  // Receiver argument for GaiaSenderProvider.provideGaiaSender in case 9.
  public final SdkModule sdkModule;

  // Self-reference handed to every SwitchingProvider and child component. They use it to reach
  // these provider fields and module instances.
  public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl = this;

  // Id 3. Case 2 is its only reader, where it is used to build the database.
  public Provider<Moshi> moshiProvider;

  // Id 2. All four DAO providers read from this one cached database.
  public Provider<OblalinAppDatabase> databaseProvider;

  // Id 1. The application, several repositories and many view models all receive this one
  // DeviceDao instance.
  public Provider<DeviceDao> bleDevicesDaoProvider;

  // Id 4. Constructors receive the context through this cached field, while cases 2, 6, 7, 9 and
  // 26 read applicationModule directly.
  public Provider<Context> contextProvider;

  // Id 6. Read from a GaiaClientService static getter after prepare(), and passed to most
  // repositories and managers.
  public Provider<PublicationManager> publicationManagerProvider;

  // Id 7. Comes from GaiaClientService the same way as the publication manager, after its own
  // prepare() call.
  public Provider<RequestManager> requestManagerProvider;

  // Id 9. CustomV3Vendor in case 8 is its only consumer.
  public Provider<GaiaSender> gaiaSenderProvider;

  // Id 8. The same vendor object goes to DeviceInfoRepository, TouchControlsController,
  // AutoPauseManager, GamingModeManager and EarbudStateManager. It also goes to the application
  // and to the per-view-model objects built in ViewModelCImpl.
  public Provider<CustomV3Vendor> customV3VendorProvider;

  // Id 10. A scope built around Dispatchers.getDefault() and shared by every class that takes a
  // CoroutineScope here.
  public Provider<CoroutineScope> coroutineScopeProvider;

  // Id 11. Read from the same database as the other DAOs.
  public Provider<FirmwareUpdateDao> fwUpdateDaoProvider;

  // Id 5. It is built only on its first request, after its dependencies, whatever the assignment
  // order in initialize() is.
  public Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  // Id 13. Shared by DeviceScanner, BleDiscovery, BleDiscoverySingleDevice, MainActivityViewModel
  // and SplashViewModel.
  public Provider<OblalinStorage> oblalinStorageProvider;

  // Id 12. DeviceListRepository in case 0 is its only reader.
  public Provider<DeviceScanner> deviceScannerProvider;

  // Id 0. Its first get() builds every binding from id 1 to id 13 on the way, since case 0 needs
  // ids 1, 4, 5, 6, 7, 10 and 12, and those pull in 2, 3, 8, 9, 11 and 13.
  public Provider<DeviceListRepository> deviceListRepositoryProvider;

  // Id 14. Holds a BluetoothStateMonitor and is injected into the application and
  // MainActivityViewModel.
  public Provider<BluetoothStateMonitor> systemRepositoryProvider;

  // Id 16. The object from ServiceRegistryProvider.provideServiceRegistry(), which every
  // AnalyticsLogger built by analyticsLogger() wraps.
  public Provider<AnalyticsProvider> analyticsProviderProvider;

  // Id 15. Needs the DAOs, context, publication manager, scope and a logger.
  public Provider<UpgradeRepository> upgradeRepositoryProvider;

  // Id 18. Holds an AncStatePresenter, and AncRepository in case 17 is its only reader.
  public Provider<AncStatePresenter> ancPublisherProvider;

  // Id 19. Holds an AcStatePresenter, also read only by AncRepository.
  public Provider<AcStatePresenter> ancControllerProvider;

  // Id 17. Combines the two presenter singletons above.
  public Provider<AncRepository> ancRepositoryProvider;

  // Id 20. Injected into the application and MultipointViewModel.
  public Provider<MultipointRepository> multipointRepositoryProvider;

  // Id 21. Holds a ScenarioRepository, injected into the application and MicMonitoringViewModel.
  public Provider<ScenarioRepository> micMonitoringRepositoryProvider;

  // Id 22. Holds a TouchControlsController, injected into the application and
  // TouchControlsViewModel.
  public Provider<TouchControlsController> touchControlsRepositoryProvider;

  // Id 23. AutoPauseViewModel is its only reader.
  public Provider<AutoPauseManager> autoPauseManagerProvider;

  // Id 24. Taken from the shared database and used by the dashboard and music processing view
  // models.
  public Provider<PresetDao> presetDaoProvider;

  // Id 25. Taken from the shared database and used by the preset editing and music processing view
  // models.
  public Provider<ProfileDao> profileDaoProvider;

  // Id 26. The manager from GaiaClientService.getQtilManager(). FirmwareUpdateViewModel is its
  // only reader.
  public Provider<FeatureSource> featureSourceProvider;

  // Id 27. GamingModeViewModel is its only reader.
  public Provider<GamingModeManager> gamingModeManagerProvider;

  // Id 28. LocateEarbudRepository, built in ViewModelCImpl case 7, is its only reader.
  public Provider<EarbudStateManager> earbudStateManagerProvider;

  // Id 29. MusicProcessingViewModel is its only reader.
  public Provider<MusicProcessingRepository> musicProcessingRepositoryProvider;

  // Id 30. SetupViewModel is its only reader.
  public Provider<BleDiscovery> bleDiscoveryProvider;

  // Private, so instances come only from Builder.build(), which has already defaulted any missing
  // optional module.
  private DaggerOblalinApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationModuleParam,
      DatabaseModule databaseModuleParam, SdkModule sdkModuleParam) {
    this.databaseModule = databaseModuleParam;
    this.applicationModule = applicationModuleParam;
    this.sdkModule = sdkModuleParam;
    // Runs after all three module fields are set. The switching providers read those modules when
    // get() is called.
    initialize(applicationModuleParam, databaseModuleParam, sdkModuleParam);

  }

  // Each singleton binding is wrapped in a caching provider unless it already is one.
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule applicationModuleParam,
      final DatabaseModule databaseModuleParam, final SdkModule sdkModuleParam) {
    // The assignment order here is not dependency order. SwitchingProvider reads the other fields
    // only inside get(), and initialize() never calls get(), so every field is set before any
    // binding is requested. For example, case 0 reads deviceScannerProvider and
    // deviceInfoRepositoryProvider, and this method assigns both before id 0 only as a matter of
    // layout.
    Provider provider = new SwitchingProvider<>(singletonCImpl, 3);
    // DoubleCheck wraps a fresh SwitchingProvider exactly once. Every singleton field below
    // therefore holds a DoubleCheck, and all injection sites share that one wrapper per binding.
    this.moshiProvider = DoubleCheck.provider(provider);
    // Each id from 0 to 30 is used once. If two fields shared an id, each would cache its own
    // instance of that binding and the graph would hold two copies.
    provider = new SwitchingProvider<>(singletonCImpl, 2);
    this.databaseProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 1);
    this.bleDevicesDaoProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 4);
    this.contextProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 6);
    this.publicationManagerProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 7);
    this.requestManagerProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 9);
    this.gaiaSenderProvider = DoubleCheck.provider(provider);
    // Id 8 comes after id 9 here, but either order works because neither binding is built during
    // initialize().
    provider = new SwitchingProvider<>(singletonCImpl, 8);
    this.customV3VendorProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 10);
    this.coroutineScopeProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 11);
    this.fwUpdateDaoProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 5);
    this.deviceInfoRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 13);
    this.oblalinStorageProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 12);
    this.deviceScannerProvider = DoubleCheck.provider(provider);
    // Id 0 gets its wrapper here. Nothing is constructed until deviceListRepositoryProvider.get()
    // is first called.
    provider = new SwitchingProvider<>(singletonCImpl, 0);
    this.deviceListRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 14);
    this.systemRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 16);
    this.analyticsProviderProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 15);
    this.upgradeRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 18);
    this.ancPublisherProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 19);
    this.ancControllerProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 17);
    this.ancRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 20);
    this.multipointRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 21);
    this.micMonitoringRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 22);
    this.touchControlsRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 23);
    this.autoPauseManagerProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 24);
    this.presetDaoProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 25);
    this.profileDaoProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 26);
    this.featureSourceProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 27);
    this.gamingModeManagerProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 28);
    this.earbudStateManagerProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 29);
    this.musicProcessingRepositoryProvider = DoubleCheck.provider(provider);
    provider = new SwitchingProvider<>(singletonCImpl, 30);
    this.bleDiscoveryProvider = DoubleCheck.provider(provider);
  }

  // Creates an empty Builder. Only applicationContextModule must be supplied before build().
  public static Builder builder() {
    return new Builder();
  }

  // Builds a new AnalyticsLogger on every call; no instance is cached. Each injected fragment,
  // activity or view model therefore gets its own logger object, while all of them wrap the single
  // object held by analyticsProviderProvider.
  public static AnalyticsLogger analyticsLogger(
      DaggerOblalinApplication_HiltComponents_SingletonC impl) {
    return new AnalyticsLogger(impl.analyticsProviderProvider.get());
  }

  @Override
  public void injectApplication(OblalinApplication oblalinApplication) {
    // Delegates to injectApplication2, which assigns the application's fields.
    injectApplication2(oblalinApplication);
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Returns a new builder on each call. Every component built from it is separate, but all of
    // them share this singleton component.
    return new ActivityRetainedCBuilder(singletonCImpl);
  }

  // Each get() here forces its singleton to be built at injection time. For example,
  // deviceListRepositoryProvider.get() first constructs ids 0 through 13. Later injections of
  // these types elsewhere receive the same instances.
  private OblalinApplication injectApplication2(OblalinApplication instance) {
    instance.deviceListRepository = deviceListRepositoryProvider.get();
    instance.bleDevicesDao = bleDevicesDaoProvider.get();
    instance.fwUpdateDao = fwUpdateDaoProvider.get();
    instance.deviceInfoRepositoryInstance = deviceInfoRepositoryProvider.get();
    instance.systemRepository = systemRepositoryProvider.get();
    instance.upgradeRepositoryInstance = upgradeRepositoryProvider.get();
    instance.ancRepository = ancRepositoryProvider.get();
    instance.coroutineScope = coroutineScopeProvider.get();
    // Not routed through a cached field. DispatcherProvider.provideDispatcher() is called again
    // for every consumer in this class, so whether they share one dispatcher depends on that
    // method.
    instance.ioDispatcher = DispatcherProvider.provideDispatcher();
    instance.multipointRepository = multipointRepositoryProvider.get();
    instance.micMonitoringRepository = micMonitoringRepositoryProvider.get();
    instance.touchControlsRepository = touchControlsRepositoryProvider.get();
    // The customV3Vendor slot is filled with the same CustomV3Vendor that
    // DeviceInfoRepository, TouchControlsController and the other managers receive from
    // customV3VendorProvider.
    instance.customV3Vendor = customV3VendorProvider.get();
    return instance;
  }

  // One class that covers 31 bindings, with id selecting which construction branch get() runs. It
  // caches nothing itself. The DoubleCheck wrapper set up in initialize() keeps the first
  // successful result, so each branch normally runs once per component.
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    /**
     * Must be one of the case labels, 0 to 30. Any other value reaches the default branch and
     * throws AssertionError carrying the id.
     */
    public final int id;

    public SwitchingProvider(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        int id) {
      this.singletonCImpl = singletonCImpl;
      this.id = id;
    }

    /**
     * The (T) casts are unchecked, so the type parameter of the field holding a provider must
     * match what its id builds. For example, id 3 builds a Moshi and is stored only in
     * moshiProvider. A mismatch would show up as ClassCastException where the value is used, not
     * here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Dependencies are read through the component's provider fields, never built directly. That
      // way every singleton is shared through its DoubleCheck wrapper instead of being constructed
      // again inside another case.
      switch (id) {
        case 0:
        // Case 0 pulls in much of the graph. It builds bleDevicesDao (id 1, which needs ids 2 and
        // 3) and the context (id 4). It builds deviceInfoRepository (id 5, which needs ids 6 to 11
        // apart from 10's own inputs) and deviceScanner (id 12, which needs id 13). It also reads
        // the request and publication managers and the scope, and gets a dispatcher from a static
        // call.
        return (T) new DeviceListRepository(singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.contextProvider.get(), singletonCImpl.deviceInfoRepositoryProvider.get(), singletonCImpl.deviceScannerProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.coroutineScopeProvider.get(), DispatcherProvider.provideDispatcher());

        // All four DAOs (cases 1, 11, 24, 25) are read from the single database returned by
        // databaseProvider. They therefore belong to the same OblalinAppDatabase instance.
        case 1: {
          // The database comes from its cached provider, so asking for a DAO never creates a
          // second database.
          OblalinAppDatabase database = singletonCImpl.databaseProvider.get();
          DeviceDao deviceDao = database.deviceDao();
          // A null DAO fails here with NullPointerException, so no consumer receives null.
          Objects.requireNonNull(deviceDao, "Cannot return null from a non-@Nullable @Provides method");
          return (T) deviceDao;
        }

        // The context is read directly from applicationModule, not through contextProvider (id 4).
        case 2:
        // The database is built with the Moshi instance from case 3, so anything the database does
        // with Moshi depends on the KotlinJsonAdapterFactory being registered there.
        return (T) DatabaseProvider.provideDatabase(singletonCImpl.databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationModule), singletonCImpl.moshiProvider.get());

        case 3: {
          // The factory is added before build(). Adapters added after build() would not reach the
          // returned instance.
          Moshi.Builder builder = new Moshi.Builder();
          // KotlinJsonAdapterFactory lets Moshi adapt Kotlin classes by reflection.
          builder.add(new KotlinJsonAdapterFactory());
          return (T) builder.build();
        }

        case 4: {
          // This binding supplies the application context, not an Activity context. That keeps
          // singletons such as DeviceScanner and OblalinStorage from holding on to a screen.
          Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule);
          Context applicationContext = application.getApplicationContext();
          return (T) applicationContext;
        }

        case 5:
        // Reading customV3VendorProvider here also builds the GaiaSender (id 9) the first time,
        // because case 8 needs it.
        return (T) new DeviceInfoRepository(singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.customV3VendorProvider.get(), singletonCImpl.coroutineScopeProvider.get(), singletonCImpl.fwUpdateDaoProvider.get(), DispatcherProvider.provideDispatcher());

        case 6: {
          // Cases 6, 7 and 26 all pass the context to prepare() before reading a manager. Keep prepare()
          // first in each case, because the read always follows it.
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationModule);
          // prepare() runs each time case 6, 7 or 26 executes. Because their DoubleCheck wrappers
          // keep the first success, each of those cases normally calls it only once.
          GaiaClientService.prepare(context);
          return (T) GaiaClientService.getPublicationManager();
        }

        case 7: {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationModule);
          GaiaClientService.prepare(context);
          return (T) GaiaClientService.getRequestManager();
        }

        case 8:
        // Both arguments are singletons, so the vendor uses the same PublicationManager as every
        // other consumer of id 6.
        return (T) new CustomV3Vendor(singletonCImpl.publicationManagerProvider.get(), singletonCImpl.gaiaSenderProvider.get());

        case 9:
        // The GaiaSender comes from a module method taking sdkModule as its receiver argument.
        // Builder.build() supplies a new SdkModule when none was set.
        return (T) GaiaSenderProvider.provideGaiaSender(singletonCImpl.sdkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationModule));

        case 10: {
          // requireNonNull fails fast with the message below if the dispatcher is null, before a
          // coroutine scope is built around it.
          CoroutineDispatcher dispatcher = Dispatchers.getDefault();
          Objects.requireNonNull(dispatcher, "Cannot return null from a non-@Nullable @Provides method");
          // The scope is built once, and every consumer of coroutineScopeProvider shares it.
          return (T) CoroutineScopeProvider.provideCoroutineScope(dispatcher);
        }

        case 11: {
          OblalinAppDatabase database = singletonCImpl.databaseProvider.get();
          FirmwareUpdateDao firmwareUpdateDao = database.firmwareUpdateDao();
          Objects.requireNonNull(firmwareUpdateDao, "Cannot return null from a non-@Nullable @Provides method");
          return (T) firmwareUpdateDao;
        }

        case 12:
        // OblalinStorage comes from id 13, so the scanner holds the same storage object that
        // BleDiscovery and several view models later receive.
        return (T) new DeviceScanner(singletonCImpl.contextProvider.get(), singletonCImpl.oblalinStorageProvider.get());

        case 13:
        return (T) new OblalinStorage(singletonCImpl.contextProvider.get());

        case 14:
        // Injected into the application and MainActivityViewModel through
        // systemRepositoryProvider.
        return (T) new BluetoothStateMonitor(singletonCImpl.contextProvider.get(), singletonCImpl.publicationManagerProvider.get());

        case 15:
        // The logger argument is a fresh AnalyticsLogger. Because this case runs once, the
        // repository keeps that one logger for the life of the component.
        return (T) new UpgradeRepository(singletonCImpl.fwUpdateDaoProvider.get(), singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.contextProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.coroutineScopeProvider.get(), DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl), DispatcherProvider.provideDispatcher());

        case 16:
        // The returned object is exposed as AnalyticsProvider only through the unchecked (T) cast,
        // so its real type must implement that interface.
        return (T) ServiceRegistryProvider.provideServiceRegistry();

        case 17:
        // Ids 18 and 19 both wrap the shared PublicationManager, so the repository and both
        // presenters work against the same manager.
        return (T) new AncRepository(singletonCImpl.ancPublisherProvider.get(), singletonCImpl.ancControllerProvider.get());

        case 18:
        return (T) new AncStatePresenter(singletonCImpl.publicationManagerProvider.get());

        case 19:
        // Unlike id 18, this presenter also takes the application context.
        return (T) new AcStatePresenter(singletonCImpl.publicationManagerProvider.get(), singletonCImpl.contextProvider.get());

        case 20:
        // Cases 20 to 23 and 27 take the same context, request manager and publication manager
        // singletons. Cases 22, 23 and 27 also take the shared CustomV3Vendor.
        return (T) new MultipointRepository(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get());

        case 21:
        return (T) new ScenarioRepository(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get());

        case 22:
        return (T) new TouchControlsController(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.customV3VendorProvider.get());

        case 23:
        return (T) new AutoPauseManager(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.customV3VendorProvider.get());

        case 24: {
          OblalinAppDatabase database = singletonCImpl.databaseProvider.get();
          // Read from the same database as ids 1, 11 and 25.
          PresetDao presetDao = database.presetDao();
          Objects.requireNonNull(presetDao, "Cannot return null from a non-@Nullable @Provides method");
          return (T) presetDao;
        }

        case 25: {
          OblalinAppDatabase database = singletonCImpl.databaseProvider.get();
          ProfileDao profileDao = database.profileDao();
          Objects.requireNonNull(profileDao, "Cannot return null from a non-@Nullable @Provides method");
          return (T) profileDao;
        }

        case 26: {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationModule);
          GaiaClientService.prepare(context);
          // Exposed as FeatureSource through the unchecked cast. If the manager did not implement
          // it, the failure would surface in FirmwareUpdateViewModel construction.
          return (T) GaiaClientService.getQtilManager();
        }

        case 27:
        return (T) new GamingModeManager(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.customV3VendorProvider.get());

        case 28:
        // Takes the same four shared arguments as the other managers, in a different order.
        return (T) new EarbudStateManager(singletonCImpl.publicationManagerProvider.get(), singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.customV3VendorProvider.get());

        case 29:
        return (T) new MusicProcessingRepository(singletonCImpl.contextProvider.get(), singletonCImpl.publicationManagerProvider.get());

        case 30:
        // RepositoryProvider.provideRepository() is called directly, not cached here. The
        // BleDiscoverySingleDevice built in ViewModelCImpl makes its own separate call.
        return (T) new BleDiscovery(singletonCImpl.contextProvider.get(), singletonCImpl.oblalinStorageProvider.get(), singletonCImpl.coroutineScopeProvider.get(), RepositoryProvider.provideRepository());

        // Reached only for an id outside 0 to 30, which initialize() never assigns.
        default: throw new AssertionError(id);
      }
    }
  }

  // Builder with no inputs. Each build() returns a fresh ActivityRetainedCImpl tied to the same
  // singleton component.
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    private ActivityRetainedCBuilder(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public OblalinApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builder for one activity's component. activity(...) must be called before build().
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    private ActivityCBuilder(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected here with NullPointerException, before build() is reached.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public OblalinApplication_HiltComponents.ActivityC build() {
      // If activity(...) was never called, build() throws IllegalStateException naming Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder for one fragment's component, linked to its activity and retained components.
  public static final class FragmentCBuilder implements FragmentComponentBuilder {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    private FragmentCBuilder(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Rejects null at once, the same way as the activity builder.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public OblalinApplication_HiltComponents.FragmentC build() {
      // build() without fragment(...) throws IllegalStateException naming Fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Created by ActivityCImpl.getHiltInternalFactoryFactory() and passed to the view model factory,
  // which supplies the SavedStateHandle.
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException here.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public OblalinApplication_HiltComponents.ViewModelC build() {
      // If savedStateHandle(...) was never called, build() throws IllegalStateException naming
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Collects the three modules. Only applicationContextModule is mandatory.
  public static final class Builder {
    public ApplicationContextModule applicationContextModule;

    public DatabaseModule databaseModule;

    public SdkModule sdkModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Calling a setter twice keeps the last value. Null throws NullPointerException immediately.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder sdkModule(SdkModule sdkModule) {
      this.sdkModule = Preconditions.checkNotNull(sdkModule);
      return this;
    }

    public OblalinApplication_HiltComponents.SingletonC build() {
      // Without applicationContextModule, build() throws IllegalStateException, because cases 2,
      // 4, 6, 7, 9 and 26 and every view model need it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // A missing databaseModule or sdkModule is replaced with a default instance, so those two
      // setters are optional.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (sdkModule == null) {
        this.sdkModule = new SdkModule();
      }
      // Each call constructs a separate singleton component with its own caches. Calling build()
      // twice would produce two database and manager graphs.
      return new DaggerOblalinApplication_HiltComponents_SingletonC(applicationContextModule, databaseModule, sdkModule);
    }
  }

  // View-model level component. Unlike the singleton fields, these providers are not wrapped in
  // DoubleCheck, so each get() builds a new view model. The singletons passed into it are still shared.
  public static final class ViewModelCImpl extends OblalinApplication_HiltComponents.ViewModelC {
    /**
     * The nested SwitchingProvider reads this field to reach the shared singletons on every get().
     */
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * Sixteen view model providers follow, each a bare SwitchingProvider with id 0 to 15. None of
     * them caches its result.
     */
    public Provider<ANCViewModel> ancViewModelProvider;

    public Provider<AutoPauseViewModel> autoPauseViewModelProvider;

    public Provider<DeviceDashboardViewModel> deviceDashboardViewModelProvider;

    public Provider<DeviceListViewModel> deviceListViewModelProvider;

    public Provider<EditPresetViewModel> editPresetViewModelProvider;

    public Provider<FirmwareUpdateViewModel> firmwareUpdateViewModelProvider;

    public Provider<GamingModeViewModel> gamingModeViewModelProvider;

    public Provider<LocateDeviceViewModel> locateDeviceViewModelProvider;

    public Provider<MainActivityViewModel> mainActivityViewModelProvider;

    public Provider<MicMonitoringViewModel> micMonitoringViewModelProvider;

    public Provider<MultipointViewModel> multipointViewModelProvider;

    public Provider<MusicProcessingViewModel> musicProcessingViewModelProvider;

    public Provider<SetupViewModel> setupViewModelProvider;

    public Provider<SplashViewModel> splashViewModelProvider;

    public Provider<SubmitFeedbackViewModel> submitFeedbackViewModelProvider;

    public Provider<TouchControlsViewModel> touchControlsViewModelProvider;

    /**
     * Each ViewModelCBuilder.build() yields a new instance with its own set of sixteen providers.
     */
    private ViewModelCImpl(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // The ids 0 to 15 follow the order of the map keys in getHiltViewModelMap() and must match the cases in the
      // nested SwitchingProvider.
      this.ancViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      // The id order must match the case labels in the nested SwitchingProvider, otherwise a key
      // would build the wrong view model.
      this.autoPauseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.deviceDashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.deviceListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.editPresetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.firmwareUpdateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.gamingModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.locateDeviceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.micMonitoringViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.multipointViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.musicProcessingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.setupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.submitFeedbackViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.touchControlsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Each key is a view model's fully qualified class name and must match the strings listed in
      // ActivityCImpl.getHiltInternalFactoryFactory(). A key present in only one of the two places means that view model
      // cannot be resolved through this map. The initial capacity of 16 equals the number of
      // entries.
      MapBuilder mapBuilder = MapBuilder.newMapBuilder(16);
      mapBuilder.put("com.soldelor.oblalin.ui.dashboard.ANCViewModel", ancViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.autopause.AutoPauseViewModel", autoPauseViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel", deviceDashboardViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.devicelist.DeviceListViewModel", deviceListViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.equalizer.EditPresetViewModel", editPresetViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel", firmwareUpdateViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel", gamingModeViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.locatedevice.LocateDeviceViewModel", locateDeviceViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.MainActivityViewModel", mainActivityViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel", micMonitoringViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.multipoint.MultipointViewModel", multipointViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel", musicProcessingViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.setup.SetupViewModel", setupViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.SplashViewModel", splashViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel", submitFeedbackViewModelProvider);
      mapBuilder.put("com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel", touchControlsViewModelProvider);
      // A new map is built on each call, but its values are the provider fields assigned once in
      // initialize().
      return mapBuilder.build();
    }

    /**
     * Keeps only viewModelCImpl and id. The singleton and retained components passed to the
     * constructor are reached later through viewModelCImpl.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The singleton component is read from the owning ViewModelCImpl each time get() runs.
        DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl = viewModelCImpl.singletonCImpl;
        switch (id) {
          case 0:
          // Every view model here takes the Application from applicationModule plus singleton
          // collaborators. Two instances of the same view model therefore share their repositories
          // and managers.
          return (T) new ANCViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.ancRepositoryProvider.get());

          case 1:
          return (T) new AutoPauseViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.autoPauseManagerProvider.get());

          case 2:
          // A fresh CustomVendorRegistrar is built for each DeviceDashboardViewModel, wrapping the
          // shared context, request manager and CustomV3Vendor.
          return (T) new DeviceDashboardViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.deviceListRepositoryProvider.get(), singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.fwUpdateDaoProvider.get(), singletonCImpl.presetDaoProvider.get(), singletonCImpl.deviceInfoRepositoryProvider.get(), new CustomVendorRegistrar(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.customV3VendorProvider.get()), DispatcherProvider.provideDispatcher());

          case 3:
          return (T) new DeviceListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.deviceListRepositoryProvider.get());

          case 4:
          return (T) new EditPresetViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.profileDaoProvider.get(), DispatcherProvider.provideDispatcher());

          case 5:
          // On first use, featureSourceProvider runs case 26, which calls
          // GaiaClientService.prepare(...) before reading the manager.
          return (T) new FirmwareUpdateViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.upgradeRepositoryProvider.get(), singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.fwUpdateDaoProvider.get(), singletonCImpl.featureSourceProvider.get(), DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl), singletonCImpl.coroutineScopeProvider.get(), DispatcherProvider.provideDispatcher());

          case 6:
          return (T) new GamingModeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.gamingModeManagerProvider.get());

          case 7:
          // LocateEarbudRepository is created per view model, not cached. The DeviceDao passed to
          // it and the one passed as the view model's last argument are the same singleton.
          return (T) new LocateDeviceViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), new LocateEarbudRepository(singletonCImpl.contextProvider.get(), singletonCImpl.requestManagerProvider.get(), singletonCImpl.publicationManagerProvider.get(), singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.earbudStateManagerProvider.get(), singletonCImpl.customV3VendorProvider.get(), singletonCImpl.coroutineScopeProvider.get()), singletonCImpl.bleDevicesDaoProvider.get());

          case 8:
          return (T) new MainActivityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.systemRepositoryProvider.get(), singletonCImpl.deviceListRepositoryProvider.get(), singletonCImpl.oblalinStorageProvider.get());

          case 9:
          return (T) new MicMonitoringViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.micMonitoringRepositoryProvider.get());

          case 10:
          return (T) new MultipointViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.multipointRepositoryProvider.get());

          case 11:
          return (T) new MusicProcessingViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.musicProcessingRepositoryProvider.get(), singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.presetDaoProvider.get(), singletonCImpl.profileDaoProvider.get(), DispatcherProvider.provideDispatcher());

          case 12:
          // SetupViewModel receives two discovery objects: the shared BleDiscovery from id 30, and
          // a new BleDiscoverySingleDevice built from the same context, storage and scope.
          return (T) new SetupViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.deviceListRepositoryProvider.get(), singletonCImpl.upgradeRepositoryProvider.get(), DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl), singletonCImpl.bleDiscoveryProvider.get(), new BleDiscoverySingleDevice(singletonCImpl.contextProvider.get(), singletonCImpl.oblalinStorageProvider.get(), singletonCImpl.coroutineScopeProvider.get(), RepositoryProvider.provideRepository()), singletonCImpl.coroutineScopeProvider.get(), singletonCImpl.requestManagerProvider.get());

          case 13:
          return (T) new SplashViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.deviceListRepositoryProvider.get(), singletonCImpl.oblalinStorageProvider.get());

          case 14:
          // Receives both the application context from contextProvider and the Application from
          // applicationModule.
          return (T) new SubmitFeedbackViewModel(singletonCImpl.contextProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.bleDevicesDaoProvider.get(), singletonCImpl.coroutineScopeProvider.get(), DispatcherProvider.provideDispatcher());

          case 15:
          return (T) new TouchControlsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule), singletonCImpl.touchControlsRepositoryProvider.get());

          // Reached only for an id outside 0 to 15. initialize() assigns none.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-retained component. Its lifecycle binding is wrapped once in DoubleCheck, so
  // getActivityRetainedLifecycle() returns
  // the same object on every call for this component.
  public static final class ActivityRetainedCImpl extends OblalinApplication_HiltComponents.ActivityRetainedC {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Raw Provider. The cast in getActivityRetainedLifecycle() restores the type.
     */
    public Provider provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Sets up the only binding at this level, id 0.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      Provider provider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0);
        this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(provider);
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new ActivityCBuilder on each call. All activity components built from it share
      // this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast relies on case 0 of the nested SwitchingProvider returning an
      // ActivityRetainedLifecycle.
      return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Keeps only id. The component arguments are accepted, but case 0 needs neither.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final int id;

      public SwitchingProvider(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // newInstance() creates a new lifecycle object on each call. The DoubleCheck wrapper
          // keeps the first one.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-level component with no cached bindings of its own. What it injects comes from the
  // singleton component or is built on the spot.
  public static final class ActivityCImpl extends OblalinApplication_HiltComponents.ActivityC {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to injectMainActivity2.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The key list must stay in step with the map keys in ViewModelCImpl.getHiltViewModelMap(). It has 16 entries,
      // matching the capacity given to the ArrayList.
      Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationModule);
      // The list holds the same sixteen names as the map keys, in the same order.
      ArrayList list = new ArrayList<>(16);
      list.add("com.soldelor.oblalin.ui.dashboard.ANCViewModel");
      list.add("com.soldelor.oblalin.ui.autopause.AutoPauseViewModel");
      list.add("com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel");
      list.add("com.soldelor.oblalin.ui.devicelist.DeviceListViewModel");
      list.add("com.soldelor.oblalin.ui.equalizer.EditPresetViewModel");
      list.add("com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel");
      list.add("com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel");
      list.add("com.soldelor.oblalin.ui.locatedevice.LocateDeviceViewModel");
      list.add("com.soldelor.oblalin.ui.MainActivityViewModel");
      list.add("com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel");
      list.add("com.soldelor.oblalin.ui.multipoint.MultipointViewModel");
      list.add("com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel");
      list.add("com.soldelor.oblalin.ui.setup.SetupViewModel");
      list.add("com.soldelor.oblalin.ui.SplashViewModel");
      list.add("com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel");
      list.add("com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel");
      // With 16 names the last branch runs and gives an unmodifiable HashSet, in which a duplicate
      // name would collapse into one entry. With zero or one name the empty or singleton set would
      // be used instead.
      Set viewModelKeys = list.isEmpty() ? Collections.emptySet()
          : list.size() == 1 ? Collections.singleton(list.get(0))
          : Collections.unmodifiableSet(new HashSet<>(list));
      // A new ViewModelCBuilder on each call, bound to this activity's retained component.
      ViewModelCBuilder builder = new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
      // The factory receives the Application, the allowed view model names and the builder it uses
      // to create view model components.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModelKeys, builder);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // Each MainActivity injection gets the same repository, request manager and scope
      // singletons, but a new AnalyticsLogger.
      instance.devicesRepository = singletonCImpl.deviceListRepositoryProvider.get();
      instance.requestManager = singletonCImpl.requestManagerProvider.get();
      instance.coroutineScope = singletonCImpl.coroutineScopeProvider.get();
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }
  }

  // Fragment-level component. Each public inject method delegates to a private method of the same
  // name with a 2 suffix.
  public static final class FragmentCImpl extends OblalinApplication_HiltComponents.FragmentC {
    public final DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl;

    public final ActivityCImpl activityCImpl;

    private FragmentCImpl(DaggerOblalinApplication_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      // The activity component is kept so getHiltInternalFactoryFactory() can delegate to it.
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse the enclosing activity's view model factory data. The result is rebuilt on
      // each call, because the activity's getHiltInternalFactoryFactory() constructs new objects
      // every time.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectDashboardFragment(DashboardFragment dashboardFragment) {
      // Sets the dashboard's analyticsHandler through injectDashboardFragment2.
      injectDashboardFragment2(dashboardFragment);
    }

    @Override
    public void injectAppInfoFragment(AppInfoFragment appInfoFragment) {
      injectAppInfoFragment2(appInfoFragment);
    }

    @Override
    public void injectAboutDevice(AboutDeviceFragment aboutDeviceFragment) {
      // The interface method name drops "Fragment", but the delegate is
      // injectAboutDeviceFragment2. injectEditDeviceName follows the same pattern.
      injectAboutDeviceFragment2(aboutDeviceFragment);
    }

    @Override
    public void injectEditDeviceName(EditDeviceNameFragment editDeviceNameFragment) {
      injectEditDeviceNameFragment2(editDeviceNameFragment);
    }

    @Override
    public void injectFirmwareUpdateFragment(FirmwareUpdateFragment firmwareUpdateFragment) {
      injectFirmwareUpdateFragment2(firmwareUpdateFragment);
    }

    @Override
    public void injectResetDeviceFragment(ResetDeviceFragment resetDeviceFragment) {
      injectResetDeviceFragment2(resetDeviceFragment);
    }

    @Override
    public void injectTermsOfUseFragment(TermsOfUseFragment termsOfUseFragment) {
      injectTermsOfUseFragment2(termsOfUseFragment);
    }

    @Override
    public void injectDeviceListFragment(DeviceListFragment deviceListFragment) {
      injectDeviceListFragment2(deviceListFragment);
    }

    @Override
    public void injectRemoveDeviceFragment(RemoveDeviceFragment removeDeviceFragment) {
      injectRemoveDeviceFragment2(removeDeviceFragment);
    }

    @Override
    public void injectRemoveDeviceDLFragment(RemoveDeviceDLFragment removeDeviceDLFragment) {
      injectRemoveDeviceDLFragment2(removeDeviceDLFragment);
    }

    @Override
    public void injectUpdatePresetNameFragment(UpdatePresetNameFragment updatePresetNameFragment) {
      injectUpdatePresetNameFragment2(updatePresetNameFragment);
    }

    @Override
    public void injectConfirmPresetChangesFragment(
        ConfirmPresetChangesFragment confirmPresetChangesFragment) {
      injectConfirmPresetChangesFragment2(confirmPresetChangesFragment);
    }

    @Override
    public void injectEqualizerFragment(EqualizerFragment equalizerFragment) {
      injectEqualizerFragment2(equalizerFragment);
    }

    @Override
    public void injectEqualizerSettingsFragment(EqualizerSettingsFragment equalizerSettingsFragment) {
      injectEqualizerSettingsFragment2(equalizerSettingsFragment);
    }

    @Override
    public void injectTouchControlsSelectionFragment(
        TouchControlsSelectionFragment touchControlsSelectionFragment) {
      injectTouchControlsSelectionFragment2(touchControlsSelectionFragment);
    }

    @Override
    public void injectMediaControlsFragment(MediaControlsFragment mediaControlsFragment) {
      injectMediaControlsFragment2(mediaControlsFragment);
    }

    @Override
    public void injectPhoneControlsMuteUnmuteFragment(
        PhoneControlsMuteUnmuteFragment phoneControlsMuteUnmuteFragment) {
      injectPhoneControlsMuteUnmuteFragment2(phoneControlsMuteUnmuteFragment);
    }

    @Override
    public void injectLocateDeviceFragment(LocateDeviceFragment locateDeviceFragment) {
      injectLocateDeviceFragment2(locateDeviceFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectBluetoothFragment(BluetoothFragment bluetoothFragment) {
      injectBluetoothFragment2(bluetoothFragment);
    }

    @Override
    public void injectSetupNearbyDevicesFragment(
        SetupNearbyDevicesFragment setupNearbyDevicesFragment) {
      injectSetupNearbyDevicesFragment2(setupNearbyDevicesFragment);
    }

    @Override
    public void injectSetupGettingStartedFragment(
        SetupGettingStartedFragment setupGettingStartedFragment) {
      injectSetupGettingStartedFragment2(setupGettingStartedFragment);
    }

    @Override
    public void injectSetupConnectionStatusFragment(
        SetupConnectionStatusFragment setupConnectionStatusFragment) {
      injectSetupConnectionStatusFragment2(setupConnectionStatusFragment);
    }

    @Override
    public void injectSetupNoDevicesFoundFragment(
        SetupNoDevicesFoundFragment setupNoDevicesFoundFragment) {
      injectSetupNoDevicesFoundFragment2(setupNoDevicesFoundFragment);
    }

    @Override
    public void injectSetupDontSeeYourDeviceFragment(
        SetupDontSeeYourDeviceFragment setupDontSeeYourDeviceFragment) {
      injectSetupDontSeeYourDeviceFragment2(setupDontSeeYourDeviceFragment);
    }

    @Override
    public void injectSetupFirmwareUpdateFragment(
        SetupFirmwareUpdateFragment setupFirmwareUpdateFragment) {
      injectSetupFirmwareUpdateFragment2(setupFirmwareUpdateFragment);
    }

    @Override
    public void injectSetupConnectionErrorFragment(
        SetupConnectionErrorFragment setupConnectionErrorFragment) {
      injectSetupConnectionErrorFragment2(setupConnectionErrorFragment);
    }

    @Override
    public void injectSetupDeviceFoundFragment(SetupDeviceFoundFragment setupDeviceFoundFragment) {
      injectSetupDeviceFoundFragment2(setupDeviceFoundFragment);
    }

    private EditDeviceNameFragment injectEditDeviceNameFragment2(
        EditDeviceNameFragment instance) {
      DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private UpdatePresetNameFragment injectUpdatePresetNameFragment2(
        UpdatePresetNameFragment instance) {
      // The analytics handler is a new AnalyticsLogger, separate from any other fragment's,
      // although all loggers wrap the same analytics provider.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      DispatcherProvider.provideDispatcher();
      RepositoryProvider.provideRepository();
      return instance;
    }

    private ConfirmPresetChangesFragment injectConfirmPresetChangesFragment2(
        ConfirmPresetChangesFragment instance) {
      // Same pattern as the other fragments: only analyticsHandler is assigned.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private PhoneControlsMuteUnmuteFragment injectPhoneControlsMuteUnmuteFragment2(
        PhoneControlsMuteUnmuteFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private DashboardFragment injectDashboardFragment2(DashboardFragment instance) {
      // Each dashboard instance gets its own logger.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private AppInfoFragment injectAppInfoFragment2(AppInfoFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private BluetoothFragment injectBluetoothFragment2(BluetoothFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private RemoveDeviceDLFragment injectRemoveDeviceDLFragment2(
        RemoveDeviceDLFragment instance) {
      DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private RemoveDeviceFragment injectRemoveDeviceFragment2(RemoveDeviceFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private EqualizerSettingsFragment injectEqualizerSettingsFragment2(
        EqualizerSettingsFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private DeviceListFragment injectDeviceListFragment2(DeviceListFragment instance) {
      // Assigned at each injection, so a recreated fragment gets a new logger wrapping the same
      // shared provider.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      // Same single-field injection as the other fragments.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private EqualizerFragment injectEqualizerFragment2(EqualizerFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private ResetDeviceFragment injectResetDeviceFragment2(ResetDeviceFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupDeviceFoundFragment injectSetupDeviceFoundFragment2(
        SetupDeviceFoundFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupFirmwareUpdateFragment injectSetupFirmwareUpdateFragment2(
        SetupFirmwareUpdateFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupNearbyDevicesFragment injectSetupNearbyDevicesFragment2(
        SetupNearbyDevicesFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private TouchControlsSelectionFragment injectTouchControlsSelectionFragment2(
        TouchControlsSelectionFragment instance) {
      // The touch controls fragments get only a logger; TouchControlsViewModel receives the touch
      // controls singleton.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private AboutDeviceFragment injectAboutDeviceFragment2(AboutDeviceFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private FirmwareUpdateFragment injectFirmwareUpdateFragment2(
        FirmwareUpdateFragment instance) {
      // FirmwareUpdateViewModel builds its own logger separately through analyticsLogger().
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupConnectionStatusFragment injectSetupConnectionStatusFragment2(
        SetupConnectionStatusFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupDontSeeYourDeviceFragment injectSetupDontSeeYourDeviceFragment2(
        SetupDontSeeYourDeviceFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private TermsOfUseFragment injectTermsOfUseFragment2(TermsOfUseFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private LocateDeviceFragment injectLocateDeviceFragment2(LocateDeviceFragment instance) {
      // The locate fragment gets only a logger; LocateDeviceViewModel carries the locate
      // repository.
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupNoDevicesFoundFragment injectSetupNoDevicesFoundFragment2(
        SetupNoDevicesFoundFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupGettingStartedFragment injectSetupGettingStartedFragment2(
        SetupGettingStartedFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    private SetupConnectionErrorFragment injectSetupConnectionErrorFragment2(
        SetupConnectionErrorFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }

    /**
     * Like every injector here, it returns the instance it was given, so callers can ignore the
     * return value.
     */
    private MediaControlsFragment injectMediaControlsFragment2(
        MediaControlsFragment instance) {
      instance.analyticsHandler = DaggerOblalinApplication_HiltComponents_SingletonC.analyticsLogger(singletonCImpl);
      return instance;
    }
  }
}
