package app.di.device

/** BindTogetherClassActivity's module (ActivitiesModule): the class screen only shows what it is handed, so it provides nothing. */
class BindTogetherClassModule
