/*
 * Lists three fit action request kinds: repeated sync, immediate sync and permission.
 */
package com.galvilio.norleRix.ui.tab.main

enum class FitActionRequestCode {
    ENABLE_REPEATED_SYNC, IMMEDIATE_SYNC, RequestPermission
}
