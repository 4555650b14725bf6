// Stand-in for the HMS Video Editor template description (renderer/template service not rebuilt).
package com.huawei.hms.videoeditor.template;

public class HVETemplateInfo {
    private final String id;

    public HVETemplateInfo(String id) { this.id = id; }

    public String getId() { return id; }
}
