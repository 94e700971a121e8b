package model;

/**
 * Made by the legacy My Number camera screen (MNBCameraActivity) as it starts; the screen keeps
 * no reference to it and reads nothing from it.
 */
public class ModelHolder {
}
