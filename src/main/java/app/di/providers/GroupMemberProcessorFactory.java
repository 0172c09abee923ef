/*
 * Dagger factory that yields a GroupMemberProcessor from GroupMemberModule. Each get() pulls a
 * GroupSettingRepository and a SchedulerProvider from its two providers, casts them, and passes
 * them to the static provideGroupMemberProcessor. That method calls the module and turns a null
 * result into a NullPointerException with the non-@Nullable message. create() only wraps the
 * constructor and keeps its argument order: the first provider must supply the repository and the
 * second the scheduler, or the casts in get() fail.
 */
package app.di.providers;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupMemberProcessorFactory implements Factory {
    public final javax.inject.Provider repositoryProvider;
    public final javax.inject.Provider schedulerProvider;
    public final GroupMemberModule module;

    public GroupMemberProcessorFactory(GroupMemberModule groupMemberModule, javax.inject.Provider provider, javax.inject.Provider provider2) {
        this.module = groupMemberModule;
        this.repositoryProvider = provider;
        this.schedulerProvider = provider2;
    }

    public static GroupMemberProcessorFactory create(GroupMemberModule groupMemberModule, javax.inject.Provider provider, javax.inject.Provider provider2) {
        return new GroupMemberProcessorFactory(groupMemberModule, provider, provider2);
    }

    public static GroupMemberProcessor provideGroupMemberProcessor(GroupMemberModule groupMemberModule, GroupSettingRepository groupSettingRepository, SchedulerProvider schedulerProvider) {
        return Preconditions.checkNotNull(groupMemberModule.provideGroupMemberProcessor(groupSettingRepository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GroupMemberProcessor get() {
        return provideGroupMemberProcessor(this.module, (GroupSettingRepository) this.repositoryProvider.get(), (SchedulerProvider) this.schedulerProvider.get());
    }
}
