/*
 * Wires the app-wide object graph and the per-screen injection. builder() requires an Application;
 * the constructor wraps it, and initialize() sets up cached providers for Retrofit, four services,
 * the service manager, the user database and the scheduler. The map method pairs each activity or
 * fragment class with a provider of its subcomponent factory.
 * getDispatchingAndroidInjectorOfObject() wraps that map and is handed to BaseApplication through
 * inject() and, by the subcomponent classes, to each screen. Those classes read appModule and the
 * three package-private providers directly, so every screen shares this component's singleton
 * instances.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.HrHelperActivity;
import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinPreviewActivity;
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAIVideoSetActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingConnectRestActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingEMOMSelectActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity;
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity;
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity;
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity;
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity;
import com.galvilio.norleRix.ui.share.detail_video.DetailDetailFragment;
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity;
import com.galvilio.norleRix.ui.tab.course.CourseDetailActivity;
import com.galvilio.norleRix.ui.tab.course.CourseActionDetailActivity;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeCityShareActivity;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedShareActivity;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAssessmentActivity;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityDetailActivity;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityListActivity;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicGoldenRabbitActivity;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingFragment;
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementDetailActivity;
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementShareDetailActivity;
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment;
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment;
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment;
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalDetailShareFragment;
import com.galvilio.norleRix.ui.share.template.fragment.ICAReportDateShareFragment;
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity;
import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeFragment;
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingAppStorageActivity;
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingSystemPermissionActivity;
import com.galvilio.norleRix.ui.tab.mine.setting.SettingVoiceBCActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity;
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateActivity;
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateShareActivity;
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportHistorySelectActivity;
import android.app.Application;

import app.api.SchedulerProvider;
import app.network2.DeviceService;
import app.network2.LoginService;
import app.network2.MetalService;
import app.network2.ServiceManager;
import app.network2.UserService;

import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.base.BaseApplication_MembersInjector;
import com.galvilio.norleRix.db.DataBase;

import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity;
import com.galvilio.norleRix.ui.SplashTwoActivity;
import com.galvilio.norleRix.ui.scan.DeviceBindHelpActivity;

import common.AppModule;

import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity;
import com.galvilio.norleRix.ui.email.EmailModifyStep2Activity;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The AppComponent as Dagger would generate it. Each screen's subcomponent lives in its own
 * *SubcomponentFactory file, so that a screen still out of the build leaves this file compiling.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Package-private so subcomponent classes can pass it to static AppModule_* factory methods, as
   * the DetailDetailFragment subcomponent does for its repository; it is the same instance given
   * to initialize().
   */
  final AppModule appModule;

  /**
   * Its get() always returns the Application handed to the builder; the user database provider
   * depends on it, so it must be assigned before initialize() runs.
   */
  final Provider<Application> applicationProvider;

  /**
   * Cached: Retrofit is built on the first get() and that one instance feeds all four service
   * providers below.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * The four service providers stay private because only the service manager provider consumes
   * them inside this class; each is cached, so repeated requests get one instance.
   */
  private Provider<UserService> provideUserServiceProvider;

  /**
   * Built from the shared Retrofit provider like the other services.
   */
  private Provider<LoginService> provideLoginServiceProvider;

  /**
   * Built from the shared Retrofit provider like the other services.
   */
  private Provider<DeviceService> provideDeviceServiceProvider;

  /**
   * Built from the shared Retrofit provider like the other services.
   */
  private Provider<MetalService> provideMetalServiceProvider;

  /**
   * Package-private and read by subcomponent classes at injection time; the first get() builds the
   * manager from the four services, and later calls return that same object.
   */
  Provider<ServiceManager> provideServiceManagerProvider;

  /**
   * Read by subcomponents to build repositories; created from the Application on the first get()
   * and cached for the life of this component.
   */
  Provider<DataBase> provideUserDatabaseProvider;

  /**
   * A subcomponent may call get() on this more than once during one injection and receives the
   * same instance each time.
   */
  Provider<SchedulerProvider> provideSchedulerProvider;

  /**
   * Private: callers go through builder(), which supplies a new AppModule and has already rejected
   * a null Application.
   */
  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
    // InstanceFactory adapts the given object to a Provider whose get() returns it unchanged; this
    // must be set before initialize(), which reads it for the database provider.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Only builds the provider chains; no Retrofit, service, database or scheduler object is
    // created until something first calls get().
    initialize(appModuleParam);
  }

  /**
   * Returns a fresh builder; application(...) must be called on it before build().
   */
  public static AppComponent.Builder builder() {
    // Each call gives an independent builder, and each build() gives a separate component.
    return new Builder();
  }

  /**
   * One put per activity and fragment in the build, keyed by its class, with its
   * *SubcomponentFactory.provider(this); a screen comes in with its line.
   */
  Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // Each call builds a new map. For example, injecting a CourseListActivity finds
    // CourseListActivity.class here and calls get() on
    // CourseListActivitySubcomponentFactory.provider(this), which makes a new factory.
    // create(activity) and inject(activity) then run on the new subcomponent. Lookup is by the
    // object's exact class, so a subclass does not match its parent's key, and a class with no
    // entry cannot be injected through this map. Some entries come from static methods of
    // TrainingSubcomponentFactories instead of a per-screen provider(), with the same Provider
    // type. The 8 only sets the builder's starting capacity.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8)
        .put(DeviceBindHelpActivity.class, DeviceBindHelpActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.scan.DeviceBindActivity.class, DeviceBindActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.scan.DeviceScanActivity.class, DeviceScanActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity.class, DeviceDetailActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerFragment.class, DeviceManagerFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.device.DeviceOTAActivity.class, DeviceOTAActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherClassActivity.class, BindTogetherClassActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherDeviceActivity.class, BindTogetherDeviceActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherStudentActivity.class, BindTogetherStudentActivitySubcomponentFactory.provider(this))
        .put(LoginWatchConfirmActivity.class, LoginWatchConfirmActivitySubcomponentFactory.provider(this))
        .put(SplashTwoActivity.class, SplashTwoActivitySubcomponentFactory.provider(this))
        .put(EmailModifyStep1Activity.class, EmailModifyStep1ActivitySubcomponentFactory.provider(this))
        .put(EmailModifyStep2Activity.class, EmailModifyStep2ActivitySubcomponentFactory.provider(this))
        .put(ChallengeCityShareActivity.class, ChallengeCityShareActivitySubcomponentFactory.provider(this))
        .put(ChallengeSpeedShareActivity.class, ChallengeSpeedShareActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareNewActivity.class, ChallengeShareNewActivitySubcomponentFactory.provider(this))
        .put(DynamicChallengeAssessmentActivity.class, DynamicChallengeAssessmentActivitySubcomponentFactory.provider(this))
        .put(DynamicChallengeCityListActivity.class, DynamicChallengeCityListActivitySubcomponentFactory.provider(this))
        .put(DynamicChallengeCityDetailActivity.class, DynamicChallengeCityDetailActivitySubcomponentFactory.provider(this))
        .put(AchievementDetailActivity.class, AchievementDetailActivitySubcomponentFactory.provider(this))
        .put(AchievementShareDetailActivity.class, AchievementShareDetailActivitySubcomponentFactory.provider(this))
        .put(DynamicGoldenRabbitActivity.class, DynamicGoldenRabbitActivitySubcomponentFactory.provider(this))
        .put(DynamicRankingFragment.class, DynamicRankingFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.achievement.AchievementFragment.class, AchievementFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.rank.RankingFragment.class, RankingFragmentSubcomponentFactory.provider(this))
        .put(ICAMedalChallengeCityShareFragment.class, ICAMedalChallengeCityShareFragmentSubcomponentFactory.provider(this))
        .put(ICAMedalChallengeDuanShareFragment.class, ICAMedalChallengeDuanShareFragmentSubcomponentFactory.provider(this))
        .put(ICAMedalChallengeMasterShareFragment.class, ICAMedalChallengeMasterShareFragmentSubcomponentFactory.provider(this))
        .put(ICAMedalDetailShareFragment.class, ICAMedalDetailShareFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment.class, ICADetailShareFragmentSubcomponentFactory.provider(this))
        .put(ICAShareTemplateActivity.class, ICAShareTemplateActivitySubcomponentFactory.provider(this))
        .put(ICAShareCustomizeFragment.class, ICAShareCustomizeFragmentSubcomponentFactory.provider(this))
        .put(ICAReportDateShareFragment.class, ICAReportDateShareFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.main.MeasureNewFragment.class, MeasureNewFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.ContainerFragment.class, ContainerFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment.class, MineNewFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity.class, AccountInputPswActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.ActiveSendCodeActivity.class, ActiveSendCodeActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.account.AccountBackStep1Activity.class, AccountBackStep1ActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.account.AccountBackStep2Activity.class, AccountBackStep2ActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.account.AccountBackStep3Activity.class, AccountBackStep3ActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.account.AccountBackStep4Activity.class, AccountBackStep4ActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.bindthird.BindThirdAccountActivity.class, BindThirdAccountActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity.class, InsideBindAccountActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.inside.InsideActiveSendCodeActivity.class, InsideActiveSendCodeActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity.class, InsideBindAccountInputPswActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.BindAccountActivity.class, BindAccountActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.BindAccountVerifyCodeActivity.class, BindAccountVerifyCodeActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity.class, ChallengeActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity.class, ChallengeNewActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity.class, ChallengeSpeedEnduranceLevelActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity.class, ChallengeSpeedLevelActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.chart.ChartNewFragment.class, ChartNewFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.account.AccountMgrFragment.class, AccountMgrFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicAchievementFragment.class, DynamicAchievementFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeFragment.class, DynamicChallengeFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicFragment.class, DynamicFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalDetailActivity.class, DynamicMedalDetailActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalActivity.class, DynamicMedalActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalFragment.class, DynamicMedalFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingActivity.class, DynamicRankingActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandShareActivity.class, ICAPromotionWellandShareActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity.class, ForgetPswActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.login.LoginMsgActivity.class, LoginMsgActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.login.LoginNewActivity.class, LoginNewActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.modify.PswModifyActivity.class, PswModifyActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.modify.ModifyPasswordActivity.class, ModifyPasswordActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity.class, RegisterNewActivitySubcomponentFactory.provider(this))
        .put(MineSettingAppStorageActivity.class, MineSettingAppStorageActivitySubcomponentFactory.provider(this))
        .put(MineSettingSystemPermissionActivity.class, MineSettingSystemPermissionActivitySubcomponentFactory.provider(this))
        .put(SettingVoiceBCActivity.class, SettingVoiceBCActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.TestVoiceActivity.class, TestVoiceActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.fitbit.FitbitActivity.class, FitbitActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.HUAWEIHealthActivity.class, HUAWEIHealthActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity.class, MineSettingActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.setting.SettingFragment.class, SettingFragmentSubcomponentFactory.provider(this))
        .put(SkipBCGuideChallengeActivity.class, SkipBCGuideChallengeActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.del.AccountDelActivity.class, AccountDelActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.group.transfer.GroupTransferActivity.class, GroupTransferActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.group.create.GroupCreateActivity.class, GroupCreateActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.group.setting.GroupSettingActivity.class, GroupSettingActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.test.ClassTestFragment.class, ClassTestFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.feedback.FeedbackNewActivity.class, FeedbackNewActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.forget.ResetPswActivity.class, ResetPswActivitySubcomponentFactory.provider(this))
        .put(HrHelperActivity.class, HrHelperActivitySubcomponentFactory.provider(this))
        .put(ICAThemeSkinPreviewActivity.class, ICAThemeSkinPreviewActivitySubcomponentFactory.provider(this))
        .put(SkipAIVideoSetActivity.class, SkipAIVideoSetActivitySubcomponentFactory.provider(this))
        .put(SkipModeNewActivity.class, SkipModeNewActivitySubcomponentFactory.provider(this))
        .put(DetailVideoActivity.class, DetailVideoActivitySubcomponentFactory.provider(this))
        .put(DetailDetailFragment.class, DetailDetailFragmentSubcomponentFactory.provider(this))
        .put(SkipAiSkipActivity.class, SkipAiSkipActivitySubcomponentFactory.provider(this))
        .put(SkipModeTrainingSelectActivity.class, SkipModeTrainingSelectActivitySubcomponentFactory.provider(this))
        .put(SkipModeTrainingSkipActivity.class, TrainingSubcomponentFactories.skipModeTrainingSkip(this))
        .put(SkipModeTrainingConnectRestActivity.class, TrainingSubcomponentFactories.skipModeTrainingConnectRest(this))
        .put(SkipModeTrainingEMOMSelectActivity.class, TrainingSubcomponentFactories.skipModeTrainingEMOMSelect(this))
        .put(SkipBCTrainingSkipActivity.class, TrainingSubcomponentFactories.skipBCTrainingSkip(this))
        .put(SkipBCGuideActivity.class, TrainingSubcomponentFactories.skipBCGuide(this))
        .put(com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCSkipActivity.class, TrainingSubcomponentFactories.skipBCSkip(this))
        .put(com.galvilio.norleRix.ui.share.DetailShareNewActivity.class, DetailShareNewActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.share.DetailNewActivity.class, DetailNewActivitySubcomponentFactory.provider(this))
        .put(SkipFixedTrainingListActivity.class, SkipFixedTrainingListActivitySubcomponentFactory.provider(this))
        .put(SkipFixedTrainingDetailActivity.class, TrainingSubcomponentFactories.skipFixedTrainingDetail(this))
        .put(SkipTrainingS2SelectActivity.class, SkipTrainingS2SelectActivitySubcomponentFactory.provider(this))
        .put(SkipS2TrainingSkipActivity.class, SkipS2TrainingSkipActivitySubcomponentFactory.provider(this))
        .put(SkipS2TrainingRestActivity.class, TrainingSubcomponentFactories.skipS2TrainingRest(this))
        .put(CourseDetailActivity.class, TrainingSubcomponentFactories.courseDetail(this))
        .put(CourseActionDetailActivity.class, TrainingSubcomponentFactories.courseActionDetail(this))
        .put(com.galvilio.norleRix.ui.tab.course.CourseSkipActivity.class, CourseSkipActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.course.CourseListActivity.class, CourseListActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity.class, ICAUserInfoEditActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.userinfo.UserInfoActivity.class, UserInfoActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.email.EmailBindActivity.class, EmailBindActivitySubcomponentFactory.provider(this))
        .put(ICAReportDateActivity.class, ICAReportDateActivitySubcomponentFactory.provider(this))
        .put(ICAReportDateShareActivity.class, ICAReportDateShareActivitySubcomponentFactory.provider(this))
        .put(ICAReportHistorySelectActivity.class, ICAReportHistorySelectActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.share.checkin.ICACheckInDataActivity.class, ICACheckInDataActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.share.checkin.ICACheckInDataShareActivity.class, ICACheckInDataShareActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.share.template.fragment.ICACheckInDataShareFragment.class, ICACheckInDataShareFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.share.template.fragment.ICAStatisticTotalShareFragment.class, ICAStatisticTotalShareFragmentSubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinActivity.class, ICAThemeSkinActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.tab.mine.mine.MineStatisticTotalShareActivity.class, MineStatisticTotalShareActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.samsung.SamsungActivity.class, SamsungActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.health_connect.ICAFHealthConnectActivity.class, ICAFHealthConnectActivitySubcomponentFactory.provider(this))
        .put(com.galvilio.norleRix.ui.google.GoogleFitActivity.class, GoogleFitActivitySubcomponentFactory.provider(this))
        .build();
  }

  /**
   * A new DispatchingAndroidInjector over the same map on each call, as the generated code hands
   * one to the application and to every InjectionActivity and InjectionFragment.
   */
  DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // The class-keyed map is the only source of factories, since the string-keyed map passed
    // second is empty; each call also rebuilds the class map through the method above.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // DoubleCheck wraps each factory, so the first get() builds the object and every later call,
    // on any thread, returns that cached object.
    this.provideRetrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModuleParam));
    // Each service factory receives the Retrofit provider, not a Retrofit object, so Retrofit is
    // built only when a service is first requested.
    this.provideUserServiceProvider = DoubleCheck.provider(AppModule_ProvideUserServiceFactory.create(appModuleParam, provideRetrofitProvider));
    // Same pattern as the user service: shares the one cached Retrofit.
    this.provideLoginServiceProvider = DoubleCheck.provider(AppModule_ProvideLoginServiceFactory.create(appModuleParam, provideRetrofitProvider));
    this.provideDeviceServiceProvider = DoubleCheck.provider(AppModule_ProvideDeviceServiceFactory.create(appModuleParam, provideRetrofitProvider));
    this.provideMetalServiceProvider = DoubleCheck.provider(AppModule_ProvideMetalServiceFactory.create(appModuleParam, provideRetrofitProvider));
    // Must follow the four service assignments above, or it would capture null providers; its
    // first get() pulls each service, and each service pulls Retrofit.
    this.provideServiceManagerProvider = DoubleCheck.provider(AppModule_ProvideServiceManagerFactory.create(appModuleParam, provideUserServiceProvider, provideLoginServiceProvider, provideDeviceServiceProvider, provideMetalServiceProvider));
    // Depends only on applicationProvider, which the constructor sets before calling initialize().
    this.provideUserDatabaseProvider = DoubleCheck.provider(AppModule_ProvideUserDatabaseFactory.create(appModuleParam, applicationProvider));
    // Takes no other provider, so its place in this order does not matter.
    this.provideSchedulerProvider = DoubleCheck.provider(AppModule_ProvideSchedulerProviderFactory.create(appModuleParam));
  }

  /**
   * The one injection this component performs directly; screens are injected through their
   * subcomponents instead.
   */
  @Override
  public void inject(BaseApplication application) {
    // Returns nothing; the helper's return value is dropped.
    injectBaseApplication(application);
  }

  private BaseApplication injectBaseApplication(BaseApplication instance) {
    // The application receives an injector built from a fresh map at this moment; each screen's
    // subcomponent passes on its own injector instance later.
    BaseApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Collects the Application before build(); private, so it is reached only through builder().
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called; build() checks it.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null argument throws NullPointerException right away rather than at build(); calling
      // again replaces the earlier value.
      this.application = Preconditions.checkNotNull(application);
      // Returns itself so calls can be chained.
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming Application when application(...) was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // The AppModule is always created here with no arguments, so each built component has its
      // own module and its own set of cached singletons.
      return new DaggerAppComponent(new AppModule(), application);
    }
  }
}
