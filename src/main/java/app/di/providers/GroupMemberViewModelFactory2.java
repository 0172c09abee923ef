/*
 * Dagger factory that yields a GroupMemberViewModel from GroupMemberModule, an activity and a
 * processor. Each get() asks activityProvider for a GroupMemberActivity and dependencyProvider for
 * a GroupMemberProcessor, casts both, and passes them to the static provideGroupMemberViewModel.
 * That method calls the module and rejects a null result through Preconditions.checkNotNull.
 * create() only wraps the constructor, so the provider order passed there decides which value is
 * cast to which type.
 */
package app.di.providers;

import com.galvilio.norleRix.ui.group.member.GroupMemberActivity;
import com.galvilio.norleRix.ui.group.member.GroupMemberViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupMemberViewModelFactory2 implements Factory {
    public final javax.inject.Provider activityProvider;
    public final javax.inject.Provider dependencyProvider;
    public final GroupMemberModule module;

    public GroupMemberViewModelFactory2(GroupMemberModule groupMemberModule, javax.inject.Provider provider, javax.inject.Provider provider2) {
        this.module = groupMemberModule;
        this.activityProvider = provider;
        this.dependencyProvider = provider2;
    }

    public static GroupMemberViewModelFactory2 create(GroupMemberModule groupMemberModule, javax.inject.Provider provider, javax.inject.Provider provider2) {
        return new GroupMemberViewModelFactory2(groupMemberModule, provider, provider2);
    }

    public static GroupMemberViewModel provideGroupMemberViewModel(GroupMemberModule groupMemberModule, GroupMemberActivity groupMemberActivity, GroupMemberProcessor groupMemberProcessor) {
        return Preconditions.checkNotNull(groupMemberModule.provideGroupMemberViewModel(groupMemberActivity, groupMemberProcessor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GroupMemberViewModel get() {
        return provideGroupMemberViewModel(this.module, (GroupMemberActivity) this.activityProvider.get(), (GroupMemberProcessor) this.dependencyProvider.get());
    }
}
