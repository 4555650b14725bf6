// Stand-in for the HMS Video Editor key-frame ability (renderer not rebuilt): no key frames are kept.
package com.huawei.hms.videoeditor.sdk;

import java.util.List;

public interface HVEKeyFrameAbility {
    List<Long> getAllKeyFrameTimestamp();
}
