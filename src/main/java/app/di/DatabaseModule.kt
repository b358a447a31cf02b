package app.di

/**
 * Hilt module of the Room database: DatabaseProvider. The component holds one instance.
 */
class DatabaseModule
