/*
 * Gives a GroupMemberActivity its GroupMemberViewModel by writing the model straight into the
 * activity's mViewModel field, with no copying or null check.
 */
package app.di.providers;

import com.galvilio.norleRix.ui.group.member.GroupMemberActivity;
import com.galvilio.norleRix.ui.group.member.GroupMemberViewModel;

import dagger.MembersInjector;

public abstract class GroupMemberActivity_MembersInjector implements MembersInjector {
    public static void injectViewModel(GroupMemberActivity groupMemberActivity, GroupMemberViewModel groupMemberViewModel) {
        groupMemberActivity.mViewModel = groupMemberViewModel;
    }
}
