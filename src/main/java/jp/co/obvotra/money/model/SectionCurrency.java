package jp.co.obvotra.money.model;

/**
 * Letter header row of the currency master list (CurrencyMasterAdapter): the first letter of the
 * currency names that follow it.
 */
public class SectionCurrency extends SBCurrencyMaster {
}
