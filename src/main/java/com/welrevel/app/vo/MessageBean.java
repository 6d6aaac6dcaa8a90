/*
 * Mutable holder for one message-center entry: an integer id plus text and address fields, with
 * plain getters and setters and no checks.
 */
package com.welrevel.app.vo;

/**
 * 消息中心的一条消息
 */
public class MessageBean {
	/**
	 * Defaults to 0 until set, so an unset id looks the same as a real id of 0.
	 */
	private int id;
	/** 消息内容（HTML） */
	private String message;
	/** 图标地址 */
	private String url;
	/** 详情页地址，"0"表示没有 */
	private String detailurl;
	/**
	 * body and title have no rules here and stay null until set.
	 */
	private String body;
	private String title;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDetailurl() {
		return detailurl;
	}
	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
