package app.model;

import java.io.Serializable;

/**
 * Base model that implement Serializable.
 */
public class SerializableModel implements Serializable {}
