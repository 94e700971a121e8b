/*
 * Config subclass whose constructor builds a Gson instance and discards it.
 */
package app.json;

import com.google.gson.Gson;

import config.JsonConfigBase;

public final class GsonConfig extends JsonConfigBase
{
  public GsonConfig()
  {
    new Gson();
  }
}
