/*
 * Stores ten String values, from userid to openid, each with a getter and a setter, on top of what
 * it inherits from InfoBean. Only getIscorp alters a value on the way out.
 */
package com.privaro.live.activity.user.bean;

import base.InfoBean;

public class UserLoginBean extends InfoBean{
	private String userid;
	private String email;
	private String username;
	private String shopid;
	private String catid;
	private String gpcatid;
	private String headimgurl;
	private String userphone;
	private String iscorp;
	private String openid;

	public String getCatid() {
		return catid;
	}

	public String getEmail() {
		return email;
	}

	public String getGpcatid() {
		return gpcatid;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getIscorp() {
		// A null iscorp, whether never set or set to null, reads as "0". Any other value,
		// including "", is returned as stored, so after setIscorp("1") this returns "1".
		return iscorp == null? "0": iscorp;
	}

	public String getOpenid() {
		return openid;
	}

	public String getShopid() {
		return shopid;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGpcatid(String gpcatid) {
		this.gpcatid = gpcatid;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setIscorp(String iscorp) {
		this.iscorp = iscorp;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	
	
}
