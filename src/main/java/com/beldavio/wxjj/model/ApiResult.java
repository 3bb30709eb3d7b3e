package com.beldavio.wxjj.model;

import java.util.ArrayList;

/**
 * A page of list items plus the page's head: a ForumInfo (board pages) or the user's own
 * UserProfile (rank pages).
 */
public class ApiResult extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	private Object data;

	public void setMessage(ForumInfo message) {
		data = message;
	}

	public void setMyMorror(UserProfile mine) {
		data = mine;
	}

	public Object getData() {
		return data;
	}
}
