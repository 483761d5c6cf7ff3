/*
 * Subclassing TypeToken captures List<AppInfo>, which AppListLoader hands to Gson to parse the
 * saved selection.
 */
package app.customcontrol.ui;

import com.google.gson.reflect.TypeToken;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;

import java.util.List;

public class AppListTypeToken extends TypeToken<List<AppInfo>> {

    public AppListTypeToken(CustomizedControlActivity activity) {

    }
}
