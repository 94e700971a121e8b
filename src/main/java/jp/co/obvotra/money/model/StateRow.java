/*
 * Empty abstract base with no members; SBStateMaster extends it.
 */
package jp.co.obvotra.money.model;

public abstract class StateRow {
}
