package events

/** The event bus under the names InsideBindAccountActivity uses: greenrobot's EventBus, on which BindThirdAccountActivity and the other screens listen. */
typealias AppEventBus = org.greenrobot.eventbus.EventBus
typealias EventSubscriber = org.greenrobot.eventbus.Subscribe
