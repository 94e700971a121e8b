// Stand-in for the cloud SDK's user locale, sent as the locale's language tag.
package com.brivelor.cloud.storage;

import java.util.Locale;

public class LocaleInfo {

    private final Locale locale;

    public LocaleInfo(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String toString() {
        return locale.toLanguageTag();
    }
}
