/*
 * Checked exception with no fields or constructors of its own, carrying no message or cause.
 */
package com.brivelor.cloud.abtesting;

public class ExperimentNotAppliedException extends Exception {

}
