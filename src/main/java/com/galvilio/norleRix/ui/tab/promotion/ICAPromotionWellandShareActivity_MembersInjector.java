/*
 * Fills the two injected fields of ICAPromotionWellandShareActivity from Dagger providers. The
 * constructor and create only keep the providers, and nothing is fetched until injectMembers runs.
 * On each injection injectMembers calls get() on both providers. The android injector goes through
 * InjectionActivity_MembersInjector, and the repository is written straight into the activity's
 * repository field, which therefore cannot be private.
 */
package com.galvilio.norleRix.ui.tab.promotion;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ICAPromotionWellandShareActivity_MembersInjector implements MembersInjector<ICAPromotionWellandShareActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public ICAPromotionWellandShareActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ICAPromotionWellandShareActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new ICAPromotionWellandShareActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ICAPromotionWellandShareActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ICAPromotionWellandShareActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
