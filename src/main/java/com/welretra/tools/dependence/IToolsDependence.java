package com.welretra.tools.dependence;

/**
 * What the host app hands the tools library; it is held by {@link ToolsDependenceManager}.
 */
public interface IToolsDependence {
}
