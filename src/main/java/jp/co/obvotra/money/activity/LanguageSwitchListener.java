/*
 * Click listener for the logon title that moves the app language one step around a fixed ring: en,
 * tl, zh, pt, es, th, vi, id, ja, then back to en. It then asks the logon fragment to reload its
 * text. Comparisons ignore case, and a code outside the ring leaves the language unchanged, though
 * the text is still reloaded.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class LanguageSwitchListener implements View.OnClickListener {
    /**
     * Reads the activity's package-private commonApplication and fragmentLogon fields, which is
     * why this class must stay in the same package.
     */
    final AccountLogonActivity activity;

    LanguageSwitchListener(AccountLogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg) {
        // getOptLanguage must not return null here, since equalsIgnoreCase is called on its
        // result.
        String language = this.activity.commonApplication.getOptLanguage();
        if (language.equalsIgnoreCase("en")) {
            this.activity.commonApplication.setOptLanguage("tl");
        } else if (language.equalsIgnoreCase("tl")) {
            this.activity.commonApplication.setOptLanguage("zh");
        } else if (language.equalsIgnoreCase("zh")) {
            this.activity.commonApplication.setOptLanguage("pt");
        } else if (language.equalsIgnoreCase("pt")) {
            this.activity.commonApplication.setOptLanguage("es");
        } else if (language.equalsIgnoreCase("es")) {
            this.activity.commonApplication.setOptLanguage("th");
        } else if (language.equalsIgnoreCase("th")) {
            this.activity.commonApplication.setOptLanguage("vi");
        } else if (language.equalsIgnoreCase("vi")) {
            this.activity.commonApplication.setOptLanguage("id");
        } else if (language.equalsIgnoreCase("id")) {
            this.activity.commonApplication.setOptLanguage("ja");
        } else if (language.equalsIgnoreCase("ja")) {
            this.activity.commonApplication.setOptLanguage("en");
        }
      this.activity.fragmentLogon.reloadText();
    }
}
