/*
 * Copies one account-data JSON reply into the shared SBAAppSettings objects on a worker thread.
 * When CommonApplication.isSkipRegisterType is set, it first derives the Japanese flag, training
 * flag, reception location, debit-card flag and menu type, which later sections test through
 * isNewAccountMenu and isRemittanceMenu. It then fills the name, birthday, address, phone, job,
 * office, purpose, card, nationality, funds, My Number, staff, document and bank fields, sending
 * new-account fields to the account and remittance fields to the transfer. A complete parse sets
 * accountLoaded, and the finally block posts ValidateAndFinish whenever the receivers are already
 * loaded.
 */
package app.config;

import java.io.IOException;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.application.SBAMoneyTransfer;
import jp.co.obvotra.money.model.application.SBAObvoTraAccount;
import jp.co.obvotra.money.model.other.SBAAccount;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAFinishSend;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAOffice;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.model.other.SBAProfileAddress;
import jp.co.obvotra.money.model.other.SBAPurpose;
import jp.co.obvotra.money.model.other.SBASender;
import jp.co.obvotra.money.model.other.SBAService;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.MasterFileLoader;

import org.json.JSONException;
import org.json.JSONObject;

class AccountParseTask implements Runnable {
    final AccountDataCallback dataCallback;
    final Object response;

    AccountParseTask(AccountDataCallback accountDataCallback, Object object) {
        this.dataCallback = accountDataCallback;
        this.response = object;
    }

    public void run() {
        try {
            // The twelve My Number slots start empty, so when the reply has no My Number, empty
            // strings are what get copied to the account or transfer.
            String mNumber1 = "";
            String mNumber2 = "";
            String mNumber3 = "";
            String mNumber4 = "";
            String mNumber5 = "";
            String mNumber6 = "";
            String mNumber7 = "";
            String mNumber8 = "";
            String mNumber9 = "";
            String mNumber10 = "";
            String mNumber11 = "";
            String mNumber12 = "";
            JSONObject obj = (JSONObject) this.response;
            if (CommonApplication.isSkipRegisterType) {
                // jpNationalityFlg 1 sets the Japanese flag, and any other integer clears it.
                if (obj.getInt("jpNationalityFlg") == 1) {
                    SBAAppSettings.getTop().setIsJapanese(true);
                } else {
                    SBAAppSettings.getTop().setIsJapanese(false);
                }

                boolean isTraining = false;

                // A non-Japanese applicant with an empty lengthFlg gets a dialog on the UI thread
                // and has validationSkipped set, and the training setting is left untouched.
                // Otherwise training is on only when lengthFlg is "1", so an empty lengthFlg for a
                // Japanese applicant simply leaves training off.
                if (obj.getInt("jpNationalityFlg") == 0 &&
                        ((obj.get("lengthFlg") == null || obj.get("lengthFlg").toString().length() == 0))) {
                    dataCallback.activity.runOnUiThread(new ShowLengthFlagError(this));
                    AccountCreateHelper.validationSkipped = true;
                } else {
                    isTraining = obj.getString("lengthFlg")
                            .equalsIgnoreCase("1");

                    SBAAppSettings.getTop().setIsTraining(isTraining);
                }

                // Reception location is 16 with training and 15 without.
                if (isTraining) {
                    SBAAppSettings.getStaff().setReceptionLocation(16);
                } else {
                    SBAAppSettings.getStaff().setReceptionLocation(15);
                }

                SBAAppSettings.getStaff().setLanguageCode(dataCallback.application
                        .getOptLanguage());

                // The debit-card flag is set only for exactly "1"; a missing key makes getString
                // throw, which sends the whole parse to the JSONException handler.
                if (obj.getString("debitCardFlg").equals("1")) {
                    SBAAppSettings.setIsDebitCard(true);
                } else {
                    SBAAppSettings.setIsDebitCard(false);
                }

                // requestFlt stays -1 when requestFlg is empty, which falls into the error branch
                // below.
                int requestFlt = -1;

                if (obj.get("requestFlg") != null
                        && obj.get("requestFlg").toString().length() != 0) {
                    // メニュータイプ
                    requestFlt = obj.getInt("requestFlg");
                }

                // A value of 1 selects the new-account menu with five pages, and 2 selects the
                // register menu with three pages. Any other value shows a menu dialog and sets
                // validationSkipped, although the remaining fields are still parsed.
                if (requestFlt == 1) {
                    SBAAppSettings.getTop().setMenuType(SBATop.TopMenuType.TopMenuNewAccount);
                    dataCallback.application.setTotalPage(5);

                } else if (requestFlt == 2) {
                    SBAAppSettings.getTop().setMenuType(SBATop.TopMenuType.TopMenuRegister);
                    dataCallback.application.setTotalPage(3);

                } else {
                    dataCallback.activity.runOnUiThread(new ShowMenuError(this));
                    AccountCreateHelper.validationSkipped = true;
                }

            }

            // Each section below reads the current settings object, fills it, and passes it back
            // to the matching setter.
            SBAObvoTraAccount acc = SBAAppSettings.getAccount();
            SBAMoneyTransfer tra = SBAAppSettings.getTransfer();
            SBAName sbName = SBAAppSettings.getProfileName();

            // Kanna Name
            if (sbName != null) {
                // The kana name is converted to half-width kana, with full-width spaces replaced
                // by ordinary spaces; this step is skipped when there is no profile name.
                sbName.setFullNameKana(
                        JapaneseStringUtils.toHalfWidthKana(
                                obj.getString("custKanaName"))
                                .replaceAll("　", " "));
            }

            // sex
            if (SBAAppSettings.isNewAccountMenu()) {
                // optInt gives 0 for a sexCd that is missing or not numeric, and validation treats
                // 0 as not selected.
                acc.setSex(obj.optInt("sexCd"));
            }
            // Birthday
            SBADate sbBday = SBAAppSettings.getProfileBirthday();

            if (sbBday != null) {
                // The year, month and day markers become slashes, so 1990年1月2日 splits into 1990, 1
                // and 2, because String.split drops the trailing empty piece. A value already
                // using slashes splits the same way, and fewer than three pieces clears all three
                // parts.
                String sBirthday = obj.getString("bthDy").replaceAll(
                        "年|月|日", "/");
                String as[] = sBirthday.split("/");
                if (as.length > 2) {
                    sbBday.setYear(as[0]);
                    sbBday.setMonth(as[1]);
                    sbBday.setDay(as[2]);
                } else {
                    sbBday.setYear("");
                    sbBday.setMonth("");
                    sbBday.setDay("");
                }

                SBAAppSettings.setProfileBirthday(sbBday);
            }

            // Address
            SBAProfileAddress sbAddr = SBAAppSettings.getProfileAddress();

            if (sbAddr != null) {
                // The server fields map as town to street, address to street number and aptmnsName
                // to building.
                sbAddr.setPrefecture(obj.getString("pref"));
                sbAddr.setCity(obj.getString("city"));
                sbAddr.setStreet(obj.getString("town"));
                sbAddr.setStreetNumber(obj.getString("address"));
                sbAddr.setBuilding(obj.getString("aptmnsName"));
                sbAddr.setAddressStorage(obj.getString("addressStorage"));
                SBAAppSettings.setProfileAddress(sbAddr);
            }
            // Phone
            SBAPhoneNumber sbPhone = SBAAppSettings.getProfilePhone();

            if (sbPhone != null) {
                // A hyphenated number with at least three pieces fills the three parts from its
                // first three pieces; any other shape, including an empty string, clears all
                // three. The mobile number below follows the same rule.
                String homeTelParts[] = obj.getString("homeTelNo").split("-");
                if (homeTelParts.length > 2) {
                    sbPhone.setPhone1(homeTelParts[0]);
                    sbPhone.setPhone2(homeTelParts[1]);
                    sbPhone.setPhone3(homeTelParts[2]);
                } else {
                    sbPhone.setPhone1("");
                    sbPhone.setPhone2("");
                    sbPhone.setPhone3("");
                }

                String mobilePhoneNumber = obj.getString("mblTelNo");
                String mobileTelParts[] = mobilePhoneNumber.split("-");

                if (mobileTelParts.length > 2) {
                    sbPhone.setmPhone1(mobileTelParts[0]);
                    sbPhone.setmPhone2(mobileTelParts[1]);
                    sbPhone.setmPhone3(mobileTelParts[2]);
                } else {
                    sbPhone.setmPhone1("");
                    sbPhone.setmPhone2("");
                    sbPhone.setmPhone3("");
                }

                SBAAppSettings.setProfilePhone(sbPhone);
            }
            // Job and Office
            if (SBAAppSettings.isNewAccountMenu()) {
                // Job, office, purpose, print name, card number and service fields are loaded only
                // under the new-account menu, which matches where validateAccountFields checks
                // them.
                acc.setmJobId(obj.getString("bizCd"));
                // The job detail is converted to full-width characters.
                acc.setmJobDetail(
                        JapaneseStringUtils.toFullWidth(
                                obj.getString("bizOther")));

                // Office
                SBAOffice sbOffc = acc.getOffice();
                sbOffc.setOfficeName(obj.getString("cmpnyName"));
                String officeTelNo = obj.getString("cmpnyTelNo");
                // The office phone uses the same three-piece hyphen rule as the home and mobile
                // numbers.
                String[] asOfc = officeTelNo.split("-");
                if (asOfc.length > 2) {
                    sbOffc.setOfficePhone1(asOfc[0]);
                    sbOffc.setOfficePhone2(asOfc[1]);
                    sbOffc.setOfficePhone3(asOfc[2]);
                } else {
                    sbOffc.setOfficePhone1("");
                    sbOffc.setOfficePhone2("");
                    sbOffc.setOfficePhone3("");
                }

                // Purpose of use
                SBAPurpose pur = acc.getPurpose();
                // Purpose code 6 from the server is stored as "9", and every other code is stored
                // as its decimal string; a non-integer tradPurposesCd makes getInt throw.
                int purposecode = obj.getInt("tradPurposesCd");
                if (purposecode == 6) {
                    purposecode = 9;
                }
                pur.setCodePurpose(String.valueOf(purposecode));
                pur.setDetailPurpose(
                        JapaneseStringUtils.toFullWidth(
                                obj.getString("tradPurposesOtr")));

                // Debit card
                acc.finishDebitCardCardPrintName = obj.getString(
                        "AlphabetName")
                        .toUpperCase();

                // A 16-character pntCdNo marks the card as tied and is split into four groups, so
                // 1234567812345678 becomes 1234, 5678, 1234 and 5678. Any other length, including
                // empty, unties it and clears all four groups.
                String nanaoNumber = obj.getString("pntCdNo");
                if (nanaoNumber.length() == 16) {
                    acc.selectedNanacoTied = true;
                    acc.finishNanacoNumber1 = nanaoNumber.substring(0, 4);
                    acc.finishNanacoNumber2 = nanaoNumber.substring(4, 8);
                    acc.finishNanacoNumber3 = nanaoNumber.substring(8, 12);
                    acc.finishNanacoNumber4 = nanaoNumber.substring(12, 16);
                } else {
                    acc.selectedNanacoTied = false;
                    acc.finishNanacoNumber1 = "";
                    acc.finishNanacoNumber2 = "";
                    acc.finishNanacoNumber3 = "";
                    acc.finishNanacoNumber4 = "";
                }
                SBAService serv = acc.getService();
                // Statement service is on only for stmtDlvMthd "3", and language service only for
                // langType "1".
                serv.setStatementService(obj.getString(
                        "stmtDlvMthd")
                        .equalsIgnoreCase("3"));
                serv.setLanguageService(obj.getString(
                        "langType")
                        .equalsIgnoreCase("1"));
                acc.setService(serv);
            }
            // Name
            if (sbName != null) {
                // The names are upper-cased before the bitmaps are drawn, because createNameBitmap
                // reads them back through the getters; reversing the order would render the old
                // values.
                sbName.setFirstName(obj.getString("alphabetFName")
                        .toUpperCase());
                sbName.setMiddleName(obj.getString("middleName")
                        .toUpperCase());
                sbName.setLastName(obj.getString("alphabetLastName")
                        .toUpperCase());

                // Each call allocates a 2447 by 355 bitmap on this worker thread.
                sbName.setFirstMarkBmp(AccountCreateHelper.createNameBitmap(sbName
                        .getFirstName(), dataCallback.application));
                sbName.setMiddleMarkBmp(AccountCreateHelper.createNameBitmap(sbName
                        .getMiddleName(), dataCallback.application));
                sbName.setLastMarkBmp(AccountCreateHelper.createNameBitmap(sbName
                        .getLastName(), dataCallback.application));

                SBAAppSettings.setProfileName(sbName);
            }
            // Nationality
            SBACountry sbNation = SBAAppSettings
                    .getProfileNationality();

            if (sbNation != null) {
                // The raw nationality id is handed to AccessKeyService before the lookup, so it is
                // recorded even when the country master does not know it.
                String nationality = obj.getString("nationalityId");
                AccessKeyService.setNationalityId(nationality);

                // An unknown id clears the code and name. An IOException from the master file is
                // ignored and leaves whatever code and name the object already held.
                try {
                    SBCountryMaster country = MasterFileLoader
                            .findCountryById(dataCallback.activity, nationality);
                    if (country != null) {
                        sbNation.setCountryCode(country
                                .getCountryCode());
                        sbNation.setCountryName(country
                                .getCountryName());
                    } else {
                        sbNation.setCountryCode("");
                        sbNation.setCountryName("");
                    }
                } catch (IOException e) {
                }
                // The free text is upper-cased, just as the birth country's free text is below.
                sbNation.setCountryFreeText(obj.getString(
                        "nationalityOther").toUpperCase());
                SBAAppSettings.setProfileNationality(sbNation);
            }
            // Birth Country
            SBACountry sbBirthCnty = SBAAppSettings
                    .getProfileBirthCountry();

            if (sbBirthCnty != null) {
                // Resolved the same way as the nationality, but the id is not passed to
                // AccessKeyService.
                String birthCountry = obj.getString("birthCountryId");

                try {
                    SBCountryMaster country = MasterFileLoader
                            .findCountryById(dataCallback.activity, birthCountry);
                    if (country != null) {
                        sbBirthCnty.setCountryCode(country
                                .getCountryCode());
                        sbBirthCnty.setCountryName(country
                                .getCountryName());
                    } else {
                        sbBirthCnty.setCountryCode("");
                        sbBirthCnty.setCountryName("");
                    }
                } catch (IOException e) {
                }
                sbBirthCnty.setCountryFreeText(obj.getString(
                        "birthCountryOtr").toUpperCase());
                SBAAppSettings.setProfileBirthCountry(sbBirthCnty);
            }
            // Sender
            SBASender sbSend = SBAAppSettings.getProfileSender();

            if (sbSend != null) {
                // The funds code and free text are stored unchanged; validateAccountFields later
                // parses the code as an integer.
                sbSend.setFundsCode(obj.getString("remitFundFrom"));
                sbSend.setFundsFreeText(obj
                        .getString("remitFundFromOtr"));
                SBAAppSettings.setProfileSender(sbSend);
            }
            // My Number
            String myNumberString = "";
            myNumberString = obj.getString("myNumber");
            String myNumberType = "";

            // A non-empty value is expected to hold at least twelve characters, and its first
            // twelve go one per slot.
            if (myNumberString.length() > 0) {
                mNumber1 = myNumberString.substring(0, 1);
                mNumber2 = myNumberString.substring(1, 2);
                mNumber3 = myNumberString.substring(2, 3);
                mNumber4 = myNumberString.substring(3, 4);
                mNumber5 = myNumberString.substring(4, 5);
                mNumber6 = myNumberString.substring(5, 6);
                mNumber7 = myNumberString.substring(6, 7);
                mNumber8 = myNumberString.substring(7, 8);
                mNumber9 = myNumberString.substring(8, 9);
                mNumber10 = myNumberString.substring(9, 10);
                mNumber11 = myNumberString.substring(10, 11);
                mNumber12 = myNumberString.substring(11, 12);
                // 1：番号入力(入力有り).
                myNumberType = "1";
            } else {
                // An empty My Number is marked "2".
                myNumberType = "2";
            }
            // Each copy checks the current menu type, so a menu type set earlier in this same run
            // applies.
            if (SBAAppSettings.isNewAccountMenu()) {
                acc.finishMyNumberSelectedMyNumber = myNumberType;
                acc.finishInputMyNumberNumber1 = mNumber1;
                acc.finishInputMyNumberNumber2 = mNumber2;
                acc.finishInputMyNumberNumber3 = mNumber3;
                acc.finishInputMyNumberNumber4 = mNumber4;
                acc.finishInputMyNumberNumber5 = mNumber5;
                acc.finishInputMyNumberNumber6 = mNumber6;
                acc.finishInputMyNumberNumber7 = mNumber7;
                acc.finishInputMyNumberNumber8 = mNumber8;
                acc.finishInputMyNumberNumber9 = mNumber9;
                acc.finishInputMyNumberNumber10 = mNumber10;
                acc.finishInputMyNumberNumber11 = mNumber11;
                acc.finishInputMyNumberNumber12 = mNumber12;
            }

            if (SBAAppSettings.isRemittanceMenu()) {
                tra.finishMyNumberSelectedMyNumber = myNumberType;
                tra.finishInputMyNumberNumber1 = mNumber1;
                tra.finishInputMyNumberNumber2 = mNumber2;
                tra.finishInputMyNumberNumber3 = mNumber3;
                tra.finishInputMyNumberNumber4 = mNumber4;
                tra.finishInputMyNumberNumber5 = mNumber5;
                tra.finishInputMyNumberNumber6 = mNumber6;
                tra.finishInputMyNumberNumber7 = mNumber7;
                tra.finishInputMyNumberNumber8 = mNumber8;
                tra.finishInputMyNumberNumber9 = mNumber9;
                tra.finishInputMyNumberNumber10 = mNumber10;
                tra.finishInputMyNumberNumber11 = mNumber11;
                tra.finishInputMyNumberNumber12 = mNumber12;
            }

            // The staff name and login id are stored for every menu.
            SBAAppSettings.getStaff().setName(obj.getString("opName"));
            SBAAppSettings.getStaff().setLoginID(obj.getString("loginID"));
            // 本人確認書類提出
            if (SBAAppSettings.isNewAccountMenu()) {
                // A non-numeric myNumberCheckDoc falls back to 0, as on the remittance path below.
                try {
                    acc.setFinishSelectDocument(Integer.valueOf(Integer.parseInt(obj
                            .getString("myNumberCheckDoc"))));
                } catch (NumberFormatException ex) {
                    acc.setFinishSelectDocument(Integer.valueOf(0));
                }

                // With no document selection, the account gets 3. The three known selection types
                // map to 3, 2 and 1, and any other type leaves the account's value unchanged.
                if (SBAAppSettings.getDocumentSelection() == null) {
                    acc.setDocumentSelection(3);
                } else {
                    switch (SBAAppSettings.getDocumentSelection()) {
                        case DocumentSelectionTypeNonedocument:
                            acc.setDocumentSelection(3);

                            break;

                        case DocumentSelectionTypeOther:
                            acc.setDocumentSelection(2);

                            break;

                        case DocumentSelectionTypeAddress:
                            acc.setDocumentSelection(1);

                            break;

                        default:
                            break;
                    }
                }
            }

            if (SBAAppSettings.isRemittanceMenu()) {
                try {
                    tra.setFinishSelectDocument(Integer.valueOf(
                            Integer.parseInt(obj.getString("myNumberCheckDoc"))));
                } catch (NumberFormatException ex) {
                    tra.setFinishSelectDocument(Integer.valueOf(0));
                }
            }

            if (SBAAppSettings.isRemittanceMenu()) {
                SBAAccount sbAcc = tra.getAccount();
                // For remittance, BankId fills the shop number and BankNm fills the account
                // number; validation later wants them to be 3 and 7 characters long.
                sbAcc.setNumberShop(obj.getString("BankId"));
                sbAcc.setNumberAccount(obj.getString("BankNm"));
                tra.setAccount(sbAcc);
            }

            SBAFinishSend fin = SBAAppSettings.getFinishSend();

            if (fin != null) {
                // The residence card number is upper-cased, and the previous application number is
                // reset to empty on every load.
                fin.setCardNumber(obj.getString(
                        "residenceCardNo").toUpperCase());
                fin.setAdditionText(obj.getString("supplement"));
                fin.setPrevApplicationNumber("");
                SBAAppSettings.setFinishSend(fin);
            }

            if (SBAAppSettings.isNewAccountMenu()) {
                SBAAppSettings.setAccount(acc);
            }

            if (SBAAppSettings.isRemittanceMenu()) {
                SBAAppSettings.setTransfer(tra);
            }

            // Set only after every section above has completed; a JSONException anywhere leaves it
            // false, so ReceiverParseTask will not post validation.
            AccountCreateHelper.accountLoaded = true;
        } catch (JSONException e) {
            // A load error is reported only if neither side has reported one yet, and errorShown
            // is then set.
            if (!AccountCreateHelper.receiverErrorShown) {
                if (!AccountCreateHelper.errorShown) {
                    dataCallback.callback.loadDataCreateAccountOnError(true);
                    AccountCreateHelper.errorShown = true;
                }
            }
        } finally {
            // Validate once both the account data and the receivers are loaded
            if (AccountCreateHelper.receiversLoaded) {
                // This runs in finally, so if the receivers are already loaded, ValidateAndFinish
                // is posted even after a JSONException. Validation then sees only the fields
                // filled before the failure.
                dataCallback.activity.runOnUiThread(new ValidateAndFinish(this));
            }
        }
    }
}
