/*
 * Singleton component type. Implementing OblalinApplication_GeneratedInjector is what lets the
 * application's onCreate cast the component and inject itself.
 */
package com.soldelor.oblalin;

import dagger.hilt.android.internal.managers.c_2;

import uc.a_2;

public abstract class OblalinApplication_HiltComponents$SingletonC implements OblalinApplication_GeneratedInjector, c_2.a_2, a_2 {
}
