// Stand-in for the EaseMob chat SDK 2.x (not served): chat groups; the app creates and joins none.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
        // No group is ever created or joined through this app, so there is nothing to load.
    }
}
