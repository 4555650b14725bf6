/*
 * Static holder for one IToolsDependence: init stores it, and getToolsDependence returns null
 * until init is called.
 */
package com.welretra.tools.dependence;

public class ToolsDependenceManager {
    public static IToolsDependence toolsDependence;

    public static IToolsDependence getToolsDependence() {
        return toolsDependence;
    }

    public static void init(IToolsDependence toolsDependence) {
        ToolsDependenceManager.toolsDependence = toolsDependence;
    }

}
