/*
 * When clicked, moves the app to the next language in a fixed cycle and reapplies texts to the
 * debit wizard on screen. It rebuilds the activity's parserJson for the new code. Then, by the
 * size of DebitCardForm's fragments list, it casts the list's last entry to the fragment class
 * that step uses, calls its reLoadText, and resets the title and, on most steps, the OK text. It
 * writes the activity's package-private application, parserJson, tvTitle and tvOk fields directly,
 * so it must stay in the activity's package.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import java.util.List;

import app.network.DebitCardForm;
import jp.co.obvotra.money.fragment.FragmentAgreeDebit;
import jp.co.obvotra.money.fragment.FragmentCardNameDebit;
import jp.co.obvotra.money.fragment.FragmentComfirmInput;
import jp.co.obvotra.money.fragment.FragmentConfirmInfoDebit;
import jp.co.obvotra.money.fragment.FragmentConfirmNumberInputDebit;
import jp.co.obvotra.money.fragment.FragmentDebitComplete;
import jp.co.obvotra.money.fragment.FragmentInputNanaco;
import jp.co.obvotra.money.fragment.FragmentInputPassword;
import jp.co.obvotra.money.fragment.FragmentSelectCardDesign;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;

class DebitChangeLanguageSwitchListener
    implements android.view.View.OnClickListener
{

    /**
     * The wizard whose language and texts this listener changes.
     */
    final DebitChangeActivity activity;

    DebitChangeLanguageSwitchListener(DebitChangeActivity debitchangeactivity)
    {
        activity = debitchangeactivity;
    }

    @Override
    public void onClick(View view)
    {
        // cycle through the supported languages
        String optLanguage = activity.application.getOptLanguage();
        // The order is en, tl, zh, pt, es, th, vi, id, ja and back to en, matched without regard
        // to case. A code outside these nine is left as it is, but the texts are still reloaded.
        if(optLanguage.equalsIgnoreCase("en"))
            activity.application.setOptLanguage("tl");
        else
        if(optLanguage.equalsIgnoreCase("tl"))
            activity.application.setOptLanguage("zh");
        else
        if(optLanguage.equalsIgnoreCase("zh"))
            activity.application.setOptLanguage("pt");
        else
        if(optLanguage.equalsIgnoreCase("pt"))
            activity.application.setOptLanguage("es");
        else
        if(optLanguage.equalsIgnoreCase("es"))
            activity.application.setOptLanguage("th");
        else
        if(optLanguage.equalsIgnoreCase("th"))
            activity.application.setOptLanguage("vi");
        else
        if(optLanguage.equalsIgnoreCase("vi"))
            activity.application.setOptLanguage("id");
        else
        if(optLanguage.equalsIgnoreCase("id"))
            activity.application.setOptLanguage("ja");
        else
        if(optLanguage.equalsIgnoreCase("ja"))
            activity.application.setOptLanguage("en");
        // Replacing the activity's parser makes its later lookups, such as setTextTab and the
        // error dialogs, use the new language as well.
        activity.parserJson = new ParserJson(activity, activity.application.getOptLanguage());
        List list = DebitCardForm.getInstance().fragments;
        // Each cast relies on the activity keeping the list's last entry as the fragment for that
        // step; an entry of another class would throw ClassCastException.
        switch(DebitCardForm.getInstance().fragments.size())
        {
        case 1:
            FragmentAgreeDebit fragmentagreedebit = (FragmentAgreeDebit)list.get(list.size() - 1);
            // On step 1 OK is left untouched, since setTextTab shows the literal "OK" there.
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_agree_navigation_title);
            fragmentagreedebit.reLoadText();
            break;

        case 2:
            FragmentConfirmInfoDebit fragmentconfirminfodebit = (FragmentConfirmInfoDebit)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            fragmentconfirminfodebit.reLoadText();
            break;

        case 3:
            FragmentCardNameDebit fragmentcardnamedebit = (FragmentCardNameDebit)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            fragmentcardnamedebit.reLoadText();
            break;

        case 4:
            FragmentInputNanaco fragmentinputnanaco = (FragmentInputNanaco)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            fragmentinputnanaco.reLoadText();
            break;

        case 5:
            FragmentSelectCardDesign fragmentselectcarddesign = (FragmentSelectCardDesign)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            fragmentselectcarddesign.reLoadText();
            break;

        case 6:
            FragmentInputPassword fragmentinputpassword = (FragmentInputPassword)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            fragmentinputpassword.reLoadText();
            break;

        case 7:
            FragmentComfirmInput fragmentcomfirminput = (FragmentComfirmInput)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            fragmentcomfirminput.reLoadText();
            break;

        case 8:
            FragmentConfirmNumberInputDebit fragmentconfirmnumberinputdebit = (FragmentConfirmNumberInputDebit)list.get(list.size() - 1);
            // Step 8 reloads the fragment before setting the header texts, unlike the other cases;
            // the result on screen is the same.
            fragmentconfirmnumberinputdebit.reLoadText();
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().next_button);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            break;

        default:
            // Nine or more entries means the completion screen, where OK shows the back-to-top
            // text, as in setTextTab's step 9.
            FragmentDebitComplete fragmentdebitcomplete = (FragmentDebitComplete)list.get(list.size() - 1);
            ObvoTraUtils.setViewText(activity.tvTitle, activity.parserJson.getData().debit_navigation_title);
            ObvoTraUtils.setViewText(activity.tvOk, activity.parserJson.getData().debit_back_to_top_button);
            fragmentdebitcomplete.reLoadText();
            break;
        }
    }
}
