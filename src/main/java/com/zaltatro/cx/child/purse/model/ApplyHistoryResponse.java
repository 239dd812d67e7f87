package com.zaltatro.cx.child.purse.model;

import java.util.List;

/**
 * One page of withdrawals, newest first, with the total money withdrawn.
 */
public class ApplyHistoryResponse {
    public List<ApplyHistoryModel> objects;
    public int total_money;

    public static class ApplyHistoryModel {
        public float money;
        public String status_text;
        public long created_at;
    }
}
