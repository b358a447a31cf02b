package app.di

/**
 * Hilt module of the app-wide dispatchers: DispatcherProvider (IO) and RepositoryProvider (main).
 */
object AppModule
