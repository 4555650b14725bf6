package com.privetix.permissions;

/**
 * Options of a permission request: which dialogs show, their texts and their button colour
 * resources (0: the default).
 */
public class PermissionsEntity {
    public boolean isShowRationaleDialog;
    public boolean isShowDeniedDialog;
    public String rationaleHint;
    public String deniedHint;
    public String deniedTitle;
    public String deniedLeftButtonText;
    public String deniedRightButtonText;
    public String retionaleLeftButtonText;
    public String retionaleRightButtonText;
    public String retionaleTitle;
    public int leftTextColor;
    public int rightTextColor;
}
