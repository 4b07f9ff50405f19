/*
 * Holds one row with dateline, state and tel copied as strings from a JSON object.
 * UserShopDuobaoPeopleListBean builds one for each array element.
 */
package com.privaro.live.activity.user.bean;

import org.json.JSONObject;

public class UserShopDuobaoPeopleBean {
		private String dateline;
		private String state;
		private String tel;
		
		public UserShopDuobaoPeopleBean(JSONObject obj) {
			dateline = obj.optString("dateline");
			state = obj.optString("state");
			tel = obj.optString("tel");
		}

		public String getDateline() {
			return dateline;
		}

		public String getState() {
			return state;
		}

		public String getTel() {
			return tel;
		}

}
