/*
 * Holds the server's Android release data: version code, notes, download link and an is_update
 * flag that decides whether an update is offered.
 */
package com.briveto.yonggongbao.entity;

public class VersionEntity extends BaseSingleResult<VersionEntity> {
    public String version_android;
    public String update_text_android;
    public String update_url_android;
    /**
     * Defaults to "0", so a response without this field never asks for an update.
     */
    public String is_update = "0";
    public String version_name_android;

    /**
     * 是否要更新
     */
    public boolean shouldUpdate() {
        return "1".equals(is_update);
    }

    public String getVersionText() {
        return update_text_android;
    }

    /**
     * 获取服务器上的版本信息
     */
    public int getLatestVersionCode() {
        // Any parse failure returns 0: "12" gives 12, while null or "1.2" gives 0.
        try {
            return Integer.parseInt(version_android);
        } catch (Exception e) {
            return 0;
        }
    }
}
