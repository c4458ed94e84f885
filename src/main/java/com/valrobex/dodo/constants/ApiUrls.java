package com.valrobex.dodo.constants;

/**
 * 接口地址
 */
public class ApiUrls {

    /*---资源文件---*/

    /**
     * 资源文件的版本, %s 为资源名
     */
    public static final String versionUrl = "http://api.app.example/resource/version?name=%s";
    /**
     * 资源文件, %s 为文件名
     */
    public static final String staticUrl = "http://api.app.example/resource/%s";

    /*---宣讲会/双选会---*/

    public static final String eventLocationUrl = "http://api.app.example/recruitment_meeting/locations";
    public static final String eventListUrl = "http://api.app.example/recruitment_meeting/list";
    public static final String eventDetailUrl = "http://api.app.example/recruitment_meeting/detail";

    /*---搜索---*/

    public static final String utilitySearchUrl = "http://api.service.example/utility/search";
    public static final String companySearchUrl = "http://api.service.example/v2/company/search";
    public static final String vipListUrl = "http://api.service.example/v2/company/vip";
    public static final String groundSearchUrl = "http://api.service.example/ground/search";
}
