package com.hjq.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Stand-in for the MultiLanguages library: the app's chosen language, stored in its own
 * SharedPreferences and applied to the resources of the app and of each screen.
 */
public final class MultiLanguages {
    private static final String FILE_NAME = "multi_languages";
    private static final String KEY_LANGUAGE = "app_language";

    private MultiLanguages() {
    }

    /**
     * Stores the locale and applies it at once to the app's resources. The given screen's own
     * resources are shared with later screens of its language and stay as they are; screens show
     * the new language once they restart.
     *
     * @return true when this changed the stored language
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        SharedPreferences prefs = prefs(context);
        String tag = locale.toLanguageTag();
        boolean changed = !tag.equals(prefs.getString(KEY_LANGUAGE, null));
        prefs.edit().putString(KEY_LANGUAGE, tag).commit();
        apply(context.getApplicationContext().getResources(), locale);
        return changed;
    }

    /**
     * For attachBaseContext of the Application and of every activity: the base context with the
     * stored language (the base itself while none is stored).
     */
    public static Context attach(Context base) {
        String tag = prefs(base).getString(KEY_LANGUAGE, null);
        if (tag == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(tag));
        return base.createConfigurationContext(config);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
