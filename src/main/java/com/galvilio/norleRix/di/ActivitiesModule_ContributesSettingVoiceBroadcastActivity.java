/*
 * Connects SettingVoiceBCActivity to dagger.android: the class-keyed map entry leads to a
 * subcomponent factory, and the subcomponent installs SettingModule2 to satisfy that activity's
 * injection points.
 */
package com.galvilio.norleRix.di;

import app.setting.SettingModule2;

import com.galvilio.norleRix.ui.tab.mine.setting.SettingVoiceBCActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesSettingVoiceBroadcastActivity.SettingVoiceBCActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSettingVoiceBroadcastActivity {
    private ActivitiesModule_ContributesSettingVoiceBroadcastActivity() {
    }

    /**
     * The map is keyed by SettingVoiceBCActivity, not by this module's name, so the dispatcher
     * finds this entry only for that activity class; any other activity gets nothing from here.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingVoiceBCActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingVoiceBCActivitySubcomponent.Factory builder);

    @Subcomponent(modules = SettingModule2.class)
    public interface SettingVoiceBCActivitySubcomponent extends AndroidInjector<SettingVoiceBCActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingVoiceBCActivity> {
        }
    }
}
