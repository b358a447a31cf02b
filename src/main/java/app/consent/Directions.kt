package app.consent

/**
 * Private constructor with an empty companion: no instances and no members.
 */
public class Directions private constructor() {
  public companion object
}
