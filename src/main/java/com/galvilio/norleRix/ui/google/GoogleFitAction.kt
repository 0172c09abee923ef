/*
 * Closed set of actions for the Google Fit screen, holding only a data-free initial action.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.action.IAction

sealed class GoogleFitAction : IAction {

    object InitialAction : GoogleFitAction()
}
