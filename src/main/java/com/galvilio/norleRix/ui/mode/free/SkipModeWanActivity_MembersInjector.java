/*
 * Static helpers that assign a SkipModeRepository and a SkipModeViewModel directly to the
 * repository and viewModel fields of a SkipModeWanActivity.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

public abstract class SkipModeWanActivity_MembersInjector implements MembersInjector<SkipModeWanActivity> {
  public static void injectRepository(SkipModeWanActivity instance,
      SkipModeRepository repository) {
    instance.repository = repository;
  }

  public static void injectViewModel(SkipModeWanActivity instance, SkipModeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
