/*
 * Immutable pair of a question's title and the address of its page, both set once in the
 * constructor.
 */
package com.welrevel.app.vo;

/**
 * 常见问题：标题和页面地址
 */
public class Question {
	private String name;
	private String url;

	public Question(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
