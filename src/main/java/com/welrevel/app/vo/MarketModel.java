/*
 * Extends the app model with store data for one app: links, a standby link and MD5, SDK level,
 * screenshots and text fields. It also tracks the app's download state in two int state families.
 * realDownState takes the DOWN_STATE_* codes for the actual download, and showUserDownState takes
 * the SHOW_STATE_* codes shown to the user; each has its own progress value. An optional
 * IncrementModel and the isUpdate flag carry incremental-update data. Equality and hashing are
 * inherited, so only the package name and version code count.
 */
package com.welrevel.app.vo;

public class MarketModel extends MyAppInfoModel {
	private int DB_id;//数据库里面的id
	private int appid;
	private String logo;
	private int id;
	private String link;
	private int sdkVersion;
	private String standbyMd5;
	private String standbyLink;
	private int downSize;
	/**
	 * Both tempLink and versionLog stay null until their setters run, so readers must handle null.
	 */
	private String tempLink = null;
	private String[] versionLog = null;
	private boolean isWifiAutoDown;
	private String recommend;
	private String screenImg;
	private String language;
	private String introduction;
	private String typeName;

	/**
	 * 是否增量更新标识
	 */
	private boolean isUpdate;

	public boolean isShowNotifyBar() {
		return isShowNotifyBar;
	}

	public void setIsShowNotifyBar(boolean showNotifyBar) {
		isShowNotifyBar = showNotifyBar;
	}

	private boolean isShowNotifyBar = false;

	public int getDB_id() {
		return DB_id;
	}
	public String getLogo() {
		return logo;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public String getStandbyMd5() {
		return standbyMd5;
	}

	public String getStandbyLink() {
		return standbyLink;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setStandbyMd5(String standbyMd5) {
		this.standbyMd5 = standbyMd5;
	}

	public void setStandbyLink(String standbyLink) {
		this.standbyLink = standbyLink;
	}

	public int inUserDownState;
	/**
	 * These initial values use constants declared further down, which is legal because they are
	 * static final compile-time constants. A new model starts shown as SHOW_STATE_CAN_DOWN (1)
	 * with real state DOWN_STATE_DEFAULT (0), while inUserDownState starts at 0.
	 */
	public int showUserDownState = SHOW_STATE_CAN_DOWN;
	public int realDownState = DOWN_STATE_DEFAULT;
	public int realDownProgress;
	public int showDownProgress;

	public int getInUserDownState() {
		return inUserDownState;
	}

	public void setInUserDownState(int inUserDownState) {
		this.inUserDownState = inUserDownState;
	}

	public int getShowUserDownState() {
		return showUserDownState;
	}

	public void setShowUserDownState(int showUserDownState) {
		this.showUserDownState = showUserDownState;
	}

	public int getRealDownState() {
		return realDownState;
	}

	public void setRealDownState(int realDownState) {
		this.realDownState = realDownState;
	}

	public int getRealDownProgress() {
		return realDownProgress;
	}

	public void setRealDownProgress(int realDownProgress) {
		this.realDownProgress = realDownProgress;
	}

	public int getShowDownProgress() {
		return showDownProgress;
	}

	public void setShowDownProgress(int showDownProgress) {
		this.showDownProgress = showDownProgress;
	}

	//正常下载
	public static final int DOWN_STATE_DEFAULT = 0;
	//入队列
	public static final int DOWN_STATE_INQUEUE = 1;
	//正在下载状态
	public static final int DOWN_STATE_DOWNING = 2;
	//下载暂停请求
	public static final int DOWN_STATE_SUSPENDING = 3;
	//下载暂停状态
	public static final int DOWN_STATE_SUSPENDED = 4;
	//下载完成
	public static final int DOWN_STATE_DOWN_FINISH = 5;
	//下载失败
	public static final int DOWN_STATE_DOWN_FAILURE = 6;
	//下载验证完成
	public static final int DOWN_STATE_DOWN_VERIFY_SUCCESS = 7;
	//下载验证失败
	public static final int DOWN_STATE_DOWN_VERIFY_FAILURE = 8;


	//用户操作的时候显示的下载状态
	public static final int SHOW_STATE_CAN_DOWN = 1;
	/**
	 * The SHOW_STATE_* codes overlap the DOWN_STATE_* codes in value. For example, 5 is
	 * DOWN_STATE_DOWN_FINISH in realDownState but SHOW_STATE_DOWNING in showUserDownState, so each
	 * code must be compared only within its own family.
	 */
	public static final int SHOW_STATE_WAITING = 2;
	public static final int SHOW_STATE_INQUEUE = 3;
	public static final int SHOW_STATE_SUSPEND = 4;
	public static final int SHOW_STATE_DOWNING = 5;
	public static final int SHOW_STATE_DOWN_SUCCESS = 6;
	public static final int SHOW_STATE_INSTALLED = 7;

	public static final int SHOW_STATE_INSTALLING = 8;
	public static final int SHOW_STATE_VERIFYING = 9;
	public static final int SHOW_STATE_DOWN_FAILURE = 10;

	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * 是否增量更新
	 *
	 * @param isUpdate 增量更新标识
	 */
	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public IncrementModel getIncrementModel() {
		return incrementModel;
	}

	public void setIncrementModel(IncrementModel incrementModel) {
		this.incrementModel = incrementModel;
	}

	/**
	 * This stays null unless set. isUpdate is a separate flag, and setting one does not set the
	 * other.
	 */
	private IncrementModel incrementModel;

	/**
	 * This defaults to "1" and is independent of IncrementModel's own dataType, which also starts
	 * as "1"; changing one leaves the other as it was.
	 */
	private String dataType = "1";

	private int folderId = -1;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getDownSize() {
		return downSize;
	}

	public void setDownSize(int downSize) {
		this.downSize = downSize;
	}

	public String getTempLink() {
		return tempLink;
	}

	public void setTempLink(String tempLink) {
		this.tempLink = tempLink;
	}


	/**
	 * This returns the stored array itself, not a copy, so changes a caller makes to its elements
	 * show up in this model.
	 */
	public String[] getVersionLog() {
		return versionLog;
	}

	public void setVersionLog(String[] versionLog) {
		this.versionLog = versionLog;
	}

	public boolean isWifiAutoDown() {
		return isWifiAutoDown;
	}

	public void setWifiAutoDown(boolean isWifiAutoDown) {
		this.isWifiAutoDown = isWifiAutoDown;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getScreenImg() {
		return screenImg;
	}

	public void setScreenImg(String screenImg) {
		this.screenImg = screenImg;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
