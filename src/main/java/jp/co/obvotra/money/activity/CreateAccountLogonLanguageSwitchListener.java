/*
 * Rotates the app's display language through a fixed cycle of nine codes each time the view is
 * clicked, then re-localizes the account creation step currently on screen in the owning activity.
 * The new code is stored on the owner's shared application object, and the owner's ParserJson is
 * rebuilt for it. The last fragment in the owner's fragment list is treated as the visible step,
 * and its tag picks the branch. Each branch asks that step's fragment to reload its own texts and
 * rewrites the activity's header: the title, at most one of three step indicator views, and the OK
 * button. All of the header and step state it touches lives in the activity, so it has no state of
 * its own.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.fragment.FragmentComfirmCapcha;
import jp.co.obvotra.money.fragment.FragmentComfirmNumberInput;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistration;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistration1;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistrationId;
import jp.co.obvotra.money.fragment.FragmentComfirmTerm;
import jp.co.obvotra.money.fragment.FragmentCreateClientUser;
import jp.co.obvotra.money.fragment.FragmentCreateComplete;
import jp.co.obvotra.money.fragment.FragmentInputIDClient;
import jp.co.obvotra.money.fragment.FragmentInputIDClient2;
import jp.co.obvotra.money.fragment.FragmentRegisterEmail;
import jp.co.obvotra.money.fragment.FragmentRegistrationId;
import jp.co.obvotra.money.fragment.FragmentSetupTransferLimit;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;

class CreateAccountLogonLanguageSwitchListener implements android.view.View.OnClickListener {

    /**
     * Everything this listener reads or writes is a field of this activity: application,
     * parserJson, arrFragment, the per-step fragment fields, responseForFirstRegister and the
     * header TextViews.
     */
    final CreateAccountLogonActivity owner;

    /**
     * Keeps the activity whose views and fragments get relabelled on each click.
     */
    CreateAccountLogonLanguageSwitchListener(CreateAccountLogonActivity createAccountLogonActivity) {
        super();
        owner = createAccountLogonActivity;
    }


    @Override
    public void onClick(View view) {
        // Cycle to the next display language, then reload the texts of the current step
        String optLanguage = owner.application.getOptLanguage();
        // The order is en → tl → zh → pt → es → th → vi → id → ja and back to en. The match
        // ignores case, so a stored "EN" becomes "tl". A code outside these nine matches no branch
        // and stays as it is, but the texts below are still reloaded for it.
        if (optLanguage.equalsIgnoreCase("en")) {
            owner.application.setOptLanguage("tl");
        } else if (optLanguage.equalsIgnoreCase("tl")) {
            owner.application.setOptLanguage("zh");
        } else if (optLanguage.equalsIgnoreCase("zh")) {
            owner.application.setOptLanguage("pt");
        } else if (optLanguage.equalsIgnoreCase("pt")) {
            owner.application.setOptLanguage("es");
        } else if (optLanguage.equalsIgnoreCase("es")) {
            owner.application.setOptLanguage("th");
        } else if (optLanguage.equalsIgnoreCase("th")) {
            owner.application.setOptLanguage("vi");
        } else if (optLanguage.equalsIgnoreCase("vi")) {
            owner.application.setOptLanguage("id");
        } else if (optLanguage.equalsIgnoreCase("id")) {
            owner.application.setOptLanguage("ja");
        } else if (optLanguage.equalsIgnoreCase("ja")) {
            owner.application.setOptLanguage("en");
        }
        // This must run after the language is set, because every header text below is read through
        // owner.parserJson.getData(). Building it earlier would keep the previous language's
        // strings.
        owner.parserJson  = new ParserJson(owner, owner.application.getOptLanguage());
        // arrFragment must hold at least one fragment, because the visible step is read from index
        // size() - 1. Tags are compared with Class.toString(), which gives "class " followed by
        // the fully qualified name, so a branch matches only if the fragment was added under
        // exactly that string. If no tag matches, only the parser is rebuilt and no view changes.
        if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentCreateClientUser.class.toString())) {
            owner.fragmentCreateClientUser.reLoadText();
            // The client-user, both client-ID, captcha and terms steps all count as step 1. They
            // show the step 1 label in tvStep1 and blank tvStep2 and tvStep3 so that only one
            // indicator carries text.
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_account_title);
            ObvoTraUtils.setViewText(owner.tvStep1, owner.parserJson.getData().registration_header_step1_label);
            owner.tvStep2.setText("");
            owner.tvStep3.setText("");
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentInputIDClient.class.toString())) {
            owner.fragmentInputIDClient.reLoadText();
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_account_title);
            ObvoTraUtils.setViewText(owner.tvStep1, owner.parserJson.getData().registration_header_step1_label);
            owner.tvStep2.setText("");
            owner.tvStep3.setText("");
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentInputIDClient2.class.toString())) {
            owner.fragmentInputIDClient2.reLoadText();
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_account_title);
            ObvoTraUtils.setViewText(owner.tvStep1, owner.parserJson.getData().registration_header_step1_label);
            owner.tvStep2.setText("");
            owner.tvStep3.setText("");
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentComfirmCapcha.class.toString())) {
            owner.fragmentComfirmCapcha.reLoadText();
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_account_title);
            ObvoTraUtils.setViewText(owner.tvStep1, owner.parserJson.getData().registration_header_step1_label);
            owner.tvStep2.setText("");
            owner.tvStep3.setText("");
            // The captcha step labels the OK button with registration_next_logon_button rather
            // than next_button.
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().registration_next_logon_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentComfirmTerm.class.toString())) {
            owner.fragmentComfirmTerm.reLoadText();
            // The terms step is the only step 1 screen that uses its own title,
            // registration_seal_agree_title, instead of registration_account_title.
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_seal_agree_title);
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().registration_next_logon_button);

            ObvoTraUtils.setViewText(owner.tvStep1, owner.parserJson.getData().registration_header_step1_label);
            owner.tvStep2.setText("");
            owner.tvStep3.setText("");
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentRegistrationId.class.toString())) {
            // From here through the number-input step, the screens are step 2: the label goes into
            // tvStep2, and tvStep1 and tvStep3 are cleared. Here the fragment reloads after the
            // header instead of before, and both read the rebuilt parser either way.
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(owner.tvStep2, owner.parserJson.getData().registration_header_step2_label);
            owner.tvStep1.setText("");
            owner.tvStep3.setText("");

            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
            owner.fragmentRegistrationId.reLoadText();
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistrationId.class.toString())) {
            owner.fragmentComfirmRegistrationId.reLoadText();
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(owner.tvStep2, owner.parserJson.getData().registration_header_step2_label);
            owner.tvStep1.setText("");
            owner.tvStep3.setText("");
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration.class.toString()) || owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration1.class.toString())) {
            if (owner.responseForFirstRegister.isLocked()) {
                owner.fragmentComfirmRegistration1.reLoadText();
            } else {
                owner.fragmentComfirmRegistration.reLoadText();
            }
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(owner.tvStep2, owner.parserJson.getData().registration_header_step2_label);
            owner.tvStep1.setText("");
            owner.tvStep3.setText("");
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentComfirmNumberInput.class.toString())) {
            owner.fragmentComfirmNumberInput.reLoadText();

            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(owner.tvStep2, owner.parserJson.getData().registration_header_step2_label);
            owner.tvStep1.setText("");
            owner.tvStep3.setText("");
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().next_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentRegisterEmail.class.toString())) {
            owner.fragmentRegisterEmail.reLoadText();
            owner.tvStep2.setText("");
            owner.tvStep1.setText("");

            // The email step is step 3: its label goes into tvStep3, and the button gets the
            // send-email text.
            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_email_title);
            ObvoTraUtils.setViewText(owner.tvStep3, owner.parserJson.getData().registration_header_step3_label);
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().registration_next_send_email_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentSetupTransferLimit.class.toString())) {
            owner.fragmentSetupTransferLimit.reLoadText();
            owner.tvStep2.setText("");
            owner.tvStep1.setText("");

            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_limit_title);
            // The limit step writes the step 4 label into tvStep3, so the third indicator view
            // shows the fourth step's text. The first two views are cleared.
            ObvoTraUtils.setViewText(owner.tvStep3, owner.parserJson.getData().registration_header_step4_label);
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().registration_next_set_button);
        } else if (owner.arrFragment.get(owner.arrFragment.size() - 1).getTag().equals(FragmentCreateComplete.class.toString())) {
            // The completion step clears all three indicator views and sets only the title and the
            // save button.
            owner.fragmentCreateComplete.reLoadText();
            owner.tvStep2.setText("");
            owner.tvStep1.setText("");
            owner.tvStep3.setText("");

            ObvoTraUtils.setViewText(owner.tvTittle, owner.parserJson.getData().registration_complete_title);
            ObvoTraUtils.setViewText(owner.tvOk, owner.parserJson.getData().registration_next_save_button);
        }

    }
}
