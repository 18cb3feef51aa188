/*
 * Declares the app's dependency-injection component tree as nested Dagger/Hilt types. SingletonC
 * is the root and is built from the application-wide modules. Each nested *BuilderModule names one
 * child subcomponent and binds that child's Builder to the matching Hilt builder interface, which
 * is how a parent hands out builders for its children. The tree is SingletonC over
 * ActivityRetainedC and ServiceC, ActivityRetainedC over ActivityC and ViewModelC, ActivityC over
 * FragmentC and ViewC, and FragmentC over ViewWithFragmentC. Activities and fragments are injected
 * through the *_GeneratedInjector interfaces their component implements, and ViewModels through
 * KeyModule and BindsModule pairs split across ActivityRetainedC and ViewModelC.
 */
package pm.spin;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import pm.spin.di.AppModule;
import pm.spin.report_issue.MainActivity_GeneratedInjector;
import pm.spin.report_issue.di.ServiceModule;
import pm.spin.report_issue.ui.damaged_vehicle.DamagedVehicleScreenViewModel_HiltModules;
import pm.spin.report_issue.ui.home.HomeScreenViewModel_HiltModules;
import pm.spin.report_issue.ui.improper_parking.ImproperParkingScreenViewModel_HiltModules;
import pm.spin.report_issue.ui.improper_riding.ImproperRidingScreenViewModel_HiltModules;
import pm.spin.report_issue.ui.other.OtherScreenViewModel_HiltModules;
import pm.spin.report_issue.ui.ride_issue.RideIssueScreenViewModel_HiltModules;
import pm.spin.spin_core.di.LocationRepositoryModule;
import pm.spin.spin_core.di.UserRepositoryModule;
import pm.spin.spin_pass.ui.activespinpass.ActiveSpinPassActivity_GeneratedInjector;
import pm.spin.spin_pass.ui.activespinpass.ActiveSpinPassViewModel_HiltModules;
import pm.spin.spin_pass.ui.spinpasslist.PassListScreenViewModel_HiltModules;
import pm.spin.spin_pass.ui.spinpasslist.SpinPassListActivity_GeneratedInjector;
import pm.spin.spin_payments.di.NetworkModule;
import pm.spin.spin_payments.di.PaymentsRepositoryModule;
import pm.spin.spin_payments.ui.WalletActivity_GeneratedInjector;
import pm.spin.spin_payments.ui.wallet.WalletScreenViewModel_HiltModules;
import pm.spin.views.GatewayActivity_GeneratedInjector;
import pm.spin.views.freerides.FreeRidesActivity_GeneratedInjector;
import pm.spin.views.freerides.FreeRidesFragment_GeneratedInjector;
import pm.spin.views.freerides.FreeRidesViewModel_HiltModules;
import pm.spin.views.ridehistory.DedicatedRentalListFragment_GeneratedInjector;
import pm.spin.views.ridehistory.RentalReceiptDetailedFragment_GeneratedInjector;
import pm.spin.views.ridehistory.RideHistoryActivity_GeneratedInjector;
import pm.spin.views.ridehistory.RideHistoryDetailedFragment_GeneratedInjector;
import pm.spin.views.ridehistory.RideHistoryListFragment_GeneratedInjector;
import pm.spin.views.ridehistory.RideHistoryTabsFragment_GeneratedInjector;
import pm.spin.views.ridehistory.RideHistoryViewModel_HiltModules;
import pm.spin.views.webview.WebViewActivity_GeneratedInjector;

public final class MainApplication_HiltComponents {
  /**
   * Private so the holder cannot be instantiated; only its nested types are used.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Listing ActivityRetainedC under subcomponents makes it a child of whichever component installs
   * this module, here SingletonC.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityRetainedC.class
  )
  abstract static class ActivityRetainedCBuilderModule {
    /**
     * Lets a caller that asks for the generic ActivityRetainedComponentBuilder receive
     * ActivityRetainedC's own builder; SingletonC exposes it through the retained-component
     * builder entry point it implements.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder bind(
        MainApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so each ServiceC is created from the application-wide graph rather
   * than from an activity.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ServiceC.class
  )
  abstract static class ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder as ServiceComponentBuilder, the type reached through
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Binds
    abstract ServiceComponentBuilder bind(MainApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, not SingletonC, so every ActivityC is a child of a retained
   * component and can see its bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityC.class
  )
  abstract static class ActivityCBuilderModule {
    /**
     * The bound ActivityComponentBuilder is what
     * ActivityComponentManager.ActivityComponentBuilderEntryPoint on ActivityRetainedC resolves.
     */
    @Binds
    abstract ActivityComponentBuilder bind(MainApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC: ViewModels
   * can use retained bindings but not activity-scoped ones.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewModelC.class
  )
  abstract static class ViewModelCBuilderModule {
    @Binds
    abstract ViewModelComponentBuilder bind(
        MainApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC serves views attached directly to an activity.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewC.class
  )
  abstract static class ViewCBuilderModule {
    @Binds
    abstract ViewComponentBuilder bind(MainApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each FragmentC inherits its host activity's bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.FragmentC.class
  )
  abstract static class FragmentCBuilderModule {
    @Binds
    abstract FragmentComponentBuilder bind(
        MainApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, which gives views inside a fragment their own child component with the
   * fragment's bindings in reach.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewWithFragmentC.class
  )
  abstract static class ViewWithFragmentCBuilderModule {
    @Binds
    abstract ViewWithFragmentComponentBuilder bind(
        MainApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          AppModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LocationRepositoryModule.class,
          MainApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MainApplication_HiltComponents.ServiceCBuilderModule.class,
          NetworkModule.class,
          PaymentsRepositoryModule.class,
          ServiceModule.class,
          pm.spin.spin_core.di.ServiceModule.class,
          pm.spin.spin_pass.di.ServiceModule.class,
          UserRepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Follows Hilt's retained lifecycle, surviving activity recreation, and parents both ActivityC
   * and ViewModelC. Each of the eleven KeyModule entries here pairs with a BindsModule entry for
   * the same ViewModel in ViewModelC. Adding or removing a ViewModel means changing both lists
   * together.
   */
  @Subcomponent(
      modules = {
          MainApplication_HiltComponents.ActivityCBuilderModule.class,
          MainApplication_HiltComponents.ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActiveSpinPassViewModel_HiltModules.KeyModule.class,
          DamagedVehicleScreenViewModel_HiltModules.KeyModule.class,
          FreeRidesViewModel_HiltModules.KeyModule.class,
          HomeScreenViewModel_HiltModules.KeyModule.class,
          ImproperParkingScreenViewModel_HiltModules.KeyModule.class,
          ImproperRidingScreenViewModel_HiltModules.KeyModule.class,
          OtherScreenViewModel_HiltModules.KeyModule.class,
          PassListScreenViewModel_HiltModules.KeyModule.class,
          RideHistoryViewModel_HiltModules.KeyModule.class,
          RideIssueScreenViewModel_HiltModules.KeyModule.class,
          WalletScreenViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // Extending ActivityRetainedComponentBuilder is what allows ActivityRetainedCBuilderModule to
    // bind this builder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so service injection sees the SingletonC bindings plus any
   * ServiceScoped ones.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Implements the injector interfaces of eight activities, so each of those activities is
   * injected through this component. DefaultViewModelFactories.ActivityEntryPoint and the
   * ActivityCreatorEntryPoint supply the activity's ViewModel factory. The fragment and view
   * builder entry points let child components be created from here.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MainApplication_HiltComponents.FragmentCBuilderModule.class,
          MainApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActiveSpinPassActivity_GeneratedInjector,
      SpinPassListActivity_GeneratedInjector,
      WalletActivity_GeneratedInjector,
      GatewayActivity_GeneratedInjector,
      FreeRidesActivity_GeneratedInjector,
      RideHistoryActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule of each of the eleven ViewModels, and HiltViewModelFactory reaches them
   * through ViewModelFactoriesEntryPoint when it creates a ViewModel. A ViewModelScoped binding
   * lives as long as one ViewModel.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ActiveSpinPassViewModel_HiltModules.BindsModule.class,
          DamagedVehicleScreenViewModel_HiltModules.BindsModule.class,
          FreeRidesViewModel_HiltModules.BindsModule.class,
          HomeScreenViewModel_HiltModules.BindsModule.class,
          ImproperParkingScreenViewModel_HiltModules.BindsModule.class,
          ImproperRidingScreenViewModel_HiltModules.BindsModule.class,
          OtherScreenViewModel_HiltModules.BindsModule.class,
          PassListScreenViewModel_HiltModules.BindsModule.class,
          RideHistoryViewModel_HiltModules.BindsModule.class,
          RideIssueScreenViewModel_HiltModules.BindsModule.class,
          WalletScreenViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Shares ViewScoped with ViewWithFragmentC, but the two sit on separate branches: a view
   * component hangs either under an activity or under a fragment.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Implements the injector interfaces of six fragments from the freerides and ridehistory
   * packages. It also provides the fragment's ViewModel factory through
   * DefaultViewModelFactories.FragmentEntryPoint.
   */
  @Subcomponent(
      modules = MainApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FreeRidesFragment_GeneratedInjector,
      DedicatedRentalListFragment_GeneratedInjector,
      RentalReceiptDetailedFragment_GeneratedInjector,
      RideHistoryDetailedFragment_GeneratedInjector,
      RideHistoryListFragment_GeneratedInjector,
      RideHistoryTabsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of FragmentC, created through the builder bound in ViewWithFragmentCBuilderModule.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
