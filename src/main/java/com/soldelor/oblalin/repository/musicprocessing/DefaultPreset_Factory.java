/*
 * Supplies DefaultPreset objects for dependency injection, resolving a Context and a Moshi from
 * its two providers and passing them to the DefaultPreset constructor.
 */
package com.soldelor.oblalin.repository.musicprocessing;

import android.content.Context;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class DefaultPreset_Factory implements Provider<DefaultPreset> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public DefaultPreset_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public DefaultPreset get() {
    // Each call resolves both providers again and builds a new DefaultPreset, because nothing is
    // cached here.
    return newInstance(contextProvider.get(), moshiProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public static DefaultPreset_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new DefaultPreset_Factory(contextProvider, moshiProvider);
  }

  public static DefaultPreset newInstance(Context context, Moshi moshi) {
    return new DefaultPreset(context, moshi);
  }
}
