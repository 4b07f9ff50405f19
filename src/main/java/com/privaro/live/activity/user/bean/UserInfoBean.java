/*
 * Holds address, nickname, mobile and five more String values, exposed through getters only.
 */
package com.privaro.live.activity.user.bean;

import java.io.Serializable;

/**
 * No constructor or setter is declared, so an instance created with new returns null from every
 * getter. It is Serializable, so it can be written with Java serialization.
 */
public class UserInfoBean implements Serializable {

	private String address;
	private String nickname;
	private String mobile;
	private String cname;
	private String userid;
	private String sex;
	private String username;
	private String headimgurl;

	public String getAddress() {
		return address;
	}

	public String getCname() {
		return cname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

}
