/*
 * Report submission body: report type, target object id as a string, a description, a reason code
 * and an uploaded image URI.
 */
package com.zaltatro.cx.child.common.model;

public class ReportRequest {

    public int report_type;

    public String obj_id;

    public String des;

    public int reason;

    public String img_uri;

    /**
     * Leaves every field at its default so it can be filled in field by field.
     */
    public ReportRequest() {
    }

    public ReportRequest(int report_type, String obj_id, String des, int reason, String img_uri) {
        this.report_type = report_type;
        this.obj_id = obj_id;
        this.des = des;
        this.reason = reason;
        this.img_uri = img_uri;
    }
}
