/*
 * Stores ADbean records in a local database through the xUtils DbUtils, behind one shared
 * AdDaoImpl. Every method catches any exception and logs it. The exception then becomes a boolean
 * result or, for findAll, a null result, so database errors reach callers only as return values
 * and never as thrown exceptions.
 */
package com.welrevel.app.service.impl;

import com.welrevel.app.service.AdDao;
import com.welrevel.app.ui.LockApplication;
import com.welrevel.app.vo.ADbean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class AdDaoImpl implements AdDao {

	private static AdDaoImpl instance = null;

	// xUtils DbUtils
	private static DbUtils dbUtils;

	private AdDaoImpl() {
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static AdDaoImpl getInstance() {
		if (instance == null) {
			instance = new AdDaoImpl();
			// The database handle is created only together with the first instance, from the
			// application context, so LockApplication.appContext must be set before the first
			// call.
			dbUtils = DbUtils.create(LockApplication.appContext);
			dbUtils.configAllowTransaction(true);
			dbUtils.configDebug(true);
		}

		return instance;
	}

	/**
	 * 保存到本地数据库
	 * 
	 * @param dbean
	 * @return
	 */
	@Override
	public boolean save(ADbean dbean) {
		try {
			// Creating the table first lets save still work after clearTable has dropped it.
			dbUtils.createTableIfNotExist(ADbean.class);
			dbUtils.save(dbean);
			return true;
		} catch (Exception e) {
			LogUtils.e(e.toString());
			return false;
		}
	}
	
	@Override
	public boolean clearTable() {
		try {
			dbUtils.dropTable(ADbean.class);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		return false;
	}
	
	@Override
	public boolean deleteAll(List<ADbean> list){
		try {
			dbUtils.deleteAll(list);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		return false;
	}
	
	@Override
	public boolean update(ADbean ad){
		try {
			dbUtils.update(ad);
			return true;
		} catch (Exception e) {
			LogUtils.e(e.toString());
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.welrevel.app.service.AdDao#findAll()
	 */
	@Override
	public List<ADbean> findAll() {
		try {
			// When the query throws, the catch below returns null rather than an empty list, so
			// callers must check for null.
			return dbUtils.findAll(ADbean.class); 
		} catch (Exception e) {
			LogUtils.e(e.toString());
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.welrevel.app.service.AdDao#saveAll(java.util.List)
	 */
	@Override
	public boolean saveAll(List<ADbean> list) {
		try {
			dbUtils.saveAll(list);
		} catch (Exception e) {
			LogUtils.e(e.toString());
			System.out.println("-------------");
		}
		return true;
	}

	
}
