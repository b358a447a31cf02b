/*
 * Activity-retained component type that only combines four interfaces and declares no members of
 * its own.
 */
package com.soldelor.oblalin;

import dagger.hilt.android.internal.managers.c_2;

import qc.a_2;

public abstract class OblalinApplication_HiltComponents$ActivityRetainedC implements a_2,
        dagger.hilt.android.internal.managers.a_2.a_3, c_2.c_3, uc.a_2 {
}
