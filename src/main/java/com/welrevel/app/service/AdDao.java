/*
 * Contract for storing, updating, listing and removing ADbean records in local storage, with most
 * operations returning a boolean.
 */
package com.welrevel.app.service;

import com.welrevel.app.vo.ADbean;

import java.util.List;

public interface AdDao {

	public boolean save(ADbean ad);

	public boolean clearTable();

	public boolean deleteAll(List<ADbean> list);

	public boolean update(ADbean ad);

	public List<ADbean> findAll();

	public boolean saveAll(List<ADbean> data);

}
