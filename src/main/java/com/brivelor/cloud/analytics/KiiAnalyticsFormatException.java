/*
 * Unchecked exception with no members, so it carries no message or cause.
 */
package com.brivelor.cloud.analytics;

public class KiiAnalyticsFormatException extends RuntimeException{

}
