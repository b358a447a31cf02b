package app.di

/**
 * Hilt module of the GAIA sender: GaiaSenderProvider. The component holds one instance.
 */
class SdkModule
