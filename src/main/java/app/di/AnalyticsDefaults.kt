package app.di

/**
 * Hilt module of the analytics registry: ServiceRegistryProvider.
 */
object AnalyticsDefaults
