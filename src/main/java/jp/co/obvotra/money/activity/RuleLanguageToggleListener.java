package jp.co.obvotra.money.activity;

import android.view.View;

/**
 * Advances the app language one step through a fixed cycle and redraws RuleActivity's text.
 */
class RuleLanguageToggleListener implements View.OnClickListener
{
	final RuleActivity ruleActivity;

	RuleLanguageToggleListener(RuleActivity ruleActivity)
	{
		this.ruleActivity = ruleActivity;
	}

	@Override
	public void onClick(View view)
	{
		// The cycle runs en → tl → zh → pt → es → th → vi → id → ja → en. Any other code is left
		// unchanged.
		String lang = ruleActivity.application.getOptLanguage();

		// Cycles through the supported languages and reloads the text
		if (lang.equalsIgnoreCase("en"))
		{
			ruleActivity.application.setOptLanguage("tl");
		}
		else if (lang.equalsIgnoreCase("tl"))
		{
			ruleActivity.application.setOptLanguage("zh");
		}
		else if (lang.equalsIgnoreCase("zh"))
		{
			ruleActivity.application.setOptLanguage("pt");
		}
		else if (lang.equalsIgnoreCase("pt"))
		{
			ruleActivity.application.setOptLanguage("es");
		}
        else if (lang.equalsIgnoreCase("es"))
        {
            ruleActivity.application.setOptLanguage("th");
        }
        else if (lang.equalsIgnoreCase("th"))
        {
            ruleActivity.application.setOptLanguage("vi");
        }
        else if (lang.equalsIgnoreCase("vi"))
        {
            ruleActivity.application.setOptLanguage("id");
        }
        else if (lang.equalsIgnoreCase("id"))
        {
            ruleActivity.application.setOptLanguage("ja");
        }
        else if (lang.equalsIgnoreCase("ja"))
        {
            ruleActivity.application.setOptLanguage("en");
        }

        // This runs even when the language did not change.
        ruleActivity.reLoadText();
	}
}
