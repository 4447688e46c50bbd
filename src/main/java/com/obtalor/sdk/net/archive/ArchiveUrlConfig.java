package com.obtalor.sdk.net.archive;

import com.obtalor.sdk.net.base.BaseUrlConfig;

/**
 * Description：存档
 */

public class ArchiveUrlConfig extends BaseUrlConfig {
    /**
     * 设置存档
     */
    protected static final String setArchive = baseUrl+"farm/setArchive";

    /**
     * 设置存档new
     */
    protected static final String setArchiveNew = baseUrl+"farm/setArchiveNew";

    /**
     * 获取存档
     */
    protected static final String getArchive = baseUrl+"farm/getArchive";

    /**
     * 删除存档
     */
    protected static final String rmArchive = baseUrl+"farm/rmArchive";

    /**
     * 查询其他用户存档
     */
    protected static final String getTargetArchive = baseUrl+"farm/getTargetArchive";

}
