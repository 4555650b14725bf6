/*
 * Callback that receives each network record as an APUploadNetEntity.
 */
package com.privetix.netmonitorsdk;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

public interface HttpReportListener {
    public void onReport(APUploadNetEntity entity);
}
