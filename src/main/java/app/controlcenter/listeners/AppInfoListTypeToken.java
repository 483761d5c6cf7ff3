/*
 * Lets Gson read and write the generic list type ArrayList<AppInfo>, which a plain Class object
 * cannot express.
 */
package app.controlcenter.listeners;

import com.google.gson.reflect.TypeToken;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

import java.util.ArrayList;

import app.customcontrol.ui.AppInfo;

/**
 * Subclass that binds the type argument ArrayList<AppInfo> to its superclass.
 */
public class AppInfoListTypeToken extends TypeToken<ArrayList<AppInfo>> {
    /**
     * The controller argument is neither stored nor used.
     */
    public AppInfoListTypeToken(final controlcenterServiceController controller) {
    }
}
