package accountreset

/** The recovery screens' intents under the name AccountViewModel imports. */
typealias AccountIntent = app.account2.AccountIntent
