/*
 * Wraps a single list of accounts as one response object.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.cx.child.common.model.Account;

import java.util.List;

public class UserListResponse {

	public List<Account> account_list;

}
