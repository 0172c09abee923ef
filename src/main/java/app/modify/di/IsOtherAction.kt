/*
 * Tells whether an action is neither Idle nor Modify.
 */
package app.modify.di

internal fun isOtherAction(it: ModifyAction) = it !is ModifyAction.Idle && it !is ModifyAction.Modify
