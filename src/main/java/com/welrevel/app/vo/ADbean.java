/*
 * Maps one row of the xUtils table ADbean: six text columns with getters and setters, plus a
 * string id that the database does not generate. Only id and LeftText decide equality and hashing.
 */
package com.welrevel.app.vo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Objects;

@Table(name="ADbean")
public class ADbean {
    @Column(column = "ImageURL")
	public String ImageURL;
    public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		this.ImageURL = imageURL;
	}
	@NoAutoIncrement
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@Column(column = "Type")
	public String Type;
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		this.Type = type;
	}
	@Column(column = "Name")
	public String Name;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	@Column(column = "URL")
	public String URL;
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		this.URL = url;
	}
	@Column(column = "RightText")
	public String RightText;
	public String getRightText() {
		return RightText;
	}
	public void setRightText(String rightText) {
		this.RightText = rightText;
	}
	@Column(column = "LeftText")
	public String LeftText ;
	public String getLeftText() {
		return LeftText;
	}
	public void setLeftText(String leftText) {
		this.LeftText = leftText;
	}
	@Override
	public boolean equals(Object object) {
		if(object instanceof ADbean){
			ADbean dbean = (ADbean)object;
			return Objects.equals(this.id, dbean.getId())&& Objects.equals(this.LeftText, dbean.getLeftText());
		}
		// This is reached only when the argument is not an ADbean, null included. Object.equals
		// compares references, so it returns false here.
		return super.equals(object);
	}

	@Override
	public int hashCode() {
		// This must hash the same two fields that equals compares.
		return Objects.hash(id, LeftText);
	}
}
