package app.carlink4;

/**
 * Contract for objects that can report a display name.
 */
public interface Named {

  /**
   * @return the name
   */
  public abstract String getName();
}
