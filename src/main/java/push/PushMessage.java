/*
 * Holds one push notification, both as a Serializable object and as a row of the xUtils Push
 * table. The JSON constructor fills it from a received payload, and the no-argument constructor
 * serves the table mapping.
 */
package push;

import java.io.Serializable;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 推送消息
 */
@Table(name = "Push")
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This primary key is generated by the database on insert, and objects built from JSON leave
	 * it at 0.
	 */
	@Column(name = "_id", property = "NOT NULL", isId = true, autoGen = true)
	private int _id;
	@Column(name = "type")
	private String type;
	@Column(name = "id")
	private String id;
	@Column(name = "catid")
	private String catid;
	@Column(name = "menu")
	private String menu;
	@Column(name = "sid")
	private String sid;
	private String content;// 推送内容
	private String uid;
	private String mycity;
	private String speak;// 推送语
	/**
	 * It is never read from JSON, so it stays 0 until setIsPush is called.
	 */
	@Column(name = "ispush")
	private int isPush;
	public PushMessage() {
		super();
	}
	public String getCatid() {
		return catid;
	}
	public String getContent() {
		return content;
	}
	public String getId() {
		return id;
	}
	public int getIsPush() {
		return isPush;
	}
	public String getMenu() {
		return menu;
	}
	public String getMycity() {
		return mycity;
	}
	public String getSid() {
		return sid;
	}
	public String getSpeak() {
		return speak;
	}
	public String getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
	public int get_id() {
		return _id;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}
	public void setMenu(String menu) {
		this.menu = menu;
	}
	public void setMycity(String mycity) {
		this.mycity = mycity;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	/**
	 * optString turns missing keys into empty strings. The "title" key fills content and "cityid"
	 * fills mycity.
	 */
	public PushMessage(JSONObject job) {
		super();
		this.type = job.optString("type");
		this.id = job.optString("");
		this.catid = job.optString("catid");
		this.menu = job.optString("menu");
		this.sid = job.optString("");
		this.content = job.optString("title");
		this.uid = job.optString("");
		this.mycity = job.optString("cityid");
		this.speak = job.optString("speak");
	}
}
