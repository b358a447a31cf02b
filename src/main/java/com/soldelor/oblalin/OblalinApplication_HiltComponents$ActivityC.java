/*
 * Activity component type that joins MainActivityInjector with three more interfaces and declares
 * no members of its own.
 */
package com.soldelor.oblalin;

import app.consent.MainActivityInjector;

import dagger.hilt.android.internal.managers.f_2;

import sc.a_2;

public abstract class OblalinApplication_HiltComponents$ActivityC implements MainActivityInjector, a_2.a_3, f_2.a_2, uc.a_2 {
}
