/*
 * Holds two fixed integer resource ids as constants; its public constructor allows instances.
 */
package app.ids;

public final class ResourceIds
{
  /**
   * resource id
   */
  public static final int firstResId = 2131165309;
  /**
   * resource id
   */
  public static final int secondResId = 2131165310;

  public ResourceIds()
  {
  }
}
