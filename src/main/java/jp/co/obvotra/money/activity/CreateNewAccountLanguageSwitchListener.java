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

    String countString = activity.application.getOptLanguage();

    // Matching ignores case, but the next code is always stored in lower case.
    if (countString.equalsIgnoreCase("en")) {
      activity.application.setOptLanguage("tl");
    }else if (countString.equalsIgnoreCase("tl")){
      activity.application.setOptLanguage("zh");
    }else if (countString.equalsIgnoreCase("zh")){
      activity.application.setOptLanguage("pt");
    }else if (countString.equalsIgnoreCase("pt")){
      activity.application.setOptLanguage("es");
    }else if (countString.equalsIgnoreCase("es")){
      activity.application.setOptLanguage("th");
    }else if (countString.equalsIgnoreCase("th")){
      activity.application.setOptLanguage("vi");
    }else if (countString.equalsIgnoreCase("vi")){
      activity.application.setOptLanguage("id");
    }else if (countString.equalsIgnoreCase("id")){
      activity.application.setOptLanguage("ja");
    }else if (countString.equalsIgnoreCase("ja")){
      activity.application.setOptLanguage("en");
    }

    activity.reLoadText();
  }
}
