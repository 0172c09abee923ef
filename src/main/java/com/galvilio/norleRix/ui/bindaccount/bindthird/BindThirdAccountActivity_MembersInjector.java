package com.galvilio.norleRix.ui.bindaccount.bindthird;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import com.galvilio.norleRix.ui.bindaccount.base.BaseRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BindThirdAccountActivity_MembersInjector implements MembersInjector<BindThirdAccountActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BaseRepository> repositoryProvider;

  public BindThirdAccountActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BaseRepository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BindThirdAccountActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BaseRepository> repositoryProvider) {
    return new BindThirdAccountActivity_MembersInjector(
        androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(BindThirdAccountActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(BindThirdAccountActivity instance, BaseRepository repository) {
    instance.repository = repository;
  }
}
