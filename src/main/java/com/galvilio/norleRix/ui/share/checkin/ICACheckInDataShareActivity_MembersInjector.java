/*
 * Provides the members injection for ICACheckInDataShareActivity. Its two providers are stored at
 * construction and are first read inside injectMembers. That method hands the Android injector to
 * the shared base activity injector, then sets the activity's repository field through
 * injectRepository. injectRepository is also public and static, so a caller can assign a
 * repository without this injector object.
 */
package com.galvilio.norleRix.ui.share.checkin;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ICACheckInDataShareActivity_MembersInjector implements MembersInjector<ICACheckInDataShareActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public ICACheckInDataShareActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ICACheckInDataShareActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new ICACheckInDataShareActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ICACheckInDataShareActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The repository is assigned after the base injector has set up the activity, using the value
    // the provider returns at this call.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ICACheckInDataShareActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
