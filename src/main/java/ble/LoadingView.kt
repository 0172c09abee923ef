package ble

/**
 * A screen that shows the loading state of its own work (the main tab container, whose bottom bar
 * ends its loading state once the layout is ready). The container calls nothing on it by this
 * type: it marks the screen.
 */
interface LoadingView
