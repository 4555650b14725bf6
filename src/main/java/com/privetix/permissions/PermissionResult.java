package com.privetix.permissions;

/**
 * A permission name (or comma-joined names) and whether it was granted.
 */
public class PermissionResult {
    public String name;
    public boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
