/*
 * A bean holding only one private string field, name, with no methods.
 */
package com.welrevel.app.vo;

public class RewardDetailBean {

    private String name;
}
