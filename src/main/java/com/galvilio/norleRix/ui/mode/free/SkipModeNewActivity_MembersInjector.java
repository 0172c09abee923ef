/*
 * Static helpers that assign a SkipModeViewModel and a SkipModeRepository directly to a
 * SkipModeNewActivity's fields, replacing any value already there.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

public abstract class SkipModeNewActivity_MembersInjector implements MembersInjector<SkipModeNewActivity> {
  public static void injectViewModel(SkipModeNewActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectRepository(SkipModeNewActivity instance, SkipModeRepository repository) {
    instance.repository = repository;
  }
}
