package app.di.factory

/** The view model's name for the transfer screen's processor holder. */
typealias GroupTransferProcessorHolder = com.galvilio.norleRix.ui.group.transfer.GroupTransferActionProcessorHolder
