package com.zaltatro.cx.child.common.model;

/**
 * The latest version of the app that the server offers.
 */
public class AppVersion {
    public int version_code;
    public String version_name;
    public String desc;
    public String download_url;
}
