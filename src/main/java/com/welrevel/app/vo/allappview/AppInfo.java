package com.welrevel.app.vo.allappview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Represents a launchable application. An application is made of a name (or title), an intent and an icon.
 */
public class AppInfo
{
	private static final String TAG = "com.welrevel.app.View.AppInfo";
	
    /**
     * The application name.
     */
    public String sourceTitle;
    /** 标题拼音*/
	public String titlePinYin;
    /**
     * The intent used to start the application.
     */
    public Intent intent;
    /**
     * 安装包名
     */
    public String packageName;
    /**
    *图标
    */
  public Bitmap sourceIcon;
   public Drawable iconDrawable;
   /** 是否隐藏*/
    public boolean hidden;
    /** 是否是系统应用*/
    public boolean isSystemApp;
    /**
     * The component name of the application.
     */
    public ComponentName componentName;
    static final int DOWNLOADED_FLAG = 1;
    static final int UPDATED_SYSTEM_APP_FLAG = 2;
    public int flags = 0;
    public long firstInstallTime;
    /** 文件大小*/
    public long size;

    /**
     * 用于判断应用的安装类型</br>
     * 0 系统应用, 1 下载, 3 下载且带有更新的系统应用标志
     *
     * @param info 获取PackageInfo
     * @return 标志
     */
    public static int initFlags(PackageInfo info) {
        int appFlags = info.applicationInfo.flags;
    	return ((appFlags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 0 : ((appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ? (DOWNLOADED_FLAG | UPDATED_SYSTEM_APP_FLAG) : DOWNLOADED_FLAG));
    }
    /**
     * 应用的首次安装时间。
     *
     * @param info 获取PackageInfo
     */
    public static long initFirstInstallTime(PackageInfo info) {
        return info.firstInstallTime;
    }
    public void clear() {
		if(this.iconDrawable !=null){
			this.iconDrawable =null;
		}
		if(this.sourceIcon !=null){
			if(!this.sourceIcon.isRecycled()){
				this.sourceIcon.recycle();
				this.sourceIcon =null;
			}
		}

    }
    public void setIntent(Intent i) {
		intent = i;
	}
    protected Intent getIntent() {
		return intent;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
			return true;
		}
        if (o == null || getClass() != o.getClass()) {
			return false;
		}

        AppInfo appInfo = (AppInfo) o;

        if (componentName != null ? !componentName.equals(appInfo.componentName) : appInfo.componentName != null) {
			return false;
		}


        return true;
    }
    @Override
    public int hashCode() {
        return componentName != null ? componentName.hashCode() : 0;
    }
}
