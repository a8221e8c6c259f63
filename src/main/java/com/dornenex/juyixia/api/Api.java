/*
 * Turns a parsed server JSON reply into a yes/no error answer, with a message shown to the user as
 * a side effect. It also holds two club path templates that take an integer id through %d.
 */
package com.dornenex.juyixia.api;

import android.app.Activity;

import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.model.ApiError;
import com.dornenex.juyixia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONObject;

public class Api {

    public static final String CLUBS = "/api/v1/clubs/%d";
    public static final String CLUB_MEMBERS = "/api/v1/clubs/%d/club_members";

    /**
     * Returns true only when parseErrors yields a non-empty list; a null or empty list returns
     * false and shows nothing. Only the first error's message is shown, but every error is
     * scanned, so logout runs once for each error that carries the code.
     */
    public static boolean hasErrors(JSONObject result, Activity activity) {
        boolean hasError = false;
        ArrayList<ApiError> errors = ApiError.parseErrors(result);
        if (errors != null && errors.size() > 0) {
            hasError = true;
            Helper.showLong(errors.get(0).message);
            // error code 610 forces a logout
            for (ApiError error : errors) {
                if (error.code == 610) {
                    AccountUtils.logout();
                }
            }
        }
        return hasError;
    }
}
