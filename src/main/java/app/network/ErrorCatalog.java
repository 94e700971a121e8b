/*
 * Builds the app's table of error-dialog entries, each one an ErrorDialogInfo that pairs a code
 * string with an ERROR_ dialog ID, a third string, a message and a title looked up through
 * ResourceUtil.getFixedString, and an Action constant. buildErrorList appends several hundred
 * exact-code entries to a fresh ArrayList in a fixed order, keeping duplicates. A few of its
 * entries depend on the pass-code state from PassCodeManager and on the application's language
 * option, which is reached through the passed Context. buildPatternErrorList returns a separate
 * list whose code is a regular expression, keeping that entry apart from the exact codes. Neither
 * method caches, so every call looks up the texts again.
 */
package app.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.session2.PassCodeManager;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.ResourceUtil;

/**
 * Holds no state: both methods are static and build new lists on each call, so a caller that keeps
 * a list owns it and can change it without affecting any later call.
 */
public class ErrorCatalog {

	/**
	 * Assembles every exact-code entry by appending in a fixed order; nothing is sorted or
	 * deduplicated, so a lookup that stops at the first match will find the earlier of two entries
	 * that share a code. The context is used only to reach the application object. It must be
	 * non-null, and its application context must be a CommonApplication, or the cast throws. The
	 * result also depends on PassCodeManager.isPassCodeSet at call time, so a list built before a
	 * pass code is set keeps the other message variants.
	 */
	public static List<ErrorDialogInfo> buildErrorList(Context context) {
		// A plain ArrayList that grows as entries are appended; its order is exactly the order of
		// the add calls below, which is neither code order nor ID order.
		List<ErrorDialogInfo> list = new ArrayList<ErrorDialogInfo>();

		// Each call passes six arguments in one order: the code string, the ERROR_ ID, a third
		// string, a message resource key, an Action constant and a title resource key. The third
		// string is empty everywhere except for three entries further down. These first four
		// U_CO_002 entries pair Action.Support with a distinct title key each, exdialog_string_2
		// to _5, unlike the later Support entries that mostly share exdialog_string_2.
		list.add(new ErrorDialogInfo("U_CO_0020003", "ERROR_001", "",
				ResourceUtil.getFixedString("dbsErrorMessage1438"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// The message keys in this run climb by two, dbsErrorMessage1438, 1440, 1442 and 1444,
		// while the codes do not follow a fixed step, so neither value can be derived from the
		// other and a new entry needs both written out.
		list.add(new ErrorDialogInfo("U_CO_0020007", "ERROR_002", "",
				ResourceUtil.getFixedString("dbsErrorMessage1440"), Action.Support, ResourceUtil.getFixedString("exdialog_string_3")));
		// U_CO_0020009 and U_CO_0020010 are consecutive codes, yet their keys 1442 and 1444 are
		// two apart, the same spacing as the pair above them.
		list.add(new ErrorDialogInfo("U_CO_0020009", "ERROR_003", "",
				ResourceUtil.getFixedString("dbsErrorMessage1442"), Action.Support, ResourceUtil.getFixedString("exdialog_string_4")));
		list.add(new ErrorDialogInfo("U_CO_0020010", "ERROR_004", "",
				ResourceUtil.getFixedString("dbsErrorMessage1444"), Action.Support, ResourceUtil.getFixedString("exdialog_string_5")));

		// ERROR_005 is not here; it is appended much later, next to ERROR_041. From this entry to
		// ERROR_043 each title key is exdialog_string_ followed by the ID number plus eight:
		// ERROR_006 gets _14, ERROR_016 gets _24 and ERROR_043 gets _51. A new entry in this range
		// can follow the same rule.
		list.add(new ErrorDialogInfo("86029999", "ERROR_006", "",
				ResourceUtil.getFixedString("dbsErrorMessage132"), Action.Close, ResourceUtil.getFixedString("exdialog_string_14")));
		// The code 86239999 is added a second time near the end, with ID ERROR_220, a dbsErrorCode
		// message key and exdialog_string_1. Both entries stay in the list, and this ERROR_007
		// entry comes first.
		list.add(new ErrorDialogInfo("86239999", "ERROR_007", "",
				ResourceUtil.getFixedString("dbsErrorMessage144"), Action.Close, ResourceUtil.getFixedString("exdialog_string_15")));
		list.add(new ErrorDialogInfo("86249999", "ERROR_008", "",
				ResourceUtil.getFixedString("dbsErrorMessage148"), Action.Close, ResourceUtil.getFixedString("exdialog_string_16")));
		// The 880101S7 codes here carry even message keys, 654, 924, 926 and onward, and title
		// keys that continue the one-up run from the 8624 entry: ERROR_009 takes
		// exdialog_string_17 and ERROR_010 takes _18.
		list.add(new ErrorDialogInfo("880101S7001", "ERROR_009", "",
				ResourceUtil.getFixedString("dbsErrorMessage654"), Action.Close, ResourceUtil.getFixedString("exdialog_string_17")));
		// 880101S7153 to S7155 map to keys 924, 926 and 928, two apart per code. Only S7153 and
		// S7154 are here with Close; S7155 is added further down as ERROR_041 with Support.
		list.add(new ErrorDialogInfo("880101S7153", "ERROR_010", "",
				ResourceUtil.getFixedString("dbsErrorMessage924"), Action.Close, ResourceUtil.getFixedString("exdialog_string_18")));
		list.add(new ErrorDialogInfo("880101S7154", "ERROR_011", "",
				ResourceUtil.getFixedString("dbsErrorMessage926"), Action.Close, ResourceUtil.getFixedString("exdialog_string_19")));
		list.add(new ErrorDialogInfo("880101S7165", "ERROR_012", "",
				ResourceUtil.getFixedString("dbsErrorMessage948"), Action.Close, ResourceUtil.getFixedString("exdialog_string_20")));
		// S7185 to S7187 take keys 962, 964 and 966, and S7188 further down takes 968. S7193 and
		// S7194 then take 970 and 972, so the keys keep one order across the two separate places
		// in the list.
		list.add(new ErrorDialogInfo("880101S7185", "ERROR_013", "",
				ResourceUtil.getFixedString("dbsErrorMessage962"), Action.Close, ResourceUtil.getFixedString("exdialog_string_21")));
		list.add(new ErrorDialogInfo("880101S7186", "ERROR_014", "",
				ResourceUtil.getFixedString("dbsErrorMessage964"), Action.Close, ResourceUtil.getFixedString("exdialog_string_22")));
		list.add(new ErrorDialogInfo("880101S7187", "ERROR_015", "",
				ResourceUtil.getFixedString("dbsErrorMessage966"), Action.Close, ResourceUtil.getFixedString("exdialog_string_23")));
		list.add(new ErrorDialogInfo("880101S7194", "ERROR_016", "",
				ResourceUtil.getFixedString("dbsErrorMessage972"), Action.Close, ResourceUtil.getFixedString("exdialog_string_24")));
		// U_CO_0030002 also appears near the end as ERROR_4012, with the dbsErrorCode_U_CO_0030002
		// message key and exdialog_string_1. The two entries share the code but differ in ID,
		// message and title, and this ERROR_017 entry precedes the other one.
		list.add(new ErrorDialogInfo("U_CO_0030002", "ERROR_017", "",
				ResourceUtil.getFixedString("dbsErrorMessage1448"), Action.Close, ResourceUtil.getFixedString("exdialog_string_25")));
		list.add(new ErrorDialogInfo("U_CO_0030004", "ERROR_018", "",
				ResourceUtil.getFixedString("dbsErrorMessage1452"), Action.Close, ResourceUtil.getFixedString("exdialog_string_26")));
		// From U_CO_0030002 to U_CO_0030015 the message key is 1444 plus twice the code's last two
		// digits. For example, 0030005 gives 1444 + 10 = 1454 and 0030013 gives 1444 + 26 = 1470.
		list.add(new ErrorDialogInfo("U_CO_0030005", "ERROR_019", "",
				ResourceUtil.getFixedString("dbsErrorMessage1454"), Action.Close, ResourceUtil.getFixedString("exdialog_string_27")));
		list.add(new ErrorDialogInfo("U_CO_0030006", "ERROR_020", "",
				ResourceUtil.getFixedString("dbsErrorMessage1456"), Action.Close, ResourceUtil.getFixedString("exdialog_string_28")));
		// The title key tracks the ID here too: ERROR_017 uses exdialog_string_25, so ERROR_021,
		// four IDs later, uses _29, four keys later.
		list.add(new ErrorDialogInfo("U_CO_0030007", "ERROR_021", "",
				ResourceUtil.getFixedString("dbsErrorMessage1458"), Action.Close, ResourceUtil.getFixedString("exdialog_string_29")));
		list.add(new ErrorDialogInfo("U_CO_0030008", "ERROR_022", "",
				ResourceUtil.getFixedString("dbsErrorMessage1460"), Action.Close, ResourceUtil.getFixedString("exdialog_string_30")));
		list.add(new ErrorDialogInfo("U_CO_0030009", "ERROR_023", "",
				ResourceUtil.getFixedString("dbsErrorMessage1462"), Action.Close, ResourceUtil.getFixedString("exdialog_string_31")));
		list.add(new ErrorDialogInfo("U_CO_0030010", "ERROR_024", "",
				ResourceUtil.getFixedString("dbsErrorMessage1464"), Action.Close, ResourceUtil.getFixedString("exdialog_string_32")));
		list.add(new ErrorDialogInfo("U_CO_0030011", "ERROR_025", "",
				ResourceUtil.getFixedString("dbsErrorMessage1466"), Action.Close, ResourceUtil.getFixedString("exdialog_string_33")));
		list.add(new ErrorDialogInfo("U_CO_0030012", "ERROR_026", "",
				ResourceUtil.getFixedString("dbsErrorMessage1468"), Action.Close, ResourceUtil.getFixedString("exdialog_string_34")));
		list.add(new ErrorDialogInfo("U_CO_0030013", "ERROR_027", "",
				ResourceUtil.getFixedString("dbsErrorMessage1470"), Action.Close, ResourceUtil.getFixedString("exdialog_string_35")));

		// Title keys carry on across the blank line: ERROR_027 took exdialog_string_35 and
		// ERROR_028 takes _36, which keeps the ID-plus-eight numbering. The blank lines only group
		// entries for the eye; the list records no group boundaries.
		list.add(new ErrorDialogInfo("U_CO_0030015", "ERROR_028", "",
				ResourceUtil.getFixedString("dbsErrorMessage1474"), Action.Close, ResourceUtil.getFixedString("exdialog_string_36")));
		list.add(new ErrorDialogInfo("U_CO_0030022", "ERROR_029", "",
				ResourceUtil.getFixedString("dbsErrorMessage1480"), Action.Close, ResourceUtil.getFixedString("exdialog_string_37")));
		// U_CO_0030022 maps to 1480, not the 1488 that the earlier digit rule would give. From
		// 0030027 to 0030031 the key then rises by two per code again, from 1488 to 1496.
		list.add(new ErrorDialogInfo("U_CO_0030027", "ERROR_030", "",
				ResourceUtil.getFixedString("dbsErrorMessage1488"), Action.Close, ResourceUtil.getFixedString("exdialog_string_38")));
		list.add(new ErrorDialogInfo("U_CO_0030028", "ERROR_031", "",
				ResourceUtil.getFixedString("dbsErrorMessage1490"), Action.Close, ResourceUtil.getFixedString("exdialog_string_39")));
		list.add(new ErrorDialogInfo("U_CO_0030029", "ERROR_032", "",
				ResourceUtil.getFixedString("dbsErrorMessage1492"), Action.Close, ResourceUtil.getFixedString("exdialog_string_40")));
		list.add(new ErrorDialogInfo("U_CO_0030030", "ERROR_033", "",
				ResourceUtil.getFixedString("dbsErrorMessage1494"), Action.Close, ResourceUtil.getFixedString("exdialog_string_41")));
		list.add(new ErrorDialogInfo("U_CO_0030031", "ERROR_034", "",
				ResourceUtil.getFixedString("dbsErrorMessage1496"), Action.Close, ResourceUtil.getFixedString("exdialog_string_42")));

		// U_CO_9990001 is the last Close entry before two Support entries; its title key
		// exdialog_string_43 still follows the ID-plus-eight numbering.
		list.add(new ErrorDialogInfo("U_CO_9990001", "ERROR_035", "",
				ResourceUtil.getFixedString("dbsErrorMessage1498"), Action.Close, ResourceUtil.getFixedString("exdialog_string_43")));
		// 82053000 and U_CO_0030032 switch to Action.Support but keep the per-ID title keys _44
		// and _45. The Action is chosen for each entry on its own and is not tied to the title
		// key.
		list.add(new ErrorDialogInfo("82053000", "ERROR_036", "",
				ResourceUtil.getFixedString("dbsErrorMessage3422"), Action.Support, ResourceUtil.getFixedString("exdialog_string_44")));
		list.add(new ErrorDialogInfo("U_CO_0030032", "ERROR_037", "",
				ResourceUtil.getFixedString("dbsErrorMessage3172"), Action.Support, ResourceUtil.getFixedString("exdialog_string_45")));

		// 86231000 and 86241000 share their first four digits with 86239999 and 86249999 above,
		// but each is a separate exact string. Nothing in this method treats the trailing digits
		// as a range, so each variant needs its own entry.
		list.add(new ErrorDialogInfo("86231000", "ERROR_038", "",
				ResourceUtil.getFixedString("dbsErrorMessage142"), Action.Close, ResourceUtil.getFixedString("exdialog_string_46")));
		// The keys pair up by prefix: 86231000 takes dbsErrorMessage142 next to 144 for 86239999,
		// and 86241000 takes 146 next to 148 for 86249999.
		list.add(new ErrorDialogInfo("86241000", "ERROR_039", "",
				ResourceUtil.getFixedString("dbsErrorMessage146"), Action.Close, ResourceUtil.getFixedString("exdialog_string_47")));

		// ERROR_040 and ERROR_041 go back to Action.Support with title keys _48 and _49, still
		// following the ID-plus-eight numbering.
		list.add(new ErrorDialogInfo("880101S7019", "ERROR_040", "",
				ResourceUtil.getFixedString("dbsErrorMessage690"), Action.Support, ResourceUtil.getFixedString("exdialog_string_48")));
		list.add(new ErrorDialogInfo("880101S7155", "ERROR_041", "",
				ResourceUtil.getFixedString("dbsErrorMessage928"), Action.Support, ResourceUtil.getFixedString("exdialog_string_49")));
		// ERROR_005 sits here rather than with ERROR_001 to ERROR_004. It is the only entry whose
		// title comes from an exx2_string key, with exx2_string_259 and exx2_string_260 taking the
		// places that dbsErrorMessage and exdialog_string keys hold elsewhere.
		list.add(new ErrorDialogInfo("82159999", "ERROR_005", "",
				ResourceUtil.getFixedString("exx2_string_259"), Action.Support, ResourceUtil.getFixedString("exx2_string_260")));

		// ERROR_042 and ERROR_043 return to Support with titles _50 and _51. 880101S7188 sits next
		// to S7185 to S7187 above, which use Close, so adjacent codes can carry different actions.
		list.add(new ErrorDialogInfo("880101S7188", "ERROR_042", "",
				ResourceUtil.getFixedString("dbsErrorMessage968"), Action.Support, ResourceUtil.getFixedString("exdialog_string_50")));
		list.add(new ErrorDialogInfo("880101S7193", "ERROR_043", "",
				ResourceUtil.getFixedString("dbsErrorMessage970"), Action.Support, ResourceUtil.getFixedString("exdialog_string_51")));

		// Both password entries use dbsErrorMessagePasswordIncorrect as their message key, so
		// U_CO_0030033 and U_CO_0030034 resolve to the same message text. Only the ID and the
		// title key, exdialog_string_57 against _58, tell them apart.
		list.add(new ErrorDialogInfo("U_CO_0030033", "ERROR_048", "",
				ResourceUtil.getFixedString("dbsErrorMessagePasswordIncorrect"), Action.Close, ResourceUtil.getFixedString("exdialog_string_57")));
		list.add(new ErrorDialogInfo("U_CO_0030034", "ERROR_049", "",
				ResourceUtil.getFixedString("dbsErrorMessagePasswordIncorrect"), Action.Close, ResourceUtil.getFixedString("exdialog_string_58")));

		// This entry and the next two are the only ones with an empty first argument and a
		// non-empty third one. That third argument is a fixed Japanese sentence written straight
		// into the code rather than looked up, so changing it means editing the literal and not a
		// resource. The three are added in the order ERROR_047, ERROR_044, ERROR_045.
		list.add(new ErrorDialogInfo("", "ERROR_047",
				"システムメンテナンス中のため、サービスを停止しております。",
				ResourceUtil.getFixedString("dbsErrorMessageMaintenance"), Action.Close, ResourceUtil.getFixedString("exdialog_string_54")));
		// ERROR_047 and ERROR_044 both use exdialog_string_54 as the title, so they differ only in
		// the literal text, the message key and the ID.
		list.add(new ErrorDialogInfo("", "ERROR_044",
				"別ブラウザからログオン操作が行われたため、ログオフしました。",
				ResourceUtil.getFixedString("dbsErrorMessageSessionTimeOut"), Action.Close, ResourceUtil.getFixedString("exdialog_string_54")));
		// ERROR_045 takes its message from exx2_string_168 and its title from exdialog_string_56,
		// unlike the two entries above, which both use _54.
		list.add(new ErrorDialogInfo("", "ERROR_045",
				"一定時間以上操作が行われなかった等の理由により",
				ResourceUtil.getFixedString("exx2_string_168"), Action.Close, ResourceUtil.getFixedString("exdialog_string_56")));

		// ERROR_051 and ERROR_052 use the Browser action bound to the app's language setting
		ErrorDialogInfo error051Info;
		// Reaching the application object is the only use of context. A null context throws
		// NullPointerException here, and any other application class fails the cast. Either way
		// the exception leaves the method, and the local list built so far is discarded.
		CommonApplication application = (CommonApplication) context.getApplicationContext();
		// error051Msg and error051ErrCode are left unassigned here. Java accepts their use in the
		// constructor call only because both branches below assign them, so any new branch must
		// assign both as well.
		String error051Msg;
		String error051ErrCode;
		// The title is looked up before the branch because it does not depend on the pass-code
		// state; ERROR_052 looks up the same key again on its own.
		String error051Title = ResourceUtil.getFixedString("exdialog_string_0");
		// action serves only as the receiver of withValue below; the entries get languageAction,
		// the value withValue returns, not this plain constant.
		Action action = Action.Browser;
		// getOptLanguage supplies the application's language option, and
		// ApiClient.buildTransferTypePath turns it into the value handed to withValue. The result
		// is computed once per call and passed to both ERROR_051 and ERROR_052, so a language
		// option changed after this call is reflected only by a later call to buildErrorList.
		Action languageAction = action.withValue(ApiClient.buildTransferTypePath(application.getOptLanguage()));
		// The pass-code test picks only the message: with no pass code set the text comes from
		// dbsErrorMessage124, and otherwise from ex_string_7. Both branches assign the same code,
		// 82042000.
		if (!PassCodeManager.isPassCodeSet()) {
			error051Msg = ResourceUtil.getFixedString("dbsErrorMessage124");
			error051ErrCode = "82042000";
		} else {
			// ex_string_7 is the variant used when a pass code is set; ERROR_052 below chooses the
			// same key under the same condition.
			error051Msg = ResourceUtil.getFixedString("ex_string_7");
			error051ErrCode = "82042000";
		}
		// ERROR_051 gets languageAction rather than a plain Action constant. It is one of only two
		// entries whose action value is computed at run time, the other being ERROR_052.
		error051Info = new ErrorDialogInfo(error051ErrCode, "ERROR_051", "", error051Msg, languageAction, error051Title);
		list.add(error051Info);

		// ERROR_052 repeats the ERROR_051 pattern with the code 86012000: the same title key, the
		// same two message keys chosen by the same test, and the same languageAction reference
		// built above.
		ErrorDialogInfo error052Info;
		String error052Msg;
		String error052ErrCode;
		String error052Title = ResourceUtil.getFixedString("exdialog_string_0");
		// isPassCodeSet is evaluated again here, apart from the ERROR_051 test, so the two message
		// choices come from two separate calls.
		if (!PassCodeManager.isPassCodeSet()) {
			error052Msg = ResourceUtil.getFixedString("dbsErrorMessage124");
			error052ErrCode = "86012000";
		} else {
			error052Msg = ResourceUtil.getFixedString("ex_string_7");
			error052ErrCode = "86012000";
		}
		// Both language-bound entries are added after the three fixed-text entries and before
		// ERROR_054, so they sit in the first part of the list rather than at either end.
		error052Info = new ErrorDialogInfo(error052ErrCode, "ERROR_052", "", error052Msg, languageAction, error052Title);
		list.add(error052Info);

		// Both branches add an entry with identical arguments: code U_CO_0030001, ID ERROR_054,
		// message dbsErrorMessage1446 and title exdialog_string_1. ERROR_054 is therefore present
		// and the same whatever the pass-code state.
		if (PassCodeManager.isPassCodeSet()) {
			list.add(new ErrorDialogInfo("U_CO_0030001", "ERROR_054", "",
					ResourceUtil.getFixedString("dbsErrorMessage1446"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		} else {
			list.add(new ErrorDialogInfo("U_CO_0030001", "ERROR_054", "",
					ResourceUtil.getFixedString("dbsErrorMessage1446"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		}

		// Unlike ERROR_054, ERROR_053 does vary: with a pass code set its message is ex_string_8,
		// and otherwise dbsErrorMessage1434. Code, ID, action and title are the same in both
		// branches, and ERROR_053 is added after ERROR_054.
		if (PassCodeManager.isPassCodeSet()) {
			list.add(new ErrorDialogInfo("U_CO_0020001", "ERROR_053", "",
					ResourceUtil.getFixedString("ex_string_8"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		} else {
			list.add(new ErrorDialogInfo("U_CO_0020001", "ERROR_053", "",
					ResourceUtil.getFixedString("dbsErrorMessage1434"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		}

		// The U_VP_0240 run starts here. From this point most entries use shared title keys,
		// exdialog_string_1 with Close and exdialog_string_2 with Support, instead of one title
		// key per entry. For the first stretch the message key is 4181 plus the code's last two
		// digits: U_VP_0240001 gives dbsErrorCode4182 and U_VP_0240012 gives 4193.
		list.add(new ErrorDialogInfo("U_VP_0240001", "ERROR_114", "",
				ResourceUtil.getFixedString("dbsErrorCode4182"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240002", "ERROR_115", "",
				ResourceUtil.getFixedString("dbsErrorCode4183"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240003", "ERROR_116", "",
				ResourceUtil.getFixedString("dbsErrorCode4184"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240004", "ERROR_117", "",
				ResourceUtil.getFixedString("dbsErrorCode4185"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// ERROR_118 is the one entry in this run with Action.Browser. It uses the plain constant
		// with no withValue call, unlike ERROR_051 and ERROR_052, and its title key
		// exdialog_string_6 appears nowhere else in the list.
		list.add(new ErrorDialogInfo("U_VP_0240005", "ERROR_118", "",
				ResourceUtil.getFixedString("dbsErrorCode4186"), Action.Browser, ResourceUtil.getFixedString("exdialog_string_6")));
		list.add(new ErrorDialogInfo("U_VP_0240006", "ERROR_119", "",
				ResourceUtil.getFixedString("dbsErrorCode4187"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240007", "ERROR_120", "",
				ResourceUtil.getFixedString("dbsErrorCode4188"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240008", "ERROR_121", "",
				ResourceUtil.getFixedString("dbsErrorCode4189"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240009", "ERROR_122", "",
				ResourceUtil.getFixedString("dbsErrorCode4190"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240010", "ERROR_123", "",
				ResourceUtil.getFixedString("dbsErrorCode4191"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240011", "ERROR_124", "",
				ResourceUtil.getFixedString("dbsErrorCode4192"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240012", "ERROR_125", "",
				ResourceUtil.getFixedString("dbsErrorCode4193"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The code jumps from U_VP_0240012 to 0240020 and the key from 4193 to 4201, both by
		// eight, so the 4181-plus-digits rule still holds across the jump.
		list.add(new ErrorDialogInfo("U_VP_0240020", "ERROR_126", "",
				ResourceUtil.getFixedString("dbsErrorCode4201"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240022", "ERROR_127", "",
				ResourceUtil.getFixedString("dbsErrorCode4203"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240023", "ERROR_128", "",
				ResourceUtil.getFixedString("dbsErrorCode4204"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240024", "ERROR_129", "",
				ResourceUtil.getFixedString("dbsErrorCode4205"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// U_VP_0240026 maps to 4181 + 26 = 4207, and the same rule holds up to U_VP_0240038, which
		// maps to 4219.
		list.add(new ErrorDialogInfo("U_VP_0240026", "ERROR_130", "",
				ResourceUtil.getFixedString("dbsErrorCode4207"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240027", "ERROR_131", "",
				ResourceUtil.getFixedString("dbsErrorCode4208"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240028", "ERROR_132", "",
				ResourceUtil.getFixedString("dbsErrorCode4209"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240029", "ERROR_133", "",
				ResourceUtil.getFixedString("dbsErrorCode4210"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240030", "ERROR_134", "",
				ResourceUtil.getFixedString("dbsErrorCode4211"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240031", "ERROR_135", "",
				ResourceUtil.getFixedString("dbsErrorCode4212"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240032", "ERROR_136", "",
				ResourceUtil.getFixedString("dbsErrorCode4213"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240033", "ERROR_137", "",
				ResourceUtil.getFixedString("dbsErrorCode4214"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240034", "ERROR_138", "",
				ResourceUtil.getFixedString("dbsErrorCode4215"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240035", "ERROR_139", "",
				ResourceUtil.getFixedString("dbsErrorCode4216"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240036", "ERROR_140", "",
				ResourceUtil.getFixedString("dbsErrorCode4217"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// ERROR_141 and ERROR_142 return to Close with exdialog_string_1 after the Support stretch
		// from ERROR_130 to ERROR_140, so the action is set for each code and not by position in
		// the run.
		list.add(new ErrorDialogInfo("U_VP_0240037", "ERROR_141", "",
				ResourceUtil.getFixedString("dbsErrorCode4218"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240038", "ERROR_142", "",
				ResourceUtil.getFixedString("dbsErrorCode4219"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The digit rule ends here: U_VP_0240040 maps to dbsErrorCode4336, not 4221. The following
		// keys rise by two, 4338, 4340, 4342 and 4344, before jumping to 4350, so these keys have
		// to be copied rather than computed.
		list.add(new ErrorDialogInfo("U_VP_0240040", "ERROR_143", "",
				ResourceUtil.getFixedString("dbsErrorCode4336"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0240041", "ERROR_144", "",
				ResourceUtil.getFixedString("dbsErrorCode4338"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240042", "ERROR_145", "",
				ResourceUtil.getFixedString("dbsErrorCode4340"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240043", "ERROR_146", "",
				ResourceUtil.getFixedString("dbsErrorCode4342"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240044", "ERROR_147", "",
				ResourceUtil.getFixedString("dbsErrorCode4344"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0240045", "ERROR_148", "",
				ResourceUtil.getFixedString("dbsErrorCode4350"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// The U_VP_0210 entries carry IDs ERROR_153 to ERROR_159, while ERROR_149 to ERROR_151 are
		// added later in the list; their first four keys rise by two from dbsErrorCode2054.
		list.add(new ErrorDialogInfo("U_VP_0210001", "ERROR_153", "",
				ResourceUtil.getFixedString("dbsErrorCode2054"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0210002", "ERROR_154", "",
				ResourceUtil.getFixedString("dbsErrorCode2056"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0210003", "ERROR_155", "",
				ResourceUtil.getFixedString("dbsErrorCode2058"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0210004", "ERROR_156", "",
				ResourceUtil.getFixedString("dbsErrorCode2060"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// After U_VP_0210004 maps to 2060, U_VP_0210005 maps to 4179, and the last three codes
		// rise by one to 4181. The first five codes here are Close with exdialog_string_1, the
		// last two Support with exdialog_string_2.
		list.add(new ErrorDialogInfo("U_VP_0210005", "ERROR_157", "",
				ResourceUtil.getFixedString("dbsErrorCode4179"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0210006", "ERROR_158", "",
				ResourceUtil.getFixedString("dbsErrorCode4180"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_VP_0210007", "ERROR_159", "",
				ResourceUtil.getFixedString("dbsErrorCode4181"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));

		// Every entry in the U_OR_0050 run pairs Action.Close with exdialog_string_2, whereas
		// elsewhere _2 mostly goes with Support. Title and action are set independently, so a
		// Close entry can carry this title.
		list.add(new ErrorDialogInfo("U_OR_0050001", "ERROR_059", "",
				ResourceUtil.getFixedString("dbsErrorCode1732"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));

		// From ERROR_060 the key rises by two per code: U_OR_0050004 maps to 1736 and U_OR_0050022
		// to 1772, eighteen codes and thirty-six key numbers apart.
		list.add(new ErrorDialogInfo("U_OR_0050004", "ERROR_060", "",
				ResourceUtil.getFixedString("dbsErrorCode1736"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050005", "ERROR_061", "",
				ResourceUtil.getFixedString("dbsErrorCode1738"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050006", "ERROR_062", "",
				ResourceUtil.getFixedString("dbsErrorCode1740"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050007", "ERROR_063", "",
				ResourceUtil.getFixedString("dbsErrorCode1742"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050008", "ERROR_064", "",
				ResourceUtil.getFixedString("dbsErrorCode1744"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050009", "ERROR_065", "",
				ResourceUtil.getFixedString("dbsErrorCode1746"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050010", "ERROR_066", "",
				ResourceUtil.getFixedString("dbsErrorCode1748"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050011", "ERROR_067", "",
				ResourceUtil.getFixedString("dbsErrorCode1750"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050012", "ERROR_068", "",
				ResourceUtil.getFixedString("dbsErrorCode1752"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050013", "ERROR_069", "",
				ResourceUtil.getFixedString("dbsErrorCode1754"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050014", "ERROR_070", "",
				ResourceUtil.getFixedString("dbsErrorCode1756"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050015", "ERROR_071", "",
				ResourceUtil.getFixedString("dbsErrorCode1758"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050016", "ERROR_072", "",
				ResourceUtil.getFixedString("dbsErrorCode1760"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050017", "ERROR_073", "",
				ResourceUtil.getFixedString("dbsErrorCode1762"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050018", "ERROR_074", "",
				ResourceUtil.getFixedString("dbsErrorCode1764"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050019", "ERROR_075", "",
				ResourceUtil.getFixedString("dbsErrorCode1766"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050020", "ERROR_076", "",
				ResourceUtil.getFixedString("dbsErrorCode1768"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050021", "ERROR_077", "",
				ResourceUtil.getFixedString("dbsErrorCode1770"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050022", "ERROR_078", "",
				ResourceUtil.getFixedString("dbsErrorCode1772"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		// The two-per-code rule stops at U_OR_0050023, which maps to dbsErrorCode2238 rather than
		// 1774; later keys follow no single step.
		list.add(new ErrorDialogInfo("U_OR_0050023", "ERROR_079", "",
				ResourceUtil.getFixedString("dbsErrorCode2238"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050024", "ERROR_080", "",
				ResourceUtil.getFixedString("dbsErrorCode2240"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050025", "ERROR_081", "",
				ResourceUtil.getFixedString("dbsErrorCode3313"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		// The codes are out of order here: U_OR_0050027 (ERROR_082) comes before 0050026
		// (ERROR_083), and 0050044, 0050055 and 0050051 come before 0050029, while IDs and message
		// keys keep rising. A search by code must not assume the list is sorted.
		list.add(new ErrorDialogInfo("U_OR_0050027", "ERROR_082", "",
				ResourceUtil.getFixedString("dbsErrorCode3421"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050026", "ERROR_083", "",
				ResourceUtil.getFixedString("dbsErrorCode3422"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050028", "ERROR_084", "",
				ResourceUtil.getFixedString("dbsErrorCode3423"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050044", "ERROR_085", "",
				ResourceUtil.getFixedString("dbsErrorCode3424"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050055", "ERROR_086", "",
				ResourceUtil.getFixedString("dbsErrorCode3428"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050051", "ERROR_087", "",
				ResourceUtil.getFixedString("dbsErrorCode3478"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		// From U_OR_0050029 to 0050043 the code and the key both rise by one per entry, 3479 to
		// 3493, fourteen steps each.
		list.add(new ErrorDialogInfo("U_OR_0050029", "ERROR_088", "",
				ResourceUtil.getFixedString("dbsErrorCode3479"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050030", "ERROR_089", "",
				ResourceUtil.getFixedString("dbsErrorCode3480"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050031", "ERROR_090", "",
				ResourceUtil.getFixedString("dbsErrorCode3481"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050032", "ERROR_091", "",
				ResourceUtil.getFixedString("dbsErrorCode3482"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050033", "ERROR_092", "",
				ResourceUtil.getFixedString("dbsErrorCode3483"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050034", "ERROR_093", "",
				ResourceUtil.getFixedString("dbsErrorCode3484"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050035", "ERROR_094", "",
				ResourceUtil.getFixedString("dbsErrorCode3485"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050036", "ERROR_095", "",
				ResourceUtil.getFixedString("dbsErrorCode3486"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050037", "ERROR_096", "",
				ResourceUtil.getFixedString("dbsErrorCode3487"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050038", "ERROR_097", "",
				ResourceUtil.getFixedString("dbsErrorCode3488"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050039", "ERROR_098", "",
				ResourceUtil.getFixedString("dbsErrorCode3489"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050040", "ERROR_099", "",
				ResourceUtil.getFixedString("dbsErrorCode3490"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050041", "ERROR_100", "",
				ResourceUtil.getFixedString("dbsErrorCode3491"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050042", "ERROR_101", "",
				ResourceUtil.getFixedString("dbsErrorCode3492"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050043", "ERROR_102", "",
				ResourceUtil.getFixedString("dbsErrorCode3493"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		// The tail of the run, from U_OR_0050049 to 0050062, passes over 0050051 and 0050055
		// because those were added above, and its keys rise by uneven steps, 3512, 3513, 3524,
		// 3528 and onward.
		list.add(new ErrorDialogInfo("U_OR_0050049", "ERROR_103", "",
				ResourceUtil.getFixedString("dbsErrorCode3512"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050050", "ERROR_104", "",
				ResourceUtil.getFixedString("dbsErrorCode3513"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050052", "ERROR_105", "",
				ResourceUtil.getFixedString("dbsErrorCode3524"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050053", "ERROR_106", "",
				ResourceUtil.getFixedString("dbsErrorCode3528"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050054", "ERROR_107", "",
				ResourceUtil.getFixedString("dbsErrorCode3539"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050056", "ERROR_108", "",
				ResourceUtil.getFixedString("dbsErrorCode3545"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050057", "ERROR_109", "",
				ResourceUtil.getFixedString("dbsErrorCode3553"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050058", "ERROR_110", "",
				ResourceUtil.getFixedString("dbsErrorCode3555"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050060", "ERROR_111", "",
				ResourceUtil.getFixedString("dbsErrorCode3557"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("U_OR_0050061", "ERROR_112", "",
				ResourceUtil.getFixedString("dbsErrorCode4118"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		// ERROR_113 ends the U_OR_0050 run. IDs ERROR_114 to ERROR_148 were already added in the
		// U_VP_0240 run, so these two ID blocks appear in the list in reverse order.
		list.add(new ErrorDialogInfo("U_OR_0050062", "ERROR_113", "",
				ResourceUtil.getFixedString("dbsErrorCode4369"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));

		// U_OR_0060001 has its own single entry and goes back to the Close plus exdialog_string_1
		// pairing. Its key, dbsErrorCode1774, is the value the U_OR_0050 two-step run would have
		// reached next.
		list.add(new ErrorDialogInfo("U_OR_0060001", "ERROR_160", "",
				ResourceUtil.getFixedString("dbsErrorCode1774"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// ERROR_149 to ERROR_151 are three numeric codes with Support. 82052000 differs from
		// 82053000 (ERROR_036) only in one digit but has its own ID, message key and title.
		list.add(new ErrorDialogInfo("86022000", "ERROR_149", "",
				ResourceUtil.getFixedString("dbsErrorCode129"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("82052000", "ERROR_150", "",
				ResourceUtil.getFixedString("dbsErrorCode94"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("86023000", "ERROR_151", "",
				ResourceUtil.getFixedString("dbsErrorCode131"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));

		// The U_VP_0080 entries carry IDs ERROR_055 to ERROR_058, so the IDs between ERROR_054 and
		// ERROR_059 are defined here, well after both.
		list.add(new ErrorDialogInfo("U_VP_0080001", "ERROR_055", "",
				ResourceUtil.getFixedString("dbsErrorCode1886"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0080002", "ERROR_056", "",
				ResourceUtil.getFixedString("dbsErrorCode1888"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0080003", "ERROR_057", "",
				ResourceUtil.getFixedString("dbsErrorCode2305"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_VP_0080004", "ERROR_058", "",
				ResourceUtil.getFixedString("dbsErrorCode3188"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// Every entry in the U_IS_0010 run, ERROR_161 to ERROR_219, uses Close with
		// exdialog_string_1. Its first stretch raises the key by two per code from 1608:
		// U_IS_0010017 maps to 1608 + 2 × 16 = 1640.
		list.add(new ErrorDialogInfo("U_IS_0010001", "ERROR_161", "",
				ResourceUtil.getFixedString("dbsErrorCode1608"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010002", "ERROR_162", "",
				ResourceUtil.getFixedString("dbsErrorCode1610"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010003", "ERROR_163", "",
				ResourceUtil.getFixedString("dbsErrorCode1612"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010004", "ERROR_164", "",
				ResourceUtil.getFixedString("dbsErrorCode1614"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010005", "ERROR_165", "",
				ResourceUtil.getFixedString("dbsErrorCode1616"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010006", "ERROR_166", "",
				ResourceUtil.getFixedString("dbsErrorCode1618"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010007", "ERROR_167", "",
				ResourceUtil.getFixedString("dbsErrorCode1620"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010008", "ERROR_168", "",
				ResourceUtil.getFixedString("dbsErrorCode1622"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010009", "ERROR_169", "",
				ResourceUtil.getFixedString("dbsErrorCode1624"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010010", "ERROR_170", "",
				ResourceUtil.getFixedString("dbsErrorCode1626"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010011", "ERROR_171", "",
				ResourceUtil.getFixedString("dbsErrorCode1628"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010012", "ERROR_172", "",
				ResourceUtil.getFixedString("dbsErrorCode1630"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010013", "ERROR_173", "",
				ResourceUtil.getFixedString("dbsErrorCode1632"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010014", "ERROR_174", "",
				ResourceUtil.getFixedString("dbsErrorCode1634"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010015", "ERROR_175", "",
				ResourceUtil.getFixedString("dbsErrorCode1636"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010016", "ERROR_176", "",
				ResourceUtil.getFixedString("dbsErrorCode1638"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010017", "ERROR_177", "",
				ResourceUtil.getFixedString("dbsErrorCode1640"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The two-per-code step breaks at U_IS_0010018, whose key is 2969, with 0010019 at 2971.
		// Codes 0010021 and 0010027 then take 3607 and 3609, two key numbers apart although six
		// codes apart.
		list.add(new ErrorDialogInfo("U_IS_0010018", "ERROR_178", "",
				ResourceUtil.getFixedString("dbsErrorCode2969"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010019", "ERROR_179", "",
				ResourceUtil.getFixedString("dbsErrorCode2971"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010021", "ERROR_180", "",
				ResourceUtil.getFixedString("dbsErrorCode3607"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010027", "ERROR_181", "",
				ResourceUtil.getFixedString("dbsErrorCode3609"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// From U_IS_0010029 the step of two per code holds again: 0010029 maps to 4011, and
		// 0010066 maps to 4011 + 2 × 37 = 4085.
		list.add(new ErrorDialogInfo("U_IS_0010029", "ERROR_182", "",
				ResourceUtil.getFixedString("dbsErrorCode4011"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010030", "ERROR_183", "",
				ResourceUtil.getFixedString("dbsErrorCode4013"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010031", "ERROR_184", "",
				ResourceUtil.getFixedString("dbsErrorCode4015"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010032", "ERROR_185", "",
				ResourceUtil.getFixedString("dbsErrorCode4017"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010033", "ERROR_186", "",
				ResourceUtil.getFixedString("dbsErrorCode4019"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010034", "ERROR_187", "",
				ResourceUtil.getFixedString("dbsErrorCode4021"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010035", "ERROR_188", "",
				ResourceUtil.getFixedString("dbsErrorCode4023"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010036", "ERROR_189", "",
				ResourceUtil.getFixedString("dbsErrorCode4025"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010037", "ERROR_190", "",
				ResourceUtil.getFixedString("dbsErrorCode4027"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010038", "ERROR_191", "",
				ResourceUtil.getFixedString("dbsErrorCode4029"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010039", "ERROR_192", "",
				ResourceUtil.getFixedString("dbsErrorCode4031"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010040", "ERROR_193", "",
				ResourceUtil.getFixedString("dbsErrorCode4033"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010041", "ERROR_194", "",
				ResourceUtil.getFixedString("dbsErrorCode4035"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010042", "ERROR_195", "",
				ResourceUtil.getFixedString("dbsErrorCode4037"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010043", "ERROR_196", "",
				ResourceUtil.getFixedString("dbsErrorCode4039"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010044", "ERROR_197", "",
				ResourceUtil.getFixedString("dbsErrorCode4041"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010045", "ERROR_198", "",
				ResourceUtil.getFixedString("dbsErrorCode4043"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010046", "ERROR_199", "",
				ResourceUtil.getFixedString("dbsErrorCode4045"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010047", "ERROR_200", "",
				ResourceUtil.getFixedString("dbsErrorCode4047"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010048", "ERROR_201", "",
				ResourceUtil.getFixedString("dbsErrorCode4049"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010049", "ERROR_202", "",
				ResourceUtil.getFixedString("dbsErrorCode4051"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010050", "ERROR_203", "",
				ResourceUtil.getFixedString("dbsErrorCode4053"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010051", "ERROR_204", "",
				ResourceUtil.getFixedString("dbsErrorCode4055"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010052", "ERROR_205", "",
				ResourceUtil.getFixedString("dbsErrorCode4057"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010053", "ERROR_206", "",
				ResourceUtil.getFixedString("dbsErrorCode4059"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010054", "ERROR_207", "",
				ResourceUtil.getFixedString("dbsErrorCode4061"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010055", "ERROR_208", "",
				ResourceUtil.getFixedString("dbsErrorCode4063"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010056", "ERROR_209", "",
				ResourceUtil.getFixedString("dbsErrorCode4065"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010057", "ERROR_210", "",
				ResourceUtil.getFixedString("dbsErrorCode4067"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010058", "ERROR_211", "",
				ResourceUtil.getFixedString("dbsErrorCode4069"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010059", "ERROR_212", "",
				ResourceUtil.getFixedString("dbsErrorCode4071"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010060", "ERROR_213", "",
				ResourceUtil.getFixedString("dbsErrorCode4073"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010061", "ERROR_214", "",
				ResourceUtil.getFixedString("dbsErrorCode4075"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010062", "ERROR_215", "",
				ResourceUtil.getFixedString("dbsErrorCode4077"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010063", "ERROR_216", "",
				ResourceUtil.getFixedString("dbsErrorCode4079"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010064", "ERROR_217", "",
				ResourceUtil.getFixedString("dbsErrorCode4081"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010065", "ERROR_218", "",
				ResourceUtil.getFixedString("dbsErrorCode4083"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010066", "ERROR_219", "",
				ResourceUtil.getFixedString("dbsErrorCode4085"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// This second 86239999 entry comes several hundred positions after the first (ERROR_007)
		// and uses ERROR_220, dbsErrorCode2220 and exdialog_string_1. With both present, a search
		// that returns the first match finds ERROR_007.
		list.add(new ErrorDialogInfo("86239999", "ERROR_220", "",
				ResourceUtil.getFixedString("dbsErrorCode2220"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// U_CO_0030024 appears only here; its key dbsErrorCode2221 is one past the key of
		// ERROR_220 and is not derived from the code's digits.
		list.add(new ErrorDialogInfo("U_CO_0030024", "ERROR_221", "",
				ResourceUtil.getFixedString("dbsErrorCode2221"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// From here on the message key is a prefix followed by the code itself: the code
		// AZ_A_CO_001002 uses the key bdoError_AZ_A_CO_001002. A new entry's key can therefore be
		// written straight from its code, and the IDs move to the 900s.
		list.add(new ErrorDialogInfo("AZ_A_CO_001002", "ERROR_901", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_001002", "ERROR_902", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_001002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// 880101S5382 sits inside the AZ_A_OR entries as ERROR_903; the list is not grouped by
		// code prefix here.
		list.add(new ErrorDialogInfo("880101S5382", "ERROR_903", "", ResourceUtil.getFixedString("bdoError_880101S5382"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_001004", "ERROR_904", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_001004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002031", "ERROR_905", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002031"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002006", "ERROR_906", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002007", "ERROR_907", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002007"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002015", "ERROR_908", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002015"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// AZ_A_OR_002018 to 002029 run in code order with IDs ERROR_909 to ERROR_920, eleven steps
		// in both, one ID per code.
		list.add(new ErrorDialogInfo("AZ_A_OR_002018", "ERROR_909", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002018"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002019", "ERROR_910", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002019"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002020", "ERROR_911", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002020"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002021", "ERROR_912", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002021"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002022", "ERROR_913", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002022"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002023", "ERROR_914", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002023"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002024", "ERROR_915", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002024"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002025", "ERROR_916", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002025"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002026", "ERROR_917", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002026"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002027", "ERROR_918", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002027"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002028", "ERROR_919", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002028"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002029", "ERROR_920", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002029"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// Code AZ_A_OR_002003 with ID ERROR_921 is added again further down, with Action.Close and
		// exdialog_string_1 in place of Support and _2. The list keeps both, and this Support
		// entry comes first.
		list.add(new ErrorDialogInfo("AZ_A_OR_002003", "ERROR_921", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_004005", "ERROR_922", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_004005"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_004006", "ERROR_923", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_004006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_006002", "ERROR_924", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_006002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001001", "ERROR_925", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001001"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// 82109999 and 86011000 are numeric codes placed among the AZ_A_CO entries; their keys
		// follow the same bdoError_-plus-code rule, such as bdoError_82109999.
		list.add(new ErrorDialogInfo("82109999", "ERROR_926", "", ResourceUtil.getFixedString("bdoError_82109999"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001003", "ERROR_927", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001004", "ERROR_928", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001004"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001005", "ERROR_929", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001005"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001006", "ERROR_930", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001006"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("86011000", "ERROR_931", "", ResourceUtil.getFixedString("bdoError_86011000"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001007", "ERROR_932", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001007"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// ERROR_933 is a Close entry in the middle of the AZ_A_CO Support stretch, and it keeps
		// exdialog_string_2 as its title like its neighbours.
		list.add(new ErrorDialogInfo("AZ_A_CO_001008", "ERROR_933", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001008"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001009", "ERROR_934", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001009"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001010", "ERROR_935", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001010"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001011", "ERROR_936", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001011"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001012", "ERROR_937", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001012"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001013", "ERROR_938", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001013"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001014", "ERROR_939", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001014"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_CO_001015", "ERROR_940", "", ResourceUtil.getFixedString("bdoError_AZ_A_CO_001015"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));

		// The 880101S codes from ERROR_942 to ERROR_953 are all Support with exdialog_string_2,
		// and they are listed in no numeric order: S5369, S5009, S5010, S5003 and onward.
		list.add(new ErrorDialogInfo("880101S5369", "ERROR_942", "", ResourceUtil.getFixedString("bdoError_880101S5369"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5009", "ERROR_943", "", ResourceUtil.getFixedString("bdoError_880101S5009"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5010", "ERROR_944", "", ResourceUtil.getFixedString("bdoError_880101S5010"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5003", "ERROR_945", "", ResourceUtil.getFixedString("bdoError_880101S5003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5384", "ERROR_946", "", ResourceUtil.getFixedString("bdoError_880101S5384"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5386", "ERROR_947", "", ResourceUtil.getFixedString("bdoError_880101S5386"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5004", "ERROR_948", "", ResourceUtil.getFixedString("bdoError_880101S5004"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S5033", "ERROR_949", "", ResourceUtil.getFixedString("bdoError_880101S5033"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S6010", "ERROR_950", "", ResourceUtil.getFixedString("bdoError_880101S6010"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S8003", "ERROR_951", "", ResourceUtil.getFixedString("bdoError_880101S8003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("880101S9000", "ERROR_952", "", ResourceUtil.getFixedString("bdoError_880101S9000"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// 880101SXXXX is added here as an exact string like its neighbours, not through
		// buildPatternErrorList, and its key follows the same prefix rule as the others,
		// bdoError_880101SXXXX.
		list.add(new ErrorDialogInfo("880101SXXXX", "ERROR_953", "", ResourceUtil.getFixedString("bdoError_880101SXXXX"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));

		// The AZ_A_OR codes from ERROR_954 to ERROR_974 are Support, except ERROR_958 and
		// ERROR_964, which use Close with exdialog_string_1.
		list.add(new ErrorDialogInfo("AZ_A_OR_001003", "ERROR_954", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_001003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002002", "ERROR_955", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002002"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002004", "ERROR_956", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002004"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002005", "ERROR_957", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002005"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002008", "ERROR_958", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002008"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002009", "ERROR_959", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002009"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002010", "ERROR_960", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002010"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002012", "ERROR_961", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002012"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002013", "ERROR_962", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002013"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002014", "ERROR_963", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002014"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002016", "ERROR_964", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002016"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002017", "ERROR_965", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002017"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_003002", "ERROR_966", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_003002"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_003003", "ERROR_967", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_003003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_003004", "ERROR_968", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_003004"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_003005", "ERROR_969", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_003005"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_004002", "ERROR_970", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_004002"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_004003", "ERROR_971", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_004003"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_004004", "ERROR_972", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_004004"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// AZ_A_OR_006001 is added before AZ_A_OR_005001, so the order again does not follow the
		// code.
		list.add(new ErrorDialogInfo("AZ_A_OR_006001", "ERROR_973", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_006001"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_OR_005001", "ERROR_974", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_005001"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));

		// SS_C_CO_007001 is the first SS_ code and stands alone here with ID ERROR_975; the other
		// SS_C_CO entries come later with IDs in the 1000s.
		list.add(new ErrorDialogInfo("SS_C_CO_007001", "ERROR_975", "", ResourceUtil.getFixedString("bdoError_SS_C_CO_007001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// AZ_99990001 is shorter than the other AZ_ codes, with no letter groups after the prefix,
		// and uses Support.
		list.add(new ErrorDialogInfo("AZ_99990001", "ERROR_976", "", ResourceUtil.getFixedString("bdoError_AZ_99990001"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));

		// The AZ_C_CO_004 run, ERROR_977 to ERROR_980, is followed by ERROR_988 to ERROR_996, and
		// only after those come ERROR_981 to ERROR_987, so the 900 IDs are not in order.
		list.add(new ErrorDialogInfo("AZ_C_CO_004001", "ERROR_977", "", ResourceUtil.getFixedString("bdoError_AZ_C_CO_004001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_C_CO_004002", "ERROR_978", "", ResourceUtil.getFixedString("bdoError_AZ_C_CO_004002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_C_CO_004003", "ERROR_979", "", ResourceUtil.getFixedString("bdoError_AZ_C_CO_004003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_C_CO_004004", "ERROR_980", "", ResourceUtil.getFixedString("bdoError_AZ_C_CO_004004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		list.add(new ErrorDialogInfo("AZ_C_OR_001008", "ERROR_988", "", ResourceUtil.getFixedString("bdoError_AZ_C_OR_001008"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The AZ_HTTP_ codes are built from status numbers, listed as 400, 403, 404, 405 and 500
		// to 503. Each is an exact string, so a status not listed, such as 401, has no entry in
		// this list.
		list.add(new ErrorDialogInfo("AZ_HTTP_400", "ERROR_989", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_400"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_HTTP_403", "ERROR_990", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_403"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_HTTP_404", "ERROR_991", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_404"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The IDs rise by one per listed status: ERROR_989 for 400, ERROR_992 for 405 and
		// ERROR_996 for 503.
		list.add(new ErrorDialogInfo("AZ_HTTP_405", "ERROR_992", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_405"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_HTTP_500", "ERROR_993", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_500"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_HTTP_501", "ERROR_994", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_501"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_HTTP_502", "ERROR_995", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_502"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_HTTP_503", "ERROR_996", "", ResourceUtil.getFixedString("bdoError_AZ_HTTP_503"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// ERROR_981 and ERROR_982 are added after the HTTP entries although their IDs are lower,
		// because the order of the add calls, not the ID, sets the list position.
		list.add(new ErrorDialogInfo("AZ_C_CO_005001", "ERROR_981", "", ResourceUtil.getFixedString("bdoError_AZ_C_CO_005001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_C_OR_001006", "ERROR_982", "", ResourceUtil.getFixedString("bdoError_AZ_C_OR_001006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// AZ_A_OR_001001 (ERROR_985) is added far from AZ_A_OR_001002 to 001004, which opened the
		// 900 block.
		list.add(new ErrorDialogInfo("AZ_A_OR_001001", "ERROR_985", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_001001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// AZ_A_OR_002030 (ERROR_984) likewise lands far from AZ_A_OR_002029 (ERROR_920).
		list.add(new ErrorDialogInfo("AZ_C_CO_014001", "ERROR_983", "", ResourceUtil.getFixedString("bdoError_AZ_C_CO_014001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_002030", "ERROR_984", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002030"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// ERROR_986 and ERROR_987 continue the AZ_A_OR_003 codes whose 003002 to 003005 entries
		// were added among the Support entries, but these two use Close.
		list.add(new ErrorDialogInfo("AZ_A_OR_003006", "ERROR_986", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_003006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_OR_003007", "ERROR_987", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_003007"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// This is the second ERROR_921 for AZ_A_OR_002003, with the same message key as the first
		// but Action.Close and exdialog_string_1. Because it comes later, a lookup that returns
		// the first match gets the Support entry.
		list.add(new ErrorDialogInfo("AZ_A_OR_002003", "ERROR_921", "", ResourceUtil.getFixedString("bdoError_AZ_A_OR_002003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// SS_C_CO_005001 to 005003 start the 1000-series IDs, ERROR_1001 to ERROR_1003.
		list.add(new ErrorDialogInfo("SS_C_CO_005001", "ERROR_1001", "", ResourceUtil.getFixedString("bdoError_SS_C_CO_005001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("SS_C_CO_005002", "ERROR_1002", "", ResourceUtil.getFixedString("bdoError_SS_C_CO_005002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("SS_C_CO_005003", "ERROR_1003", "", ResourceUtil.getFixedString("bdoError_SS_C_CO_005003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// The AZ_A_WU entries and the numeric 8217 and 8221 codes are interleaved while the IDs
		// run from ERROR_1004 to ERROR_1016, and 82212000 is added before 82211000.
		list.add(new ErrorDialogInfo("AZ_A_WU_001001", "ERROR_1004", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001002", "ERROR_1005", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001003", "ERROR_1006", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001004", "ERROR_1007", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("82171000", "ERROR_1008", "", ResourceUtil.getFixedString("bdoError_82171000"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("82173000", "ERROR_1009", "", ResourceUtil.getFixedString("bdoError_82173000"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("82175000", "ERROR_1010", "", ResourceUtil.getFixedString("bdoError_82175000"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// ERROR_1011 and ERROR_1012 use Support. Further on, ERROR_1013 and ERROR_1016 are Close
		// entries that keep exdialog_string_2, the same pairing as in the U_OR_0050 run.
		list.add(new ErrorDialogInfo("82212000", "ERROR_1011", "", ResourceUtil.getFixedString("bdoError_82212000"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("82211000", "ERROR_1012", "", ResourceUtil.getFixedString("bdoError_82211000"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001005", "ERROR_1013", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001006", "ERROR_1014", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001006"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001007", "ERROR_1015", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001007"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		list.add(new ErrorDialogInfo("AZ_A_WU_001008", "ERROR_1016", "", ResourceUtil.getFixedString("bdoError_AZ_A_WU_001008"), Action.Close, ResourceUtil.getFixedString("exdialog_string_2")));

		// The 3000-series IDs switch the key prefix to dbsError_ followed by the code:
		// AZ_A_AU_011001 uses dbsError_AZ_A_AU_011001, not bdoError_. Copying a key from the 900
		// block would name a different key.
		list.add(new ErrorDialogInfo("AZ_A_AU_011001", "ERROR_3001", "", ResourceUtil.getFixedString("dbsError_AZ_A_AU_011001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AU_011002", "ERROR_3002", "", ResourceUtil.getFixedString("dbsError_AZ_A_AU_011002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AU_011003", "ERROR_3003", "", ResourceUtil.getFixedString("dbsError_AZ_A_AU_011003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		list.add(new ErrorDialogInfo("AZ_A_IA_003001", "ERROR_3004", "", ResourceUtil.getFixedString("dbsError_AZ_A_IA_003001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_IA_003002", "ERROR_3005", "", ResourceUtil.getFixedString("dbsError_AZ_A_IA_003002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// 82041000 (ERROR_3006) is the only numeric code in the 3000 block and differs by one
		// digit from 82042000, the code of ERROR_051; the two are separate exact strings.
		list.add(new ErrorDialogInfo("82041000", "ERROR_3006", "", ResourceUtil.getFixedString("dbsError_82041000"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// The 880101S1 and S5016 entries use the dbsError_ prefix too, so codes of the same
		// 880101S form take bdoError_ or dbsError_ keys depending on their block.
		list.add(new ErrorDialogInfo("880101S1001", "ERROR_3007", "", ResourceUtil.getFixedString("dbsError_880101S1001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("880101S1002", "ERROR_3008", "", ResourceUtil.getFixedString("dbsError_880101S1002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("880101S1004", "ERROR_3009", "", ResourceUtil.getFixedString("dbsError_880101S1004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("880101S1005", "ERROR_3010", "", ResourceUtil.getFixedString("dbsError_880101S1005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("880101S5016", "ERROR_3011", "", ResourceUtil.getFixedString("dbsError_880101S5016"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// AZ_A_IA_003003 (ERROR_3012) follows the 880101S entries instead of its neighbours 003001
		// and 003002, which took ERROR_3004 and ERROR_3005.
		list.add(new ErrorDialogInfo("AZ_A_IA_003003", "ERROR_3012", "", ResourceUtil.getFixedString("dbsError_AZ_A_IA_003003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// These three AZ_A_AO_010 entries use Action.TokenExpired; the only other entry that does
		// is asvError_401_S0001 at the end of the 5000 block. Their title is still
		// exdialog_string_1, so the Action is what sets them apart from the Close entries around
		// them.
		list.add(new ErrorDialogInfo("AZ_A_AO_010001", "ERROR_3013", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_010001"), Action.TokenExpired, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_010002", "ERROR_3014", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_010002"), Action.TokenExpired, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_010003", "ERROR_3015", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_010003"), Action.TokenExpired, ResourceUtil.getFixedString("exdialog_string_1")));

		// AZ_C_AO_001001 and AZ_A_AO_001001 differ only in the third letter and get separate IDs,
		// ERROR_3016 and ERROR_3017.
		list.add(new ErrorDialogInfo("AZ_C_AO_001001", "ERROR_3016", "", ResourceUtil.getFixedString("dbsError_AZ_C_AO_001001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_001001", "ERROR_3017", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_001001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_007002", "ERROR_3018", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_007002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_007001", "ERROR_3019", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_007001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// Codes inside small runs are not sorted: AZ_A_AN_001003 (ERROR_3021) is added before
		// 001002 (ERROR_3022). The 014 group below likewise starts with 014002, and the 015 group
		// lists 015002 before 015001.
		list.add(new ErrorDialogInfo("AZ_A_AN_001001", "ERROR_3020", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_001001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_001003", "ERROR_3021", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_001003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_001002", "ERROR_3022", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_001002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// ERROR_3023 to ERROR_3029 map AZ_A_AO_016001 to 016007 one to one with rising IDs, all
		// Close with exdialog_string_1.
		list.add(new ErrorDialogInfo("AZ_A_AO_016001", "ERROR_3023", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_016002", "ERROR_3024", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_016003", "ERROR_3025", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_016004", "ERROR_3026", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_016005", "ERROR_3027", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_016006", "ERROR_3028", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_016007", "ERROR_3029", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_016007"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		list.add(new ErrorDialogInfo("AZ_A_AO_014002", "ERROR_3030", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_014002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_014001", "ERROR_3031", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_014001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_014003", "ERROR_3032", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_014003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_014004", "ERROR_3033", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_014004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_014005", "ERROR_3034", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_014005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_014006", "ERROR_3035", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_014006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		list.add(new ErrorDialogInfo("AZ_A_AO_017001", "ERROR_3036", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_017001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_017002", "ERROR_3037", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_017002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_017003", "ERROR_3038", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_017003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_017004", "ERROR_3039", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_017004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_017005", "ERROR_3040", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_017005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_015002", "ERROR_3041", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_015002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AO_015001", "ERROR_3042", "", ResourceUtil.getFixedString("dbsError_AZ_A_AO_015001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// The AZ_A_AN_007 run maps 007001 to 007011 onto ERROR_3043 to ERROR_3053, so the ID
		// number is 3042 plus the code's last digits: 007011 gives 3053.
		list.add(new ErrorDialogInfo("AZ_A_AN_007001", "ERROR_3043", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007001"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007002", "ERROR_3044", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007003", "ERROR_3045", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007004", "ERROR_3046", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007004"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007005", "ERROR_3047", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007006", "ERROR_3048", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007006"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007007", "ERROR_3049", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007007"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007008", "ERROR_3050", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007008"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007009", "ERROR_3051", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007009"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007010", "ERROR_3052", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007010"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("AZ_A_AN_007011", "ERROR_3053", "", ResourceUtil.getFixedString("dbsError_AZ_A_AN_007011"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// In the 5000 block the code string is the resource key itself, so the first and fourth
		// arguments are the same literal, such as asvError_200_SUSPENSIONED for both. Renaming a
		// key here also changes the code the entry carries.
		list.add(new ErrorDialogInfo("asvError_200_SUSPENSIONED", "ERROR_5001", "", ResourceUtil.getFixedString("asvError_200_SUSPENSIONED"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_200_INHERIT_NEW", "ERROR_5002", "", ResourceUtil.getFixedString("asvError_200_INHERIT_NEW"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_200_INHERITED_OLD", "ERROR_5003", "", ResourceUtil.getFixedString("asvError_200_INHERITED_OLD"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_200_UNAVAILABLE", "ERROR_5004", "", ResourceUtil.getFixedString("asvError_200_UNAVAILABLE"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// A bare status code such as asvError_400 and a suffixed one such as asvError_400_S0111
		// are separate exact entries. This list holds no fallback from a suffixed variant to the
		// bare one.
		list.add(new ErrorDialogInfo("asvError_400", "ERROR_5005", "", ResourceUtil.getFixedString("asvError_400"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_400_S0111", "ERROR_5006", "", ResourceUtil.getFixedString("asvError_400_S0111"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// asvError_401 has eight suffixed variants besides this bare entry, including S0115 and
		// S0001, which are added at the end of the block.
		list.add(new ErrorDialogInfo("asvError_401", "ERROR_5007", "", ResourceUtil.getFixedString("asvError_401"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0101", "ERROR_5008", "", ResourceUtil.getFixedString("asvError_401_S0101"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0102", "ERROR_5009", "", ResourceUtil.getFixedString("asvError_401_S0102"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0116", "ERROR_5010", "", ResourceUtil.getFixedString("asvError_401_S0116"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0002", "ERROR_5011", "", ResourceUtil.getFixedString("asvError_401_S0002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0109", "ERROR_5012", "", ResourceUtil.getFixedString("asvError_401_S0109"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0113", "ERROR_5013", "", ResourceUtil.getFixedString("asvError_401_S0113"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0135", "ERROR_5014", "", ResourceUtil.getFixedString("asvError_403_D0135"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0136", "ERROR_5015", "", ResourceUtil.getFixedString("asvError_403_D0136"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0137", "ERROR_5016", "", ResourceUtil.getFixedString("asvError_403_D0137"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The 403 variants use D and S suffixes, D0135 to D0308, then S0105, S0003 and S0005, each
		// its own entry.
		list.add(new ErrorDialogInfo("asvError_403_D0301", "ERROR_5017", "", ResourceUtil.getFixedString("asvError_403_D0301"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0302", "ERROR_5018", "", ResourceUtil.getFixedString("asvError_403_D0302"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0303", "ERROR_5019", "", ResourceUtil.getFixedString("asvError_403_D0303"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0304", "ERROR_5020", "", ResourceUtil.getFixedString("asvError_403_D0304"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_D0308", "ERROR_5021", "", ResourceUtil.getFixedString("asvError_403_D0308"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_S0105", "ERROR_5022", "", ResourceUtil.getFixedString("asvError_403_S0105"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_S0003", "ERROR_5023", "", ResourceUtil.getFixedString("asvError_403_S0003"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_403_S0005", "ERROR_5024", "", ResourceUtil.getFixedString("asvError_403_S0005"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_404_S0112", "ERROR_5025", "", ResourceUtil.getFixedString("asvError_404_S0112"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// asvError_429 and asvError_500 are bare-status entries placed between suffixed ones. The
		// block is not in status order, since asvError_401_S0115 and asvError_401_S0001 come after
		// the 500 entries.
		list.add(new ErrorDialogInfo("asvError_429", "ERROR_5026", "", ResourceUtil.getFixedString("asvError_429"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_500", "ERROR_5027", "", ResourceUtil.getFixedString("asvError_500"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_500_S0091", "ERROR_5028", "", ResourceUtil.getFixedString("asvError_500_S0091"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_500_S0110", "ERROR_5029", "", ResourceUtil.getFixedString("asvError_500_S0110"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_500_S0107", "ERROR_5030", "", ResourceUtil.getFixedString("asvError_500_S0107"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The last three 500 variants, D0472 to D0474, rise by one along with their IDs,
		// ERROR_5031 to ERROR_5033.
		list.add(new ErrorDialogInfo("asvError_500_D0472", "ERROR_5031", "", ResourceUtil.getFixedString("asvError_500_D0472"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_500_D0473", "ERROR_5032", "", ResourceUtil.getFixedString("asvError_500_D0473"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_500_D0474", "ERROR_5033", "", ResourceUtil.getFixedString("asvError_500_D0474"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("asvError_401_S0115", "ERROR_5034", "", ResourceUtil.getFixedString("asvError_401_S0115"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// asvError_401_S0001 is the only 5000-series entry with Action.TokenExpired; every other
		// asvError entry uses Close.
		list.add(new ErrorDialogInfo("asvError_401_S0001", "ERROR_5035", "", ResourceUtil.getFixedString("asvError_401_S0001"), Action.TokenExpired, ResourceUtil.getFixedString("exdialog_string_1")));

		// The 4000 block maps U_CO and U_IS codes to keys named dbsErrorCode_ followed by the
		// code. One of its codes, U_CO_0030002, was already added near the top with a
		// dbsErrorMessage key, so both entries stay and the earlier one comes first.
		list.add(new ErrorDialogInfo("U_CO_0020019", "ERROR_4001", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020019"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020020", "ERROR_4002", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020020"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020021", "ERROR_4003", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020021"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020022", "ERROR_4004", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020022"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020024", "ERROR_4005", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020024"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020025", "ERROR_4006", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020025"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020026", "ERROR_4007", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020026"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020027", "ERROR_4008", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020027"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020028", "ERROR_4009", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020028"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020029", "ERROR_4010", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020029"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0020030", "ERROR_4011", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0020030"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// This is the second entry for U_CO_0030002; the ERROR_017 entry built near the top keeps
		// the first position.
		list.add(new ErrorDialogInfo("U_CO_0030002", "ERROR_4012", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030002"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030044", "ERROR_4013", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030044"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030045", "ERROR_4014", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030045"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030046", "ERROR_4015", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030046"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030047", "ERROR_4016", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030047"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030048", "ERROR_4017", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030048"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030056", "ERROR_4018", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030056"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030057", "ERROR_4019", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030057"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030058", "ERROR_4020", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030058"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030059", "ERROR_4021", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030059"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030060", "ERROR_4022", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030060"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030061", "ERROR_4023", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030061"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030062", "ERROR_4024", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030062"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// U_CO_0030064 and 0030065 (ERROR_4025 and ERROR_4026) are added before U_CO_0030063
		// (ERROR_4027), so the IDs follow the listing order, not the code order.
		list.add(new ErrorDialogInfo("U_CO_0030064", "ERROR_4025", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030064"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030065", "ERROR_4026", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030065"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030063", "ERROR_4027", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030063"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_0030066", "ERROR_4028", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_0030066"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// The U_CO_999 codes here share their prefix with U_CO_9990001 (ERROR_035) near the top,
		// but each is a separate exact string with its own dbsErrorCode_ key.
		list.add(new ErrorDialogInfo("U_CO_9990020", "ERROR_4029", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990020"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990021", "ERROR_4030", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990021"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990022", "ERROR_4031", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990022"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990023", "ERROR_4032", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990023"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990024", "ERROR_4033", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990024"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990025", "ERROR_4034", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990025"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990026", "ERROR_4035", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990026"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990027", "ERROR_4036", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990027"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990028", "ERROR_4037", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990028"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_CO_9990033", "ERROR_4038", "", ResourceUtil.getFixedString("dbsErrorCode_U_CO_9990033"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		// U_IS_0010069 to 0010077 continue the U_IS codes, whose entries up to 0010066 sit in the
		// dbsErrorCode-numbered block further up.
		list.add(new ErrorDialogInfo("U_IS_0010069", "ERROR_4039", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010069"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010070", "ERROR_4040", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010070"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010071", "ERROR_4041", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010071"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010072", "ERROR_4042", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010072"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010073", "ERROR_4043", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010073"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010074", "ERROR_4044", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010074"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010075", "ERROR_4045", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010075"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010076", "ERROR_4046", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010076"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010077", "ERROR_4047", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010077"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// The final group lists 0010081 to 0010084 before 0010078 to 0010080, with IDs ERROR_4048
		// to ERROR_4054 rising in that listed order.
		list.add(new ErrorDialogInfo("U_IS_0010081", "ERROR_4048", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010081"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010082", "ERROR_4049", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010082"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010083", "ERROR_4050", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010083"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010084", "ERROR_4051", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010084"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010078", "ERROR_4052", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010078"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010079", "ERROR_4053", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010079"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));
		list.add(new ErrorDialogInfo("U_IS_0010080", "ERROR_4054", "", ResourceUtil.getFixedString("dbsErrorCode_U_IS_0010080"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1")));

		// The list is returned as built, with no copy or wrapper, so the caller gets a modifiable
		// ArrayList that no other holder shares.
		return list;
	}

	/** Entries whose error code is a regular expression. */
	public static List<ErrorDialogInfo> buildPatternErrorList() {
		// Takes no Context and reads no pass-code state, so unlike buildErrorList it yields the
		// same entry on every call, apart from what getFixedString returns.
		List<ErrorDialogInfo> list = new ArrayList<ErrorDialogInfo>();
		// The pattern is the literal 8216 in a capturing group followed by exactly four ASCII
		// letters or digits, eight characters in all. Matched against a whole string, 82169999 and
		// 8216ABCD fit, while 82159999, ERROR_005's code, fails on the fourth digit and 821699999
		// fails on length; a substring search would accept the nine-character one too. No exact
		// code in buildErrorList starts with 8216, so this entry overlaps none of them.
		list.add(new ErrorDialogInfo("(8216)[0-9a-zA-Z]{4}", "ERROR_046", "",
				ResourceUtil.getFixedString("dbsErrorMessageTrouble"), Action.Support, ResourceUtil.getFixedString("exdialog_string_2")));
		// A single entry; each call builds a new modifiable list, so adding to it does not affect
		// later calls.
		return list;
	}
}
