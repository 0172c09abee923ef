/*
 * Sealed base type for the events a GoogleFitViewState can carry in uiEvent.
 */
package com.galvilio.norleRix.ui.google

sealed class GoogleFitViewStateEvent {

}
