/*
 * Sealed state type whose only case is NoneState.
 */
package group.create

sealed class GroupCreateState {

  object NoneState : GroupCreateState()
}
