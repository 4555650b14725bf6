/*
 * Maps Android dangerous permission names to localized labels fetched from the router's
 * IResourceHelp service, and turns arrays of permissions into arrays of labels. One shared
 * instance is built lazily through the Holder class, so the resource lookups happen on the first
 * getInstance call, and the IResourceHelp service must be reachable by then. All callers share the
 * same public map, so any change to it is seen by every user.
 */
package com.privetix.permissions;

import android.Manifest;
import android.text.TextUtils;

import com.midezo.lieyou.lego.router.LieyouRouter;
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DangerPermissions {

    /**
     * Maps each permission name to its label. Only the 23 permissions put by the constructor have
     * entries, and a lookup of any other name returns null.
     */
    public Map<String, String> dangerousPermissions;

    private DangerPermissions() {
        // Each entry costs one service lookup and one string resource read, all done once here
        // rather than per query.
        dangerousPermissions = new HashMap<>();

        dangerousPermissions.put(Manifest.permission.READ_CALENDAR, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_29124318));
        dangerousPermissions.put(Manifest.permission.WRITE_CALENDAR, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_54445067));
        dangerousPermissions.put(Manifest.permission.CAMERA, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_35819061));
        dangerousPermissions.put(Manifest.permission.READ_CONTACTS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_21618858));
        dangerousPermissions.put(Manifest.permission.WRITE_CONTACTS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_54712278));
        dangerousPermissions.put(Manifest.permission.GET_ACCOUNTS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_81100470));
        dangerousPermissions.put(Manifest.permission.ACCESS_FINE_LOCATION, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_74842936));
        dangerousPermissions.put(Manifest.permission.ACCESS_COARSE_LOCATION, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_35213096));
        dangerousPermissions.put(Manifest.permission.RECORD_AUDIO, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_84797554));
        dangerousPermissions.put(Manifest.permission.READ_PHONE_STATE, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_36560168));
        dangerousPermissions.put(Manifest.permission.CALL_PHONE, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_29477288));
        dangerousPermissions.put(Manifest.permission.READ_CALL_LOG, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_80628808));
        dangerousPermissions.put(Manifest.permission.WRITE_CALL_LOG, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_63965783));
        dangerousPermissions.put(Manifest.permission.ADD_VOICEMAIL, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_90419419));
        dangerousPermissions.put(Manifest.permission.USE_SIP, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_33038004));
        dangerousPermissions.put(Manifest.permission.PROCESS_OUTGOING_CALLS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_87667723));
        dangerousPermissions.put(Manifest.permission.SEND_SMS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_70423033));
        dangerousPermissions.put(Manifest.permission.RECEIVE_SMS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_26878963));
        dangerousPermissions.put(Manifest.permission.READ_SMS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_58459513));
        dangerousPermissions.put(Manifest.permission.RECEIVE_WAP_PUSH, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_39149692));
        dangerousPermissions.put(Manifest.permission.RECEIVE_MMS, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_42598604));
        dangerousPermissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_63088892));
        dangerousPermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_DangerPermissions_31560429));
    }

    /**
     * Returns null for a permission without an entry, for example a normal permission such as
     * INTERNET.
     */
    public String getPermissionGroupName(String permission) {
        return dangerousPermissions.get(permission);
    }

    public String[] getPermissionGroupNames(String[] permissions) {
        // A null array gives null, while an empty array gives an empty array.
        if (permissions == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String group = getPermissionGroupName(permissions[i]);
            // Permissions with no label, or an empty one, are skipped, so the result can be
            // shorter than the input. Order is kept and duplicates are not merged, so {CAMERA,
            // CAMERA} gives the camera label twice.
            if (!TextUtils.isEmpty(group)) list.add(group);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Class initialization of Holder runs on first access, and the JVM runs it only once even when
     * several threads call getInstance at the same moment, so the instance is created lazily
     * without locking.
     */
    public static class Holder {
        public static DangerPermissions instance = new DangerPermissions();
    }

    /**
     * Every call returns the one instance held by Holder.
     */
    public static DangerPermissions getInstance() {
        return Holder.instance;
    }

}
