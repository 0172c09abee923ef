package com.galvilio.norleRix.di

import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrModule
import app.chart.ChartNewModule
import app.devicemgr.di.DeviceMgrModule
import app.mine.inject.MineFragmentModule
import app.norlerix.sync.MeasureModule
import app.repository.ContainerModule
import app.setting.SettingModule
import com.galvilio.norleRix.ui.share.detail_video.DetailDetailFragment
import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICACheckInDataShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalDetailShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAReportDateShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAStatisticTotalShareFragment
import com.galvilio.norleRix.ui.tab.ContainerFragment
import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment
import com.galvilio.norleRix.ui.tab.dynamic.DynamicFragment
import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalFragment
import com.galvilio.norleRix.ui.tab.madal.rank.RankingFragment
import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment
import com.galvilio.norleRix.ui.tab.mine.MineFragment
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrFragment
import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment
import com.galvilio.norleRix.ui.tab.mine.setting.SettingFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector
import ranking.RankingFragmentModule

/**
 * The fragments' subcomponents, installed in the application component beside ActivitiesModule,
 * so a fragment is injected from the same map whichever activity hosts it.
 */
@Module
abstract class FragmentsModule {

    @ContributesAndroidInjector(modules = [ContainerModule::class])
    abstract fun contributesContainerFragment(): ContainerFragment

    @ContributesAndroidInjector(modules = [MeasureModule::class])
    abstract fun contributesMeasureNewFragment(): MeasureNewFragment

    @ContributesAndroidInjector(modules = [ChartNewModule::class])
    abstract fun contributesChartNewFragment(): ChartNewFragment

    @ContributesAndroidInjector(modules = [DeviceMgrModule::class])
    abstract fun contributesMineNewFragment(): MineNewFragment

    @ContributesAndroidInjector(modules = [MineFragmentModule::class])
    abstract fun contributesMineFragment(): MineFragment

    @ContributesAndroidInjector(modules = [AccountMgrModule::class])
    abstract fun contributesAccountMgrFragment(): AccountMgrFragment

    @ContributesAndroidInjector(modules = [SettingModule::class])
    abstract fun contributesSettingFragment(): SettingFragment

    @ContributesAndroidInjector(modules = [RankingFragmentModule::class])
    abstract fun contributesRankingFragment(): RankingFragment

    @ContributesAndroidInjector
    abstract fun contributesDynamicFragment(): DynamicFragment

    @ContributesAndroidInjector
    abstract fun contributesDynamicMedalFragment(): DynamicMedalFragment

    @ContributesAndroidInjector
    abstract fun contributesDetailDetailFragment(): DetailDetailFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICACheckInDataShareFragment(): ICACheckInDataShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICADetailShareFragment(): ICADetailShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAMedalChallengeCityShareFragment(): ICAMedalChallengeCityShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAMedalChallengeDuanShareFragment(): ICAMedalChallengeDuanShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAMedalChallengeMasterShareFragment(): ICAMedalChallengeMasterShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAMedalDetailShareFragment(): ICAMedalDetailShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAReportDateShareFragment(): ICAReportDateShareFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAShareCustomizeFragment(): ICAShareCustomizeFragment

    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun contributesICAStatisticTotalShareFragment(): ICAStatisticTotalShareFragment
}
