/*
 * Builds the app's object graph in the shape Dagger generates. The constructor wraps each
 * AppModule method in a DoubleCheck provider, so the HTTP client, Retrofit, the four services,
 * ServiceManager, schedulers, preferences and database are each made once per component. It then
 * fills injectorFactories with one factory per screen class. inject(BaseApplication) gives the
 * application a DispatchingAndroidInjector over that map. When a screen is injected, its factory
 * creates a subcomponent that builds repository, action processor holder and view model from that
 * screen's module, using the shared singletons.
 */
package com.galvilio.skipJoy.di;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.DeviceService;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.MetalService;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.ui.SplashActivity;
import com.galvilio.skipJoy.ui.SplashActivity_MembersInjector;
import com.galvilio.skipJoy.ui.del.AccountDelActivity;
import com.galvilio.skipJoy.ui.del.AccountDelModule;
import com.galvilio.skipJoy.ui.about.AboutActivity;
import com.galvilio.skipJoy.ui.about.AboutModule;
import com.galvilio.skipJoy.ui.feedback.FeedBackActionProcessorHolder;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivity;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivityModule;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivityModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivityModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivityModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivity_MembersInjector;
import com.galvilio.skipJoy.ui.feedback.FeedBackDataSourceRepository;
import com.galvilio.skipJoy.ui.feedback.FeedBackViewModel;
import com.galvilio.skipJoy.ui.forget.ResetPswActionProcessorHolder;
import com.galvilio.skipJoy.ui.forget.ResetPswActivity;
import com.galvilio.skipJoy.ui.forget.ResetPswDataSourceRepository;
import com.galvilio.skipJoy.ui.forget.ResetPswModule;
import com.galvilio.skipJoy.ui.forget.ResetPswViewModel;
import com.galvilio.skipJoy.ui.group.create.GroupCreateActivity;
import com.galvilio.skipJoy.ui.group.create.GroupCreateModule;
import com.galvilio.skipJoy.ui.group.member.GroupMemberActivity;
import com.galvilio.skipJoy.ui.group.member.GroupMemberModule;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActionProcessorHolder;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivity;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivityModule;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivityModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivityModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivityModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivity_MembersInjector;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingDataSourceRepository;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingViewModel;
import com.galvilio.skipJoy.ui.group.test.TestResultModule;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActionProcessorHolder;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivityModule;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivityModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivityModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivityModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity_MembersInjector;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferDataSourceRepository;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferViewModel;
import com.galvilio.skipJoy.ui.login.LoginActionProcessorHolder;
import com.galvilio.skipJoy.ui.login.LoginActivity;
import com.galvilio.skipJoy.ui.login.LoginActivity_MembersInjector;
import com.galvilio.skipJoy.ui.login.LoginDataSourceRepository;
import com.galvilio.skipJoy.ui.login.LoginModule;
import com.galvilio.skipJoy.ui.login.LoginModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.skipJoy.ui.login.LoginModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.login.LoginModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.login.LoginViewModel;
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity;
import com.galvilio.skipJoy.ui.mode.free.SkipModeModule;
import com.galvilio.skipJoy.ui.modify.PswModifyActivity;
import com.galvilio.skipJoy.ui.modify.PswModifyModule;
import com.galvilio.skipJoy.ui.register.RegisterActivity;
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity;
import com.galvilio.skipJoy.ui.scan.DeviceScanModule;
import com.galvilio.skipJoy.ui.tab.ContainerActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.ContainerDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.ContainerFragment;
import com.galvilio.skipJoy.ui.tab.ContainerFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.ContainerModule;
import com.galvilio.skipJoy.ui.tab.ContainerModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.tab.ContainerViewModel;
import com.galvilio.skipJoy.ui.tab.chart.ChartActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.chart.ChartDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.chart.ChartFragment;
import com.galvilio.skipJoy.ui.tab.chart.ChartFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.chart.ChartModule;
import com.galvilio.skipJoy.ui.tab.chart.ChartModule_ProvidesChartActionProcessorHolderFactory;
import com.galvilio.skipJoy.ui.tab.chart.ChartModule_ProvidesChartRepositoryFactory;
import com.galvilio.skipJoy.ui.tab.chart.ChartModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.tab.chart.ChartViewModel;
import com.galvilio.skipJoy.ui.tab.madal.MedalActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.madal.MedalDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.madal.MedalFragment;
import com.galvilio.skipJoy.ui.tab.madal.MedalFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.madal.MedalModule;
import com.galvilio.skipJoy.ui.tab.madal.MedalViewModel;
import com.galvilio.skipJoy.ui.tab.mine.MineActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.mine.MineDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.mine.MineFragment;
import com.galvilio.skipJoy.ui.tab.mine.MineViewModel;
import com.galvilio.skipJoy.ui.tab.mine.MineViewModelFactory;
import com.galvilio.skipJoy.ui.tab.main.MeasureActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.main.MeasureDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.main.MeasureFragment;
import com.galvilio.skipJoy.ui.tab.main.MeasureFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.main.MeasureModule;
import com.galvilio.skipJoy.ui.tab.main.MeasureViewModel;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrFragment;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrModule;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrModule_ProvidesProcessorHolderFactory;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrViewModel;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrFragment;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrModule;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrModule_ProvidesProcessorHolderFactory;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrViewModel;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingActionProcessorHolder;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingFragment;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingFragment_MembersInjector;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingModule;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingViewModel;
import com.galvilio.skipJoy.ui.tab.test.ClassTestFragment;
import com.galvilio.skipJoy.ui.splash.SplashActionProcessorHolder;
import com.galvilio.skipJoy.ui.splash.SplashModule;
import com.galvilio.skipJoy.ui.splash.SplashModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.skipJoy.ui.splash.SplashModule_ProvidesRepositoryFactory;
import com.galvilio.skipJoy.ui.splash.SplashModule_ProvidesViewModelFactory;
import com.galvilio.skipJoy.ui.splash.SplashRepository;
import com.galvilio.skipJoy.ui.splash.SplashViewModel;
import com.galvilio.skipJoy.ui.userinfo.UserInfoActionProcessorHolder;
import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity;
import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity_MembersInjector;
import com.galvilio.skipJoy.ui.userinfo.UserInfoDataSourceRepository;
import com.galvilio.skipJoy.ui.userinfo.UserInfoModule;
import com.galvilio.skipJoy.ui.userinfo.UserInfoViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The component of AppComponent, written in the form Dagger generates: app-wide singletons, and one
 * subcomponent per injected screen that builds its module's chain and injects the screen.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Lets inner subcomponents name the outer component in method references, such as
   * appComponent::dispatchingAndroidInjectorOfObject, which acts as a Provider that builds a new
   * dispatcher on each get().
   */
  private final DaggerAppComponent appComponent = this;

  /**
   * Returns the Application given to the factory; the preferences and database providers read it.
   */
  private Provider<Application> applicationProvider;

  /**
   * Each app-level provider field from here down holds a DoubleCheck wrapper: the first get() runs
   * the module method, and later calls return that same object.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Built on the client provider, so all requests share the single OkHttpClient and its
   * interceptor.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * All four service providers draw on provideRetrofitProvider, so every service proxy shares one
   * Retrofit and one base URL.
   */
  private Provider<UserService> provideUserServiceProvider;

  private Provider<LoginService> provideLoginServiceProvider;

  private Provider<DeviceService> provideDeviceServiceProvider;

  private Provider<MetalService> provideMetalServiceProvider;

  /**
   * Every subcomponent here reaches the backend through this object rather than through the
   * individual service providers.
   */
  private Provider<ServiceManager> provideServiceManagerProvider;

  /**
   * Many subcomponents call get() twice, once for the repository and once for the processor
   * holder; DoubleCheck makes both calls return the same SchedulerProvider.
   */
  private Provider<SchedulerProvider> provideSchedulerProvider;

  /**
   * Backed by the skip_joy preferences file of the application context.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * The one Room database per component, created on first get() and handed to most screen
   * repositories.
   */
  private Provider<DataBase> provideUserDatabaseProvider;

  /**
   * Keys are exact screen classes. Order follows the bind calls, and binding a class a second time
   * would replace the first factory, as Map.put does.
   */
  private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new LinkedHashMap<>();

  /**
   * Order matters: each factory captures the provider fields it is given at create time. A field
   * used before it is assigned would be captured as null and fail on the first get(). So the
   * client comes before Retrofit, Retrofit before the services, and the services before
   * ServiceManager.
   */
  private DaggerAppComponent(AppModule appModule, Application application) {
    // The application is wrapped so it can be passed where a Provider is expected.
    this.applicationProvider = InstanceFactory.create(application);
    // Nothing is built here yet. DoubleCheck defers the module call to the first get(), so the
    // network stack is created lazily on first use.
    this.provideOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(appModule));
    this.provideRetrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModule, provideOkHttpClientProvider));
    this.provideUserServiceProvider = DoubleCheck.provider(AppModule_ProvideUserServiceFactory.create(appModule, provideRetrofitProvider));
    this.provideLoginServiceProvider = DoubleCheck.provider(AppModule_ProvideLoginServiceFactory.create(appModule, provideRetrofitProvider));
    this.provideDeviceServiceProvider = DoubleCheck.provider(AppModule_ProvideDeviceServiceFactory.create(appModule, provideRetrofitProvider));
    this.provideMetalServiceProvider = DoubleCheck.provider(AppModule_ProvideMetalServiceFactory.create(appModule, provideRetrofitProvider));
    // Receives the four providers rather than their values, so the first get() of ServiceManager
    // also creates Retrofit, the client and all four services.
    this.provideServiceManagerProvider = DoubleCheck.provider(AppModule_ProvideServiceManagerFactory.create(appModule, provideUserServiceProvider, provideLoginServiceProvider, provideDeviceServiceProvider, provideMetalServiceProvider));
    this.provideSchedulerProvider = DoubleCheck.provider(AppModule_ProvideSchedulerProviderFactory.create(appModule));
    // Preferences and database both come from applicationProvider, so they use the application
    // context rather than any screen's context.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(appModule, applicationProvider));
    this.provideUserDatabaseProvider = DoubleCheck.provider(AppModule_ProvideUserDatabaseFactory.create(appModule, applicationProvider));
    // Each bind registers a factory whose create(screen) returns that screen's injector.
    // SubcomponentImpl::new fits because each impl's constructor takes the screen and the impl is
    // itself an AndroidInjector.
    bind(SplashActivity.class, (ActivitiesModule_ContributesSplashActivity.SplashActivitySubcomponent.Factory) SplashActivitySubcomponentImpl::new);
    bind(LoginActivity.class, (ActivitiesModule_ContributesLoginActivity.LoginActivitySubcomponent.Factory) LoginActivitySubcomponentImpl::new);
    // This factory builds a ResetPswActivitySubcomponentImpl around the activity and returns its
    // inject method as the injector. That inject fills the activity captured here and does not
    // read its own argument.
    bind(ResetPswActivity.class, (ActivitiesModule_ContributesResetPswActivity.ResetPswActivitySubcomponent.Factory) arg0 -> new ResetPswActivitySubcomponentImpl(arg0)::inject);
    // RegisterActivity goes through the same ResetPswActivitySubcomponentImpl, so it is filled
    // from ResetPswModule and gets a ResetPswViewModel in its mViewModel field.
    bind(RegisterActivity.class, (ActivitiesModule_ContributesRegisterActivity.RegisterActivitySubcomponent.Factory) arg0 -> new ResetPswActivitySubcomponentImpl(arg0)::inject);
    bind(UserInfoActivity.class, (ActivitiesModule_ContributesUserInfoActivity.UserInfoActivitySubcomponent.Factory) UserInfoActivitySubcomponentImpl::new);
    // Fragments share this map with activities, so one dispatcher serves both.
    bind(ContainerFragment.class, (FragmentsModule_ContributesContainerFragment.ContainerFragmentSubcomponent.Factory) ContainerFragmentSubcomponentImpl::new);
    bind(MeasureFragment.class, (FragmentsModule_ContributesMeasureFragment.MeasureFragmentSubcomponent.Factory) MeasureFragmentSubcomponentImpl::new);
    bind(ChartFragment.class, (FragmentsModule_ContributesChartFragment.ChartFragmentSubcomponent.Factory) ChartFragmentSubcomponentImpl::new);
    bind(GroupSettingActivity.class, (ActivitiesModule_ContributesGroupSettingActivity.GroupSettingActivitySubcomponent.Factory) GroupSettingActivitySubcomponentImpl::new);
    bind(GroupTransferActivity.class, (ActivitiesModule_ContributesGroupTransferActivity.GroupTransferActivitySubcomponent.Factory) GroupTransferActivitySubcomponentImpl::new);
    bind(GroupMemberActivity.class, (ActivitiesModule_ContributesGroupMemberActivity.GroupMemberActivitySubcomponent.Factory) GroupMemberActivitySubcomponentImpl::new);
    bind(GroupCreateActivity.class, (ActivitiesModule_ContributesGroupCreateActivity.GroupCreateActivitySubcomponent.Factory) GroupCreateActivitySubcomponentImpl::new);
    bind(ClassTestFragment.class, (FragmentsModule_ContributesClassTestFragment.ClassTestFragmentSubcomponent.Factory) ClassTestFragmentSubcomponentImpl::new);
    bind(MedalFragment.class, (FragmentsModule_ContributesMedalFragment.MedalFragmentSubcomponent.Factory) MedalFragmentSubcomponentImpl::new);
    bind(MineFragment.class, (FragmentsModule_ContributesMineFragment.MineFragmentSubcomponent.Factory) MineFragmentSubcomponentImpl::new);
    bind(SkipModeActivity.class, (ActivitiesModule_ContributesSkipModeActivity.SkipModeActivitySubcomponent.Factory) SkipModeActivitySubcomponentImpl::new);
    bind(DeviceScanActivity.class, (ActivitiesModule_ContributesDeviceScanActivity.DeviceScanActivitySubcomponent.Factory) DeviceScanActivitySubcomponentImpl::new);
    bind(AccountMgrFragment.class, (FragmentsModule_ContributesAccountMgrFragment.AccountMgrFragmentSubcomponent.Factory) AccountMgrFragmentSubcomponentImpl::new);
    // PswModifyActivity and AccountDelActivity have no subcomponent interface. The lambda ignores
    // the screen given to create and returns the inject method of a new impl, and that method
    // works on whatever screen it is passed.
    bind(PswModifyActivity.class, (AndroidInjector.Factory<PswModifyActivity>) arg0 -> new PswModifyActivitySubcomponentImpl()::inject);
    bind(AccountDelActivity.class, (AndroidInjector.Factory<AccountDelActivity>) arg0 -> new AccountDelActivitySubcomponentImpl()::inject);
    bind(FeedBackActivity.class, (ActivitiesModule_ContributesFeedBackActivity.FeedBackActivitySubcomponent.Factory) FeedBackActivitySubcomponentImpl::new);
    bind(AboutActivity.class, (ActivitiesModule_ContributesAboutActivity.AboutActivitySubcomponent.Factory) AboutActivitySubcomponentImpl::new);
    bind(DeviceMgrFragment.class, (FragmentsModule_ContributesDeviceMgrFragment.DeviceMgrFragmentSubcomponent.Factory) DeviceMgrFragmentSubcomponentImpl::new);
    bind(SettingFragment.class, (FragmentsModule_ContributesSettingFragment.SettingFragmentSubcomponent.Factory) SettingFragmentSubcomponentImpl::new);
  }

  /**
   * Each create call builds a new AppModule and a new component, so the DoubleCheck singletons
   * belong to that component; a second component would hold a second client, database and so on.
   */
  public static AppComponent.Factory factory() {
    return application -> new DaggerAppComponent(new AppModule(application), application);
  }

  /**
   * The provider always returns this one factory instance. The factory itself still makes a new
   * subcomponent on each create call.
   */
  private void bind(Class<?> type, AndroidInjector.Factory<?> factory) {
    injectorFactories.put(type, () -> factory);
  }

  /**
   * Each call builds a new dispatcher over the same injectorFactories map. The empty second map
   * means no factories are keyed by class-name string, so lookup goes only by class.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap());
  }

  @Override
  public void inject(BaseApplication arg0) {
    // Only this field of the application is set; screens reach their factories through the
    // dispatcher stored here.
    arg0.androidInjector = dispatchingAndroidInjectorOfObject();
  }

  /**
   * Builds the splash chain once per subcomponent: the repository from services, schedulers and
   * database, the processor holder from the repository and schedulers, and the view model from the
   * activity and the holder.
   */
  private final class SplashActivitySubcomponentImpl implements ActivitiesModule_ContributesSplashActivity.SplashActivitySubcomponent {
    private final Provider<SplashViewModel> providesViewModelProvider;

    private SplashActivitySubcomponentImpl(SplashActivity arg0) {
      SplashModule splashModule = new SplashModule();
      // These screen-level providers are not wrapped in DoubleCheck, unlike the app-level ones, so
      // no instance is cached at this level.
      Provider<SplashRepository> providesRepositoryProvider = SplashModule_ProvidesRepositoryFactory.create(splashModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<SplashActionProcessorHolder> providesActionProcessorHolderProvider = SplashModule_ProvidesActionProcessorHolderFactory.create(splashModule, providesRepositoryProvider, provideSchedulerProvider);
      // InstanceFactory pins the activity passed to create, so the view model is made for that
      // instance.
      this.providesViewModelProvider = SplashModule_ProvidesViewModelFactory.create(splashModule, InstanceFactory.create(arg0), providesActionProcessorHolderProvider);
    }

    @Override
    public void inject(SplashActivity arg0) {
      // The members injector gets a method reference to dispatchingAndroidInjectorOfObject as its
      // dispatcher provider, together with the view model provider built in the constructor.
      SplashActivity_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  /**
   * Same chain shape as the splash subcomponent, built from LoginModule in the constructor.
   */
  private final class LoginActivitySubcomponentImpl implements ActivitiesModule_ContributesLoginActivity.LoginActivitySubcomponent {
    private final Provider<LoginViewModel> providesViewModelProvider;

    private LoginActivitySubcomponentImpl(LoginActivity arg0) {
      LoginModule loginModule = new LoginModule();
      // The login repository receives the same ServiceManager, SchedulerProvider and DataBase
      // singletons as every other screen.
      Provider<LoginDataSourceRepository> providesRepositoryProvider = LoginModule_ProvidesRepositoryFactory.create(loginModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<LoginActionProcessorHolder> providesActionProcessorHolderProvider = LoginModule_ProvidesActionProcessorHolderFactory.create(loginModule, providesRepositoryProvider, provideSchedulerProvider);
      this.providesViewModelProvider = LoginModule_ProvidesViewModelFactory.create(loginModule, InstanceFactory.create(arg0), providesActionProcessorHolderProvider);
    }

    @Override
    public void inject(LoginActivity arg0) {
      // The dispatcher provider and the view model provider are handed to
      // LoginActivity_MembersInjector for this one activity.
      LoginActivity_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  /** The subcomponent of ResetPswActivity and of RegisterActivity, which takes the same chain. */
  private final class ResetPswActivitySubcomponentImpl {
    /**
     * The screen captured at creation; inject writes to this object, whatever it is passed.
     */
    private final ResetPswActivity activity;

    /**
     * A single ResetPswModule per subcomponent, reused on each inject call.
     */
    private final ResetPswModule resetPswModule = new ResetPswModule();

    private ResetPswActivitySubcomponentImpl(ResetPswActivity activity) {
      this.activity = activity;
    }

    /**
     * Builds the chain eagerly on every call. The repository receives the activity itself in the
     * place where other screens pass the database; the processor holder and view model then follow
     * from it.
     */
    private void inject(Object arg0) {
      ResetPswDataSourceRepository repository = resetPswModule.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), activity);
      ResetPswActionProcessorHolder processorHolder = resetPswModule.providesActionProcessorHolder(repository, provideSchedulerProvider.get());
      ResetPswViewModel viewModel = resetPswModule.providesViewModel(activity, processorHolder);
      activity.androidInjector = dispatchingAndroidInjectorOfObject();
      activity.mViewModel = viewModel;
    }
  }

  /**
   * Builds its providers as plain lambdas instead of generated factories; otherwise it has the
   * same repository, holder and view model shape as the splash subcomponent.
   */
  private final class UserInfoActivitySubcomponentImpl implements ActivitiesModule_ContributesUserInfoActivity.UserInfoActivitySubcomponent {
    private final Provider<UserInfoViewModel> providesViewModelProvider;

    private UserInfoActivitySubcomponentImpl(UserInfoActivity arg0) {
      UserInfoModule userInfoModule = new UserInfoModule();
      // Each get() calls the module method directly with the current singletons and returns the
      // module's result unchanged.
      Provider<UserInfoDataSourceRepository> providesRepositoryProvider = () -> userInfoModule.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get());
      Provider<UserInfoActionProcessorHolder> providesActionProcessorHolderProvider = () -> userInfoModule.providesActionProcessorHolder(providesRepositoryProvider.get(), provideSchedulerProvider.get());
      // arg0 is captured from the constructor, so the view model always belongs to the activity
      // that was passed to create.
      this.providesViewModelProvider = () -> userInfoModule.providesViewModel(arg0, providesActionProcessorHolderProvider.get());
    }

    @Override
    public void inject(UserInfoActivity arg0) {
      // Injection goes through UserInfoActivity_MembersInjector with the lambda provider chain.
      UserInfoActivity_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class ContainerFragmentSubcomponentImpl implements FragmentsModule_ContributesContainerFragment.ContainerFragmentSubcomponent {
    private final Provider<ContainerViewModel> providesViewModelProvider;

    private ContainerFragmentSubcomponentImpl(ContainerFragment arg0) {
      ContainerModule containerModule = new ContainerModule();
      // Mixes lambda providers for the repository and holder with the generated view model
      // factory; that factory needs only a Provider, so either form fits.
      Provider<ContainerDataSourceRepository> providesRepositoryProvider = () -> containerModule.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get());
      Provider<ContainerActionProcessorHolder> providesActionProcessorHolderProvider = () -> containerModule.providesActionProcessorHolder(providesRepositoryProvider.get(), provideSchedulerProvider.get());
      // The fragment is wrapped with InstanceFactory, so the view model factory receives this
      // fragment instance.
      this.providesViewModelProvider = ContainerModule_ProvidesViewModelFactory.create(containerModule, InstanceFactory.create(arg0), providesActionProcessorHolderProvider);
    }

    @Override
    public void inject(ContainerFragment arg0) {
      ContainerFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class MeasureFragmentSubcomponentImpl implements FragmentsModule_ContributesMeasureFragment.MeasureFragmentSubcomponent {
    private final Provider<MeasureViewModel> providesViewModelProvider;

    private MeasureFragmentSubcomponentImpl(MeasureFragment arg0) {
      MeasureModule measureModule = new MeasureModule();
      // A lambda chain like UserInfo's: each get() of the view model provider creates a new holder
      // and repository through MeasureModule.
      Provider<MeasureDataSourceRepository> providesRepositoryProvider = () -> measureModule.providesChartRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get());
      Provider<MeasureActionProcessorHolder> providesActionProcessorHolderProvider = () -> measureModule.providesChartActionProcessorHolder(providesRepositoryProvider.get(), provideSchedulerProvider.get());
      this.providesViewModelProvider = () -> measureModule.providesViewModel(arg0, providesActionProcessorHolderProvider.get());
    }

    @Override
    public void inject(MeasureFragment arg0) {
      // The members injector receives the dispatcher reference and the lambda view model provider.
      MeasureFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class ChartFragmentSubcomponentImpl implements FragmentsModule_ContributesChartFragment.ChartFragmentSubcomponent {
    private final Provider<ChartViewModel> providesViewModelProvider;

    private ChartFragmentSubcomponentImpl(ChartFragment arg0) {
      ChartModule chartModule = new ChartModule();
      // The singleton providers themselves are passed, not their values, so services, schedulers
      // and database are fetched only when the view model is first requested.
      Provider<ChartDataSourceRepository> providesChartRepositoryProvider = ChartModule_ProvidesChartRepositoryFactory.create(chartModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<ChartActionProcessorHolder> providesChartActionProcessorHolderProvider = ChartModule_ProvidesChartActionProcessorHolderFactory.create(chartModule, providesChartRepositoryProvider, provideSchedulerProvider);
      // The chart view model factory receives this fragment through InstanceFactory and the holder
      // provider above.
      this.providesViewModelProvider = ChartModule_ProvidesViewModelFactory.create(chartModule, InstanceFactory.create(arg0), providesChartActionProcessorHolderProvider);
    }

    @Override
    public void inject(ChartFragment arg0) {
      ChartFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class GroupSettingActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupSettingActivity.GroupSettingActivitySubcomponent {
    private final Provider<GroupSettingViewModel> providesViewModelProvider;

    private GroupSettingActivitySubcomponentImpl(GroupSettingActivity arg0) {
      GroupSettingActivityModule groupSettingActivityModule = new GroupSettingActivityModule();
      // Same constructor-built chain as the splash subcomponent, using GroupSettingActivityModule
      // and the shared singletons.
      Provider<GroupSettingDataSourceRepository> providesRepositoryProvider = GroupSettingActivityModule_ProvidesRepositoryFactory.create(groupSettingActivityModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<GroupSettingActionProcessorHolder> providesActionProcessorHolderProvider = GroupSettingActivityModule_ProvidesActionProcessorHolderFactory.create(groupSettingActivityModule, providesRepositoryProvider, provideSchedulerProvider);
      // The view model is tied to the GroupSettingActivity passed to create.
      this.providesViewModelProvider = GroupSettingActivityModule_ProvidesViewModelFactory.create(groupSettingActivityModule, InstanceFactory.create(arg0), providesActionProcessorHolderProvider);
    }

    @Override
    public void inject(GroupSettingActivity arg0) {
      GroupSettingActivity_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class GroupTransferActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupTransferActivity.GroupTransferActivitySubcomponent {
    private final Provider<GroupTransferViewModel> providesViewModelProvider;

    private GroupTransferActivitySubcomponentImpl(GroupTransferActivity arg0) {
      GroupTransferActivityModule groupTransferActivityModule = new GroupTransferActivityModule();
      // Same constructor-built chain, using GroupTransferActivityModule and the shared singletons.
      Provider<GroupTransferDataSourceRepository> providesRepositoryProvider = GroupTransferActivityModule_ProvidesRepositoryFactory.create(groupTransferActivityModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<GroupTransferActionProcessorHolder> providesActionProcessorHolderProvider = GroupTransferActivityModule_ProvidesActionProcessorHolderFactory.create(groupTransferActivityModule, providesRepositoryProvider, provideSchedulerProvider);
      // The view model is tied to the GroupTransferActivity passed to create.
      this.providesViewModelProvider = GroupTransferActivityModule_ProvidesViewModelFactory.create(groupTransferActivityModule, InstanceFactory.create(arg0), providesActionProcessorHolderProvider);
    }

    @Override
    public void inject(GroupTransferActivity arg0) {
      GroupTransferActivity_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class GroupMemberActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupMemberActivity.GroupMemberActivitySubcomponent {
    /**
     * The constructor keeps nothing, and all work happens in inject, so each inject call creates a
     * new module, repository, holder and view model.
     */
    private GroupMemberActivitySubcomponentImpl(GroupMemberActivity arg0) {
    }

    @Override
    public void inject(GroupMemberActivity arg0) {
      GroupMemberModule module = new GroupMemberModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // Built inside out: the repository first, then the holder from it and the scheduler, then
      // the view model from the activity and the holder.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class GroupCreateActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupCreateActivity.GroupCreateActivitySubcomponent {
    private GroupCreateActivitySubcomponentImpl(GroupCreateActivity arg0) {
    }

    @Override
    public void inject(GroupCreateActivity arg0) {
      // A new GroupCreateModule on each inject call; nothing is kept between calls.
      GroupCreateModule module = new GroupCreateModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // Same inside-out order: repository, then processor holder, then view model for this
      // activity.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class ClassTestFragmentSubcomponentImpl implements FragmentsModule_ContributesClassTestFragment.ClassTestFragmentSubcomponent {
    private ClassTestFragmentSubcomponentImpl(ClassTestFragment arg0) {
    }

    @Override
    public void inject(ClassTestFragment arg0) {
      // TestResultModule supplies the chain for ClassTestFragment, built fresh on each inject
      // call.
      TestResultModule module = new TestResultModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // The repository receives the shared services, schedulers and database; the holder and view
      // model follow from it for this fragment.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class MineFragmentSubcomponentImpl implements FragmentsModule_ContributesMineFragment.MineFragmentSubcomponent {
    private MineFragmentSubcomponentImpl(MineFragment arg0) {
    }

    @Override
    public void inject(MineFragment arg0) {
      // MineFragment has no module of its own. Its repository wraps new DeviceMgr and AccountMgr
      // repositories, each made from a fresh module and fed the same ServiceManager, scheduler and
      // database singletons.
      MineDataSourceRepository repository = new MineDataSourceRepository(new DeviceMgrModule().providesRepository(
          provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), new AccountMgrModule().providesRepository(
          provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()));
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // ViewModelProviders returns the MineViewModel already held in the fragment's store if there
      // is one, and only otherwise builds it through MineViewModelFactory. The holder made here is
      // used only in the second case.
      arg0.mViewModel = ViewModelProviders.of(arg0, new MineViewModelFactory(new MineActionProcessorHolder(repository, provideSchedulerProvider.get()))).get(MineViewModel.class);
    }
  }

  private final class MedalFragmentSubcomponentImpl implements FragmentsModule_ContributesMedalFragment.MedalFragmentSubcomponent {
    private final Provider<MedalViewModel> providesViewModelProvider;

    /**
     * Lambda-built chain; the medal repository takes only services and schedulers, with no
     * database.
     */
    private MedalFragmentSubcomponentImpl(MedalFragment arg0) {
      MedalModule medalModule = new MedalModule();
      Provider<MedalDataSourceRepository> providesRepositoryProvider = () -> medalModule.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get());
      Provider<MedalActionProcessorHolder> providesActionProcessorHolderProvider = () -> medalModule.providesActionProcessorHolder(providesRepositoryProvider.get(), provideSchedulerProvider.get());
      this.providesViewModelProvider = () -> medalModule.providesViewModel(arg0, providesActionProcessorHolderProvider.get());
    }

    @Override
    public void inject(MedalFragment arg0) {
      // The members injector receives the dispatcher reference and the lambda view model provider.
      MedalFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class SkipModeActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipModeActivity.SkipModeActivitySubcomponent {
    private SkipModeActivitySubcomponentImpl(SkipModeActivity arg0) {
    }

    @Override
    public void inject(SkipModeActivity arg0) {
      // A new SkipModeModule and chain on every inject call, since the constructor keeps nothing.
      SkipModeModule module = new SkipModeModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // The repository gets the shared services, schedulers and database; the holder then wraps it
      // with the same scheduler provider.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class DeviceScanActivitySubcomponentImpl implements ActivitiesModule_ContributesDeviceScanActivity.DeviceScanActivitySubcomponent {
    private DeviceScanActivitySubcomponentImpl(DeviceScanActivity arg0) {
    }

    @Override
    public void inject(DeviceScanActivity arg0) {
      // A new DeviceScanModule and chain on every inject call.
      DeviceScanModule module = new DeviceScanModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // Same inside-out build as the other inline subcomponents, ending in a view model for this
      // activity.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class AccountMgrFragmentSubcomponentImpl implements FragmentsModule_ContributesAccountMgrFragment.AccountMgrFragmentSubcomponent {
    private final Provider<AccountMgrViewModel> providesViewModelProvider;

    private AccountMgrFragmentSubcomponentImpl(AccountMgrFragment arg0) {
      AccountMgrModule accountMgrModule = new AccountMgrModule();
      // Providers are passed, not values, so nothing is fetched until the view model provider is
      // first used.
      Provider<AccountMgrDataSourceRepository> providesRepositoryProvider = AccountMgrModule_ProvidesRepositoryFactory.create(accountMgrModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<AccountMgrActionProcessorHolder> providesProcessorHolderProvider = AccountMgrModule_ProvidesProcessorHolderFactory.create(accountMgrModule, providesRepositoryProvider, provideSchedulerProvider);
      // The AccountMgr view model factory receives this fragment through InstanceFactory and the
      // processor holder provider.
      this.providesViewModelProvider = AccountMgrModule_ProvidesViewModelFactory.create(accountMgrModule, InstanceFactory.create(arg0), providesProcessorHolderProvider);
    }

    @Override
    public void inject(AccountMgrFragment arg0) {
      AccountMgrFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  /**
   * Implements no subcomponent interface; the lambda registered for PswModifyActivity returns this
   * inject method as the injector.
   */
  private final class PswModifyActivitySubcomponentImpl {
    private void inject(PswModifyActivity arg0) {
      PswModifyModule module = new PswModifyModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // This repository takes services and schedulers only, with no database; a new module and
      // chain are made on each call.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get()), provideSchedulerProvider.get()));
    }
  }

  /**
   * Implements no subcomponent interface; the lambda registered for AccountDelActivity returns
   * this inject method as the injector.
   */
  private final class AccountDelActivitySubcomponentImpl {
    private void inject(AccountDelActivity arg0) {
      AccountDelModule module = new AccountDelModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // Repository from the shared services, schedulers and database, then the holder, then the
      // view model for this activity.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class FeedBackActivitySubcomponentImpl implements ActivitiesModule_ContributesFeedBackActivity.FeedBackActivitySubcomponent {
    private final Provider<FeedBackViewModel> providesViewModelProvider;

    private FeedBackActivitySubcomponentImpl(FeedBackActivity arg0) {
      FeedBackActivityModule feedBackActivityModule = new FeedBackActivityModule();
      // Same constructor-built chain as the splash subcomponent, using FeedBackActivityModule and
      // the shared singletons.
      Provider<FeedBackDataSourceRepository> providesRepositoryProvider = FeedBackActivityModule_ProvidesRepositoryFactory.create(feedBackActivityModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<FeedBackActionProcessorHolder> providesActionProcessorHolderProvider = FeedBackActivityModule_ProvidesActionProcessorHolderFactory.create(feedBackActivityModule, providesRepositoryProvider, provideSchedulerProvider);
      // The view model is tied to the FeedBackActivity passed to create.
      this.providesViewModelProvider = FeedBackActivityModule_ProvidesViewModelFactory.create(feedBackActivityModule, InstanceFactory.create(arg0), providesActionProcessorHolderProvider);
    }

    @Override
    public void inject(FeedBackActivity arg0) {
      FeedBackActivity_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class AboutActivitySubcomponentImpl implements ActivitiesModule_ContributesAboutActivity.AboutActivitySubcomponent {
    private AboutActivitySubcomponentImpl(AboutActivity arg0) {
    }

    @Override
    public void inject(AboutActivity arg0) {
      AboutModule module = new AboutModule();
      arg0.androidInjector = dispatchingAndroidInjectorOfObject();
      // The about repository needs only the service manager, while its holder still takes the
      // shared scheduler provider.
      arg0.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(
          module.providesRepository(provideServiceManagerProvider.get()), provideSchedulerProvider.get()));
    }
  }

  private final class DeviceMgrFragmentSubcomponentImpl implements FragmentsModule_ContributesDeviceMgrFragment.DeviceMgrFragmentSubcomponent {
    private final Provider<DeviceMgrViewModel> providesViewModelProvider;

    @SuppressWarnings("unchecked")
    private DeviceMgrFragmentSubcomponentImpl(DeviceMgrFragment arg0) {
      DeviceMgrModule deviceMgrModule = new DeviceMgrModule();
      // Same provider-passing chain as AccountMgr, using DeviceMgrModule.
      Provider<DeviceMgrDataSourceRepository> providesRepositoryProvider = DeviceMgrModule_ProvidesRepositoryFactory.create(deviceMgrModule, provideServiceManagerProvider, provideSchedulerProvider, provideUserDatabaseProvider);
      Provider<DeviceMgrActionProcessorHolder> providesProcessorHolderProvider = DeviceMgrModule_ProvidesProcessorHolderFactory.create(deviceMgrModule, providesRepositoryProvider, provideSchedulerProvider);
      // The DeviceMgr view model factory receives this fragment and the processor holder provider.
      this.providesViewModelProvider = DeviceMgrModule_ProvidesViewModelFactory.create(deviceMgrModule, InstanceFactory.create(arg0), providesProcessorHolderProvider);
    }

    @Override
    public void inject(DeviceMgrFragment arg0) {
      DeviceMgrFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }

  private final class SettingFragmentSubcomponentImpl implements FragmentsModule_ContributesSettingFragment.SettingFragmentSubcomponent {
    private final Provider<SettingViewModel> providesViewModelProvider;

    private SettingFragmentSubcomponentImpl(SettingFragment arg0) {
      SettingModule settingModule = new SettingModule();
      // Plain lambdas: each get() calls SettingModule directly with the current singletons.
      Provider<SettingDataSourceRepository> providesRepositoryProvider = () -> settingModule.providesRepository(provideServiceManagerProvider.get(), provideSchedulerProvider.get(), provideUserDatabaseProvider.get());
      Provider<SettingActionProcessorHolder> providesActionProcessorHolderProvider = () -> settingModule.providesActionProcessorHolder(providesRepositoryProvider.get(), provideSchedulerProvider.get());
      // The fragment is captured from the constructor, so the view model belongs to the instance
      // passed to create.
      this.providesViewModelProvider = () -> settingModule.providesViewModel(arg0, providesActionProcessorHolderProvider.get());
    }

    @Override
    public void inject(SettingFragment arg0) {
      SettingFragment_MembersInjector.create(appComponent::dispatchingAndroidInjectorOfObject, providesViewModelProvider).injectMembers(arg0);
    }
  }
}
