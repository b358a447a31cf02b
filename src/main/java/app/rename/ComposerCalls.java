/*
 * Issues a fixed run of ten calls on a Composer: F eight times, with G as the third and eighth
 * call.
 */
package app.rename;

import androidx.compose.runtime.Composer;

public final class ComposerCalls {
    // Ends a fixed sequence of composer groups.
    public static void endGroups(Composer composer) {
        composer.F();
        composer.F();
        composer.G();
        composer.F();
        composer.F();
        composer.F();
        composer.F();
        composer.G();
        composer.F();
        composer.F();
    }
}
