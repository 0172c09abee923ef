/*
 * Dagger factory that yields a GroupSettingRepository by calling the module's
 * provideGroupMemberRepository with a ServiceManager, a SchedulerProvider and a DataBase. The
 * constructor maps its providers in argument order: the first to serviceManagerProvider, the
 * second to schedulerProvider, the third to databaseProvider. That differs from the order the
 * fields are declared in, so wiring must follow the constructor. Each get() fetches all three
 * values, casts them, and routes them through the static provideGroupSettingRepository. That
 * method rejects a null module result with Preconditions.checkNotNull.
 */
package app.di.providers;

import app.network2.ServiceManager;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupSettingRepositoryFactory implements Factory {
    public final javax.inject.Provider schedulerProvider;
    public final javax.inject.Provider databaseProvider;
    public final javax.inject.Provider serviceManagerProvider;
    public final GroupMemberModule module;

    public GroupSettingRepositoryFactory(GroupMemberModule groupMemberModule, javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        this.module = groupMemberModule;
        this.serviceManagerProvider = provider;
        this.schedulerProvider = provider2;
        this.databaseProvider = provider3;
    }

    public static GroupSettingRepositoryFactory create(GroupMemberModule groupMemberModule, javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        return new GroupSettingRepositoryFactory(groupMemberModule, provider, provider2, provider3);
    }

    public static GroupSettingRepository provideGroupSettingRepository(GroupMemberModule groupMemberModule, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
        return Preconditions.checkNotNull(groupMemberModule.provideGroupMemberRepository(serviceManager, schedulerProvider, dataBase), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GroupSettingRepository get() {
        return provideGroupSettingRepository(this.module, (ServiceManager) this.serviceManagerProvider.get(), (SchedulerProvider) this.schedulerProvider.get(), (DataBase) this.databaseProvider.get());
    }
}
