package jp.co.obvotra.money.model;

/**
 * Letter header row of the state lists (StateRowAdapter, StateListAdapter): the first letter of
 * the state names that follow it.
 */
public class SectionHeader extends StateRow {

	private final String stateName;

	public SectionHeader(String stateName) {
		this.stateName = stateName;
	}

	public String getStateName() {
		return stateName;
	}
}
