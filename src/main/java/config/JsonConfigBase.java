package config;

/**
 * Base of the JSON settings classes (GsonConfig).
 */
public abstract class JsonConfigBase {
}
