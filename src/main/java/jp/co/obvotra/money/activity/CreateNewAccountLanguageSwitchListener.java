package jp.co.obvotra.money.activity;

import android.view.View;

/**
 * Cycles the app language on each click: en, tl, zh, pt, es, th, vi, id, ja, then back to en. A
 * code outside this list stays unchanged, but the text is still reloaded.
 */
class CreateNewAccountLanguageSwitchListener implements View.OnClickListener {

  final CreateNewAccountActivity activity;

  CreateNewAccountLanguageSwitchListener(CreateNewAccountActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    String optLanguage = activity.application.getOptLanguage();

    // Matching ignores case, but the next code is always stored in lower case.
    if (optLanguage.equalsIgnoreCase("en")) {
      activity.application.setOptLanguage("tl");
    }else if (optLanguage.equalsIgnoreCase("tl")){
      activity.application.setOptLanguage("zh");
    }else if (optLanguage.equalsIgnoreCase("zh")){
      activity.application.setOptLanguage("pt");
    }else if (optLanguage.equalsIgnoreCase("pt")){
      activity.application.setOptLanguage("es");
    }else if (optLanguage.equalsIgnoreCase("es")){
      activity.application.setOptLanguage("th");
    }else if (optLanguage.equalsIgnoreCase("th")){
      activity.application.setOptLanguage("vi");
    }else if (optLanguage.equalsIgnoreCase("vi")){
      activity.application.setOptLanguage("id");
    }else if (optLanguage.equalsIgnoreCase("id")){
      activity.application.setOptLanguage("ja");
    }else if (optLanguage.equalsIgnoreCase("ja")){
      activity.application.setOptLanguage("en");
    }

    activity.reLoadText();
  }
}
