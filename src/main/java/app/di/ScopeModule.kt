package app.di

/**
 * Hilt module of the app-wide coroutine scope: CoroutineScopeProvider.
 */
object ScopeModule
