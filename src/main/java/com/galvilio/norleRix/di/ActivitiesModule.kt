/*
 * Registers, through Dagger's Android extension, one injector for each listed Activity so that
 * screen can have its injected fields filled. Each abstract method is read only by the annotation
 * processor. For every method it generates a subcomponent for the return type, installs the
 * modules named in the annotation, and binds that subcomponent's factory into a map keyed by the
 * Activity class. When injection is requested for one of these activities, the dispatching
 * injector looks up that class in the map, builds a fresh subcomponent, and injects from it and
 * from whatever the parent component supplies. The class is never instantiated and its methods are
 * never called.
 */
package com.galvilio.norleRix.di

import com.galvilio.norleRix.ui.account.AccountBackStep1Module
import accountinput.AccountInputPswModule
import app.accountdel.AccountDelModule
import app.account.flow.EmailBindModule
import app.account.flow.EmailModifyStep1Module
import app.account.flow.EmailModifyStep2Module
import app.actions.DeviceMgrProviders
import app.actions.DeviceOtaActivityProvider
import app.devicebind.DeviceScanModule
import app.devicebind.DeviceScanModule2
import app.di.DynamicRankingActivityModule
import app.di.device.BindTogetherClassModule
import app.di.device.BindTogetherDeviceModule
import app.di.device.BindTogetherStudentModule
import app.di.factories.TestResultModule
import app.di.factory.GroupTransferModule
import app.di.medal.ChallengeModule
import app.di.medal.ChallengeNewModule
import app.di.medal.ChallengeSpeedEnduranceLevelModule
import app.di.medal.ChallengeSpeedLevelActivityModule
import app.di.providers.GroupMemberModule
import app.di.skip.CourseActionDetailModule
import app.di.skip.CourseDetailModule
import app.di.skip.CourseListModule
import app.di.skip.CourseSkipModule
import app.di.skipmode.SkipAiSkipModule
import app.di.viewmodel.UserInfoModule
import app.di3.FitbitModule
import app.feedback2.FeedbackModule
import app.groupsetting.GroupSettingModule
import app.inject2.ResetPswModule
import app.login.LoginModule
import app.login.LoginModule2
import app.login.LoginModule3
import app.modify.di.PswModifyModule
import app.setting.MineSettingModule
import app.setting.SettingModule2
import app.skip.di.SkipS2RestModule
import app.skip.di.SkipS2TrainingSkipModule
import app.skip.di.SkipTrainingS2SelectModule
import app.skipmode.di.SkipModule
import app.skipmode.di.SkipTrainingModule
import di.factory.GoogleFitModule
import group.create.GroupCreateModule
import mode.di.FixedTrainingModule
import fixedtraining.FreeModeModule
import common.AppModule

import com.galvilio.norleRix.ui.HUAWEIHealthActivity
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.ui.TestNewActivity
import com.galvilio.norleRix.ui.TestVoiceActivity
import com.galvilio.norleRix.ui.account.AccountBackStep1Activity
import com.galvilio.norleRix.ui.account.AccountBackStep2Activity
import com.galvilio.norleRix.ui.account.AccountBackStep3Activity
import com.galvilio.norleRix.ui.account.AccountBackStep4Activity
import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity
import com.galvilio.norleRix.ui.bindaccount.ActiveSendCodeActivity
import com.galvilio.norleRix.ui.bindaccount.BindAccountActivity
import com.galvilio.norleRix.ui.bindaccount.BindAccountVerifyCodeActivity
import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity
import com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity
import com.galvilio.norleRix.ui.bindaccount.bindthird.BindThirdAccountActivity
import com.galvilio.norleRix.ui.bindaccount.inside.InsideActiveSendCodeActivity
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity
import com.galvilio.norleRix.ui.del.AccountDelActivity
import com.galvilio.norleRix.ui.email.EmailBindActivity
import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity
import com.galvilio.norleRix.ui.email.EmailModifyStep2Activity
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import com.galvilio.norleRix.ui.fitbit.FitbitActivity
import com.galvilio.norleRix.ui.forget.ResetPswActivity
import com.galvilio.norleRix.ui.google.GoogleFitActivity
import com.galvilio.norleRix.ui.group.create.GroupCreateActivity
import com.galvilio.norleRix.ui.group.member.GroupMemberActivity
import com.galvilio.norleRix.ui.group.setting.GroupSettingActivity
import com.galvilio.norleRix.ui.group.test.TestResultActivity
import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivity
import com.galvilio.norleRix.ui.health_connect.ICAFHealthConnectActivity
import com.galvilio.norleRix.ui.login.LoginMsgActivity
import com.galvilio.norleRix.ui.login.LoginNewActivity
import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeEmomModule
import com.galvilio.norleRix.ui.mode.free.SkipModeModule
import com.galvilio.norleRix.ui.mode.free.SkipModeModule2
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewModule
import com.galvilio.norleRix.ui.mode.free.SkipModeSkipModule
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingConnectRestActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingEMOMSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestModule
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectModule
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeWanActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeWanModule
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCSkipActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity
import com.galvilio.norleRix.ui.modify.ModifyPasswordActivity
import com.galvilio.norleRix.ui.modify.PswModifyActivity
import com.galvilio.norleRix.ui.permission.ICAPermissionConnectConditionActivity
import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity
import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity
import com.galvilio.norleRix.ui.samsung.SamsungActivity
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.ui.scan.DeviceBindHelpActivity
import com.galvilio.norleRix.ui.scan.DeviceScanActivity
import com.galvilio.norleRix.ui.share.DetailNewActivity
import com.galvilio.norleRix.ui.share.DetailShareNewActivity
import com.galvilio.norleRix.ui.share.HrHelperActivity
import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataActivity
import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataShareActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.course.CourseActionDetailActivity
import com.galvilio.norleRix.ui.tab.course.CourseDetailActivity
import com.galvilio.norleRix.ui.tab.course.CourseListActivity
import com.galvilio.norleRix.ui.tab.course.CourseSkipActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAssessmentActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityDetailActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityListActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicGoldenRabbitActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalDetailActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingActivity
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementDetailActivity
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementShareDetailActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeCityShareActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareNewActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedShareActivity
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherClassActivity
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherDeviceActivity
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherStudentActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceOTAActivity
import com.galvilio.norleRix.ui.tab.mine.mine.MineStatisticTotalShareActivity
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateActivity
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateShareActivity
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportHistorySelectActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingAppStorageActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingSystemPermissionActivity
import com.galvilio.norleRix.ui.tab.mine.setting.SettingVoiceBCActivity
import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinActivity
import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinPreviewActivity
import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionRankingActivity
import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandActivity
import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandShareActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAIVideoSetActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Must be included in a component that also installs Dagger's Android injection module, which
 * declares the map the generated factories are added to; without it the dispatching injector
 * cannot be provided. Keeping every member abstract is required, because the processor only
 * accepts abstract methods with no parameters and a concrete return type here. An Activity that
 * asks for injection but has no method here fails at runtime with "no injector factory bound" for
 * its class.
 */
@Module
abstract class ActivitiesModule {
    /**
     * The return type alone decides which Activity is registered; the method name only shapes the
     * generated class name, ActivitiesModule_ContributeDetailNewActivity, so renaming it changes
     * generated code but not behaviour. No scope annotation is placed on any method here, so every
     * generated subcomponent is unscoped and a scoped binding inside a listed module would be
     * rejected at compile time.
     */
    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributeDetailNewActivity(): DetailNewActivity

    /**
     * AppModule is the module listed for the screens that have no dedicated one. Each listing
     * installs it in a separate generated subcomponent, so this share screen builds its own
     * AppModule-provided objects rather than receiving those built for the detail screen above.
     */
    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributeDetailShareNewActivity(): DetailShareNewActivity

    /**
     * One module backs all four account-back steps. Each step's subcomponent therefore offers the
     * same set of binding types, though each step gets its own instances because every injection
     * call builds a new subcomponent.
     */
    @ContributesAndroidInjector(modules = [AccountBackStep1Module::class])
    abstract fun contributesAccountBackStep1Activity(): AccountBackStep1Activity

    /**
     * Step two declares nothing of its own, so any binding added to or removed from
     * AccountBackStep1Module changes what this screen can inject as well.
     */
    @ContributesAndroidInjector(modules = [AccountBackStep1Module::class])
    abstract fun contributesAccountBackStep2Activity(): AccountBackStep2Activity

    @ContributesAndroidInjector(modules = [AccountBackStep1Module::class])
    abstract fun contributesAccountBackStep3Activity(): AccountBackStep3Activity

    /**
     * If a later step needs a binding the first step does not, adding it to the shared module
     * makes it available to all four steps; a separate module would be needed to keep it from the
     * others.
     */
    @ContributesAndroidInjector(modules = [AccountBackStep1Module::class])
    abstract fun contributesAccountBackStep4Activity(): AccountBackStep4Activity

    /**
     * Account deletion draws its graph from AccountDelModule, so fields injected into
     * AccountDelActivity must be satisfiable there or by the parent component, otherwise
     * compilation fails with a missing binding.
     */
    @ContributesAndroidInjector(modules = [AccountDelModule::class])
    abstract fun contributesAccountDelActivity(): AccountDelActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesAchievementDetailActivity(): AchievementDetailActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesAchievementShareDetailActivity(): AchievementShareDetailActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesActiveSendCodeActivity(): ActiveSendCodeActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesBindAccountActivity(): BindAccountActivity

    /**
     * The method name mentions BindAccount but the return type is AccountInputPswActivity, and
     * only the return type is registered. Its bindings come from AccountInputPswModule, while the
     * inside-flow password screen further down uses AppModule.
     */
    @ContributesAndroidInjector(modules = [AccountInputPswModule::class])
    abstract fun contributesBindAccountInputPswActivity(): AccountInputPswActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesBindAccountVerifyCodeActivity(): BindAccountVerifyCodeActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesBindThirdAccountActivity(): BindThirdAccountActivity

    /**
     * The three bind-together screens each name a different module, so unlike the account-back
     * steps they do not share a binding set.
     */
    @ContributesAndroidInjector(modules = [BindTogetherClassModule::class])
    abstract fun contributesBindTogetherClassActivity(): BindTogetherClassActivity

    @ContributesAndroidInjector(modules = [BindTogetherDeviceModule::class])
    abstract fun contributesBindTogetherDeviceActivity(): BindTogetherDeviceActivity

    @ContributesAndroidInjector(modules = [BindTogetherStudentModule::class])
    abstract fun contributesBindTogetherStudentActivity(): BindTogetherStudentActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesChallengeCityShareActivity(): ChallengeCityShareActivity

    /**
     * The return type, ChallengeActivity, is what gets registered, so this generates an Activity
     * injector; the word in the method name has no effect on which injector kind is produced.
     */
    @ContributesAndroidInjector(modules = [ChallengeModule::class])
    abstract fun contributesChallengeFragment(): ChallengeActivity

    /**
     * The newer challenge screen has its own ChallengeNewModule, separate from ChallengeModule, so
     * changes to one of those modules do not reach the other screen.
     */
    @ContributesAndroidInjector(modules = [ChallengeNewModule::class])
    abstract fun contributesChallengeNewActivity(): ChallengeNewActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesChallengeShareNewActivity(): ChallengeShareNewActivity

    /**
     * Speed-endurance and speed-level screens use two distinct modules, and each must satisfy
     * every injected field of its own Activity.
     */
    @ContributesAndroidInjector(modules = [ChallengeSpeedEnduranceLevelModule::class])
    abstract fun contributesChallengeSpeedEnduranceLevelActivity(): ChallengeSpeedEnduranceLevelActivity

    @ContributesAndroidInjector(modules = [ChallengeSpeedLevelActivityModule::class])
    abstract fun contributesChallengeSpeedLevelActivity(): ChallengeSpeedLevelActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesChallengeSpeedShareActivity(): ChallengeSpeedShareActivity

    /**
     * Each course screen has a module of its own. Because every subcomponent is built anew per
     * injection, state kept by these bindings is not carried across screens unless the parent
     * component supplies it.
     */
    @ContributesAndroidInjector(modules = [CourseActionDetailModule::class])
    abstract fun contributesCourseActionDetailActivity(): CourseActionDetailActivity

    @ContributesAndroidInjector(modules = [CourseDetailModule::class])
    abstract fun contributesCourseDetailActivity(): CourseDetailActivity

    @ContributesAndroidInjector(modules = [CourseListModule::class])
    abstract fun contributesCourseListActivity(): CourseListActivity

    @ContributesAndroidInjector(modules = [CourseSkipModule::class])
    abstract fun contributesCourseSkipActivity(): CourseSkipActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDetailVideoActivity(): DetailVideoActivity

    /**
     * The device-bind screen uses DeviceScanModule2 while the scan screen below uses
     * DeviceScanModule. The two graphs are independent, so a binding added to one is not visible
     * in the other.
     */
    @ContributesAndroidInjector(modules = [DeviceScanModule2::class])
    abstract fun contributesDeviceBindActivity(): DeviceBindActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDeviceBindHelpActivity(): DeviceBindHelpActivity

    /**
     * Device detail gets its bindings from DeviceMgrProviders; the OTA screen next to it uses
     * DeviceOtaActivityProvider, a different module.
     */
    @ContributesAndroidInjector(modules = [DeviceMgrProviders::class])
    abstract fun contributesDeviceDetailActivity(): DeviceDetailActivity

    @ContributesAndroidInjector(modules = [DeviceOtaActivityProvider::class])
    abstract fun contributesDeviceOTAActivity(): DeviceOTAActivity

    @ContributesAndroidInjector(modules = [DeviceScanModule::class])
    abstract fun contributesDeviceScanActivity(): DeviceScanActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDynamicChallengeAssessmentActivity(): DynamicChallengeAssessmentActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDynamicChallengeCityDetailActivity(): DynamicChallengeCityDetailActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDynamicChallengeCityListActivity(): DynamicChallengeCityListActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDynamicGoldenRabbitActivity(): DynamicGoldenRabbitActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDynamicMedalActivity(): DynamicMedalActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesDynamicMedalDetailActivity(): DynamicMedalDetailActivity

    /**
     * Only the ranking screen among the dynamic-tab activities has a dedicated module; the others
     * listed nearby rely on AppModule.
     */
    @ContributesAndroidInjector(modules = [DynamicRankingActivityModule::class])
    abstract fun contributesDynamicRankingActivity(): DynamicRankingActivity

    /**
     * Email binding and the two email-modify steps each install their own module, so the steps do
     * not share instances through this graph.
     */
    @ContributesAndroidInjector(modules = [EmailBindModule::class])
    abstract fun contributesEmailBindActivity(): EmailBindActivity

    @ContributesAndroidInjector(modules = [EmailModifyStep1Module::class])
    abstract fun contributesEmailModifyStep1Activity(): EmailModifyStep1Activity

    @ContributesAndroidInjector(modules = [EmailModifyStep2Module::class])
    abstract fun contributesEmailModifyStep2Activity(): EmailModifyStep2Activity

    @ContributesAndroidInjector(modules = [FeedbackModule::class])
    abstract fun contributesFeedbackNewActivity(): FeedbackNewActivity

    /**
     * The Fitbit and Google Fit screens install FitbitModule and GoogleFitModule respectively,
     * while the Huawei and Samsung screens below use AppModule.
     */
    @ContributesAndroidInjector(modules = [FitbitModule::class])
    abstract fun contributesFitbitActivity(): FitbitActivity

    /**
     * The forget-password screen uses AppModule, whereas ResetPswActivity further down uses
     * ResetPswModule, so the two password-recovery screens draw from different graphs.
     */
    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesForgetPswActivity1(): ForgetPswActivity

    @ContributesAndroidInjector(modules = [GoogleFitModule::class])
    abstract fun contributesGoogleFitActivity(): GoogleFitActivity

    /**
     * Each group screen, for create, member, setting and transfer, names its own module, and none
     * of them shares one with another.
     */
    @ContributesAndroidInjector(modules = [GroupCreateModule::class])
    abstract fun contributesGroupCreateActivity(): GroupCreateActivity

    @ContributesAndroidInjector(modules = [GroupMemberModule::class])
    abstract fun contributesGroupMemberActivity(): GroupMemberActivity

    @ContributesAndroidInjector(modules = [GroupSettingModule::class])
    abstract fun contributesGroupSettingActivity(): GroupSettingActivity

    @ContributesAndroidInjector(modules = [GroupTransferModule::class])
    abstract fun contributesGroupTransferActivity(): GroupTransferActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesHUAWEIHealthActivity(): HUAWEIHealthActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesHrHelperActivity(): HrHelperActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICACheckInDataActivity(): ICACheckInDataActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICACheckInDataShareActivity(): ICACheckInDataShareActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAFHealthConnectActivity(): ICAFHealthConnectActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAPermissionConnectConditionActivity(): ICAPermissionConnectConditionActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAPromotionRankingActivity(): ICAPromotionRankingActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAPromotionWellandActivity(): ICAPromotionWellandActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAPromotionWellandShareActivity(): ICAPromotionWellandShareActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAReportDateActivity(): ICAReportDateActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAReportDateShareActivity(): ICAReportDateShareActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAReportHistorySelectActivity(): ICAReportHistorySelectActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAShareTemplateActivity(): ICAShareTemplateActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAThemeSkinActivity(): ICAThemeSkinActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesICAThemeSkinPreviewActivity(): ICAThemeSkinPreviewActivity

    /**
     * The user-info edit screen is the only ICA-prefixed screen here with a module other than
     * AppModule.
     */
    @ContributesAndroidInjector(modules = [UserInfoModule::class])
    abstract fun contributesICAUserInfoEditActivity(): ICAUserInfoEditActivity

    /**
     * The three inside-flow binding screens all use AppModule, unlike the outer account-input
     * password screen, which uses AccountInputPswModule.
     */
    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesInsideActiveSendCodeActivity(): InsideActiveSendCodeActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesInsideBindAccountActivity(): InsideBindAccountActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesInsideBindAccountInputPswActivity(): InsideBindAccountInputPswActivity

    /**
     * Three login-related modules are spread over three screens: LoginModule3 here, LoginModule
     * for the new login screen, and LoginModule2 for SplashTwoActivity near the end.
     */
    @ContributesAndroidInjector(modules = [LoginModule3::class])
    abstract fun contributesLoginMsgActivity(): LoginMsgActivity

    @ContributesAndroidInjector(modules = [LoginModule::class])
    abstract fun contributesLoginNewActivity(): LoginNewActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesLoginWatchConfirmActivity(): LoginWatchConfirmActivity

    /**
     * The main settings screen uses MineSettingModule, the voice-broadcast setting screen uses
     * SettingModule2, and the other setting screens use AppModule.
     */
    @ContributesAndroidInjector(modules = [MineSettingModule::class])
    abstract fun contributesMineSettingActivity(): MineSettingActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesMineSettingAppStorageActivity(): MineSettingAppStorageActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesMineSettingSystemPermissionActivity(): MineSettingSystemPermissionActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesMineStatisticTotalShareActivity(): MineStatisticTotalShareActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesModifyPasswordActivity(): ModifyPasswordActivity

    /**
     * PswModifyActivity has PswModifyModule, while ModifyPasswordActivity just above uses
     * AppModule; the two password screens are injected from different graphs.
     */
    @ContributesAndroidInjector(modules = [PswModifyModule::class])
    abstract fun contributesPswModifyActivity(): PswModifyActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesRegisterNewActivity(): RegisterNewActivity

    @ContributesAndroidInjector(modules = [ResetPswModule::class])
    abstract fun contributesResetPswActivity(): ResetPswActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesSamsungActivity(): SamsungActivity

    @ContributesAndroidInjector(modules = [SettingModule2::class])
    abstract fun contributesSettingVoiceBroadcastActivity(): SettingVoiceBCActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesSkipAIVideoSetActivity(): SkipAIVideoSetActivity

    /**
     * The AI skip screen installs SkipAiSkipModule, while the AI video-set screen above relies on
     * AppModule.
     */
    @ContributesAndroidInjector(modules = [SkipAiSkipModule::class])
    abstract fun contributesSkipAiSkipActivity(): SkipAiSkipActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesSkipBCGuideActivity(): SkipBCGuideActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesSkipBCGuideChallengeActivity(): SkipBCGuideChallengeActivity

    /**
     * The broadcast skip screens install SkipModule and SkipTrainingModule, while the two
     * broadcast guide screens above use AppModule.
     */
    @ContributesAndroidInjector(modules = [SkipModule::class])
    abstract fun contributesSkipBCSkipActivity(): SkipBCSkipActivity

    @ContributesAndroidInjector(modules = [SkipTrainingModule::class])
    abstract fun contributesSkipBCTrainingSkipActivity(): SkipBCTrainingSkipActivity

    /**
     * The fixed-training detail screen is given FreeModeModule and the list screen below is given
     * FixedTrainingModule, so the two screens of that flow are built from different modules.
     */
    @ContributesAndroidInjector(modules = [FreeModeModule::class])
    abstract fun contributesSkipFixedTrainingDetailActivity(): SkipFixedTrainingDetailActivity

    @ContributesAndroidInjector(modules = [FixedTrainingModule::class])
    abstract fun contributesSkipFixedTrainingListActivity(): SkipFixedTrainingListActivity

    /**
     * Each free-mode screen from here on names its own module. A second method returning an
     * Activity type that is already listed would produce a duplicate map key and fail the build.
     */
    @ContributesAndroidInjector(modules = [SkipModeModule::class])
    abstract fun contributesSkipModeActivity(): SkipModeActivity

    @ContributesAndroidInjector(modules = [SkipModeNewModule::class])
    abstract fun contributesSkipModeNewActivity(): SkipModeNewActivity

    /**
     * The connect-rest screen uses SkipModeModule2, not SkipModeTrainingRestModule, which the
     * plain rest screen below uses.
     */
    @ContributesAndroidInjector(modules = [SkipModeModule2::class])
    abstract fun contributesSkipModeTrainingConnectRestActivity(): SkipModeTrainingConnectRestActivity

    @ContributesAndroidInjector(modules = [SkipModeEmomModule::class])
    abstract fun contributesSkipModeTrainingEMOMSelectActivity(): SkipModeTrainingEMOMSelectActivity

    /**
     * Rest, select and skip screens of free-mode training use three separate modules, so each
     * screen's injected objects are created fresh when that screen is injected.
     */
    @ContributesAndroidInjector(modules = [SkipModeTrainingRestModule::class])
    abstract fun contributesSkipModeTrainingRestActivity(): SkipModeTrainingRestActivity

    @ContributesAndroidInjector(modules = [SkipModeTrainingSelectModule::class])
    abstract fun contributesSkipModeTrainingSelectActivity(): SkipModeTrainingSelectActivity

    @ContributesAndroidInjector(modules = [SkipModeSkipModule::class])
    abstract fun contributesSkipModeTrainingSkipActivity(): SkipModeTrainingSkipActivity

    @ContributesAndroidInjector(modules = [SkipModeWanModule::class])
    abstract fun contributesSkipModeWanActivity(): SkipModeWanActivity

    /**
     * The S2 training rest, skip and select screens each install their own module, which follows
     * the same one-module-per-screen pattern as the free-mode screens above.
     */
    @ContributesAndroidInjector(modules = [SkipS2RestModule::class])
    abstract fun contributesSkipS2TrainingRestActivity(): SkipS2TrainingRestActivity

    @ContributesAndroidInjector(modules = [SkipS2TrainingSkipModule::class])
    abstract fun contributesSkipS2TrainingSkipActivity(): SkipS2TrainingSkipActivity

    @ContributesAndroidInjector(modules = [SkipTrainingS2SelectModule::class])
    abstract fun contributesSkipTrainingS2SelectActivity(): SkipTrainingS2SelectActivity

    /**
     * The splash screen takes its bindings from LoginModule2. Because it has no scope, an Activity
     * recreated after a configuration change gets a new subcomponent and new instances of any
     * binding that is not held by the parent.
     */
    @ContributesAndroidInjector(modules = [LoginModule2::class])
    abstract fun contributesSplashTwoActivity(): SplashTwoActivity

    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesTestNewActivity(): TestNewActivity

    /**
     * The test-result screen has TestResultModule, while the two test screens around it use
     * AppModule.
     */
    @ContributesAndroidInjector(modules = [TestResultModule::class])
    abstract fun contributesTestResultActivity(): TestResultActivity

    /**
     * This is the last registration. Any new Activity that requests injection needs a method like
     * this one, with the module set that satisfies its injected fields.
     */
    @ContributesAndroidInjector(modules = [AppModule::class])
    abstract fun contributesTestVoiceActivity(): TestVoiceActivity
}
