/*
 * ViewModel component type made only of two interfaces, with no members of its own.
 */
package com.soldelor.oblalin;

import sc.b_2;

import uc.a_2;

public abstract class OblalinApplication_HiltComponents$ViewModelC implements b_2.b_3, a_2 {
}
