/*
 * Serializable record for one incremental update. It holds the source APK path, the download
 * addresses of the incremental package and of an earlier one, and the full APK size. It also holds
 * the MD5 values used to check the package and the merged APK, plus a flag for the check result.
 * Identity rests only on id and fileMd5. Two models with the same id and package checksum compare
 * equal even if their paths, addresses or sizes differ.
 */
package com.welrevel.app.vo;

import java.io.Serializable;

/**
 * 增量更新模型
 *
 */
public class IncrementModel implements Serializable {

	/**
	 * Java serialization uses this fixed value to tell whether stored instances still match the
	 * class, so it must change when the stored form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;

	/**
	 * 增量包更新的类型
	 */
	private String dataType = "1";
	/**
	 * 源apk包的路径
	 */
	private String sourceApkPath;

	/**
	 * 增量包下载地址
	 */
	private String download;

	/**
	 * 历史增量包下载地址
	 */
	private String historyDownload;

	/**
	 * 上次合成的apk的md5
	 */
	private String historyApkMd5;

	/**
	 * 全量apk大小
	 */
	private long softSize;

	/**
	 * 增量包md5
	 */
	private String fileMd5;

	/**
	 * 合成的新apk的md5
	 */
	private String newApkmd5;

	/**
	 * md5校验是否成功
	 */
	private boolean isValidationSuccess;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getHistoryDownload() {
		return historyDownload;
	}

	public void setHistoryDownload(String historyDownload) {
		this.historyDownload = historyDownload;
	}

	public String getHistoryApkMd5() {
		return historyApkMd5;
	}

	public void setHistoryApkMd5(String historyApkMd5) {
		this.historyApkMd5 = historyApkMd5;
	}

	public long getSoftSize() {
		return softSize;
	}

	public void setSoftSize(long softSize) {
		this.softSize = softSize;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getNewApkmd5() {
		return newApkmd5;
	}

	public void setNewApkmd5(String newApkmd5) {
		this.newApkmd5 = newApkmd5;
	}

	public boolean isValidationSuccess() {
		return isValidationSuccess;
	}

	/**
	 * The setter drops the is prefix, so JavaBeans tools pair it with isValidationSuccess and see
	 * one property named validationSuccess.
	 */
	public void setValidationSuccess(boolean validationSuccess) {
		isValidationSuccess = validationSuccess;
	}

	public String getSourceApkPath() {
		return sourceApkPath;
	}

	public void setSourceApkPath(String sourceApkPath) {
		this.sourceApkPath = sourceApkPath;
	}

	@Override
	public String toString() {
		return "IncrementModel{" +
				"id='" + id + '\'' +
				", dataType='" + dataType + '\'' +
				", sourceApkPath='" + sourceApkPath + '\'' +
				", download='" + download + '\'' +
				", historyDownload='" + historyDownload + '\'' +
				", historyApkMd5='" + historyApkMd5 + '\'' +
				", softSize=" + softSize +
				", fileMd5='" + fileMd5 + '\'' +
				", newApkmd5='" + newApkmd5 + '\'' +
				", isValidationSuccess=" + isValidationSuccess +
				'}';
	}

	@Override
	public int hashCode() {
		// This mixes fileMd5 and then id with the prime 31, and a null counts as 0. With both null
		// the result is 31*(31*1+0)+0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fileMd5 == null) ? 0 : fileMd5.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so a subclass instance never equals an IncrementModel, even
		// with the same id and fileMd5.
		if (getClass() != obj.getClass())
			return false;
		IncrementModel other = (IncrementModel) obj;
		if (fileMd5 == null) {
			if (other.fileMd5 != null)
				return false;
		} else if (!fileMd5.equals(other.fileMd5))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
