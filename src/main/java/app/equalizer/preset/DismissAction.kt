/*
 * A callback that does nothing when invoked, for wherever a no-argument action is required.
 */
package app.equalizer.preset

public object DismissAction : () -> Unit {
    public override fun invoke() {
    }
}
