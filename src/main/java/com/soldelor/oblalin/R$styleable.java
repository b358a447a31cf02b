/*
 * Holds the KeyPositionTransition attribute-id array, and the private constructor prevents
 * instances.
 */
package com.soldelor.oblalin;

public final class R$styleable {
    public static final int[] KeyPositionTransition = {2130903508, 2130903509};

    private R$styleable() {
    }
}
