/*
 * Turns the receiver-list JSON array into SBAReceiver objects on a worker thread. It resolves
 * country, state, currency and bank ids through MasterFileLoader and decodes the purpose flags.
 * Each receiver is added to both the account's and the transfer's receiver managers. Once the
 * whole array is parsed it sets receiversLoaded, and the finally block posts ShowReceiverResult to
 * the UI thread whenever the account data is already loaded.
 */
package app.config;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.model.SBStateMaster;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBAReceiver;
import jp.co.obvotra.money.utils.MasterFileLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReceiverParseTask implements Runnable {
    final ReceiverDataCallback dataCallback;
    final Object response;

    ReceiverParseTask(ReceiverDataCallback receiverDataCallback, Object object) {
        this.dataCallback = receiverDataCallback;
        this.response = object;
    }

    public void run() {
        try {
            // Both receiver lists are emptied first, so a repeated load replaces the lists instead
            // of appending to them.
            SBAAppSettings.getAccount().getReceiverManager().clearReceiver();
            SBAAppSettings.getTransfer().getReceiverManager().clearReceiver();

            JSONArray arr = (JSONArray) this.response;

            // A JSONException on any element stops the loop, leaving the receivers parsed so far
            // in both lists and receiversLoaded false.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject receiverJson = arr.getJSONObject(i);
                SBAReceiver rece = new SBAReceiver();
                // The receiver names are upper-cased.
                rece.getName().setFirstName(receiverJson.getString("FirstName").toUpperCase());
                rece.getName().setMiddleName(receiverJson.getString("MiddleName").toUpperCase());
                rece.getName().setLastName(receiverJson.getString("LastName").toUpperCase());

                String ctry = receiverJson.getString("AddrCtryId");

                // An unknown residence country clears the code and name. An IOException from the
                // master file is ignored and leaves them as they were.
                try {
                    SBCountryMaster country = MasterFileLoader.findCountryById(
                            dataCallback.activity, ctry);
                    if (country != null) {
                        rece.getResidenceCountry().setCountryCode(country.getCountryCode());
                        rece.getResidenceCountry().setCountryName(country.getCountryName());
                    } else {
                        rece.getResidenceCountry().setCountryCode("");
                        rece.getResidenceCountry().setCountryName("");
                    }
                } catch (IOException e) {
                }

                rece.getResidenceCountry().setCountryFreeText(receiverJson.getString("AddrCtryNmOther"));
                rece.getResidenceAddress().setStateName(receiverJson.getString("AddrPref"));
                rece.getResidenceAddress().setCityName(receiverJson.getString("AddrCity"));
                rece.getResidenceAddress().setStreetName(receiverJson.getString("AddrDist"));
                rece.setRelationshipID(receiverJson.getString("Relationship"));
                rece.setRelationshipDetail(receiverJson.getString("RelOther"));

                // A relationship of "0" or "5" whose detail is "MY SELF", in any letter case, is
                // rewritten to "6". Validation therefore never applies its "0" or "5" rules to
                // such a receiver.
                if ((rece.getRelationshipID().equalsIgnoreCase("0") || rece.getRelationshipID().equalsIgnoreCase("5")) &&
                        rece.getRelationshipDetail().equalsIgnoreCase("MY SELF")) {
                    rece.setRelationshipID("6");
                }

                String receiveCntry = receiverJson.getString("CtryId");

                try {
                    SBCountryMaster country = MasterFileLoader.findCountryById(
                            dataCallback.activity, receiveCntry);
                    if (country != null) {
                        rece.getReceiverCountry().setCountryCode(country.getCountryCode());
                        rece.getReceiverCountry().setCountryName(country.getCountryName());
                    } else {
                        rece.getReceiverCountry().setCountryCode("");
                        rece.getReceiverCountry().setCountryName("");
                    }
                } catch (IOException e) {
                }

                String stateId = receiverJson.getString("stateID");

                // The state is looked up within the receiver country resolved above, so that
                // lookup must come first. CtryCity is kept only when the state is found; otherwise
                // the state code, state name and city are all cleared.
                SBStateMaster stat = MasterFileLoader.findStateById(dataCallback.activity, stateId,
                        rece.getReceiverCountry().getCountryCode());
                if (stat != null) {
                    rece.setStateCode(stat.getStateId());
                    rece.setStateName(stat.getStateName());
                    rece.setCityName(receiverJson.getString("CtryCity"));
                } else {
                    rece.setStateCode("");
                    rece.setStateName("");
                    rece.setCityName("");
                }

                String ccy = receiverJson.getString("CcyId");

                SBCurrencyMaster currencyMaster = MasterFileLoader.findCurrencyById(
                        dataCallback.activity, ccy);
                if (currencyMaster != null) {
                    rece.getReceiverCurrency().setCurrencyCode(currencyMaster.getCurrencyCode());
                } else {
                    rece.getReceiverCurrency().setCurrencyCode("");
                }

                // The currency's country code is copied from the receiver country, and
                // validation's bank lookup uses it.
                rece.getReceiverCurrency().setCountryCode(rece.getReceiverCountry().getCountryCode());
                rece.getReceiverCurrency().setRemittanceMethodCode(receiverJson.getString("receiveType"));

                ArrayList<String> purposeCodes = new ArrayList<String>();
                String purpose = receiverJson.getString("remitPurpose");
                // remitPurpose is read as a flag string of at least six characters. A "1" at
                // position n, counting from 0, adds code n+1, so 101001 gives codes 1, 3 and 6.
                if (purpose.substring(0, 1).equalsIgnoreCase("1")) {
                    purposeCodes.add("1");
                }
                if (purpose.substring(1, 2).equalsIgnoreCase("1")) {
                    purposeCodes.add("2");
                }
                if (purpose.substring(2, 3).equalsIgnoreCase("1")) {
                    purposeCodes.add("3");
                }
                if (purpose.substring(3, 4).equalsIgnoreCase("1")) {
                    purposeCodes.add("4");
                }
                if (purpose.substring(4, 5).equalsIgnoreCase("1")) {
                    purposeCodes.add("5");
                }
                if (purpose.substring(5, 6).equalsIgnoreCase("1")) {
                    purposeCodes.add("6");
                }
                rece.setPurposeCodes(purposeCodes);
                rece.setPurposeFreeText(receiverJson.getString("PurposeDetailReq"));

                rece.setFrequency(receiverJson.getString("remitFreq"));
                // remitAmount must be an integer, otherwise getInt throws.
                rece.setTransactionAmount(receiverJson.getInt("remitAmount"));

                // Bank details are loaded only for remittance method "2". An empty BankId, or an
                // id not found in the master, clears the bank code, bank name, account number and
                // phone, and the phone is kept only for CN.
                if (rece.getReceiverCurrency().getRemittanceMethodCode().equalsIgnoreCase("2")) {
                    SBBankMaster bank = null;

                    String bankId = receiverJson.getString("BankId");

                    if (bankId.length() > 0) {
                        bank = MasterFileLoader.findBankById(dataCallback.activity, bankId,
                                rece.getReceiverCurrency().getCountryCode());
                    }

                    if (bank != null) {
                        rece.setBankCode(bank.getBankCode());
                        rece.setBankName(bank.getBankName());
                        rece.setAccountNumber(receiverJson.getString("AccountNum"));

                        if (rece.getReceiverCountry().getCountryCode().equalsIgnoreCase(
                                "CN")) {
                            rece.setPhone(receiverJson.getString("PhoneNum"));
                        } else {
                            rece.setPhone("");
                        }
                    } else {
                        rece.setBankCode("");
                        rece.setBankName("");
                        rece.setAccountNumber("");
                        rece.setPhone("");
                    }
                }

                // Each receiver is marked as an added entry with menu type "0".
                rece.receiverMenuType = "0";
                rece.setReceiverStatus(SBAReceiver.ReceiverStatus.ReceiverAdd);

                // The same SBAReceiver instance goes into both lists, so a change made through one
                // list is visible through the other.
                SBAAppSettings.getAccount().getReceiverManager().addReceiver(rece);
                SBAAppSettings.getTransfer().getReceiverManager().addReceiver(rece);
            }

            // Set only after every element has been parsed.
            AccountCreateHelper.receiversLoaded = true;
        } catch (JSONException e) {
            // A load error is reported only if neither side has reported one yet, and
            // receiverErrorShown is then set.
            if (!AccountCreateHelper.errorShown) {
                if (!AccountCreateHelper.receiverErrorShown) {
                    AccountCreateHelper.receiverErrorShown = true;
                    dataCallback.callback.loadDataCreateAccountOnError(true);
                }
            }
        } finally {
            // Validate once both the account data and the receivers are loaded
            if (AccountCreateHelper.accountLoaded) {
                // This runs in finally, so ShowReceiverResult is posted whenever the account data
                // is already loaded, even if this parse failed.
                dataCallback.activity.runOnUiThread(new ShowReceiverResult(this));
            }
        }
    }
}
