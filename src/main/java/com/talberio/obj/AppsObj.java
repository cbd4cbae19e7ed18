/*
 * Holds one installed app's details (ids, names, package and class, version, icon, size, use
 * count, creator and time) through plain getters and setters. Its natural order puts higher use
 * counts first and breaks ties by name. The icon drawable and bitmap are transient, so Java
 * serialization skips them.
 */
package com.talberio.obj;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Date;

public class AppsObj implements Comparable<AppsObj> {
	Integer id;
	String name;
    String packageName;
	String className;
	String versionName;
	String icon;
	Integer appSize;
	Integer useCount;
	Integer createBy;
	Date createTime;
	transient Drawable iconDrawable;
    transient Bitmap bmpIcon;
    
    public AppsObj() {
    	
    }
    
    public AppsObj(Integer id, String name) {
    	this.id = id;
    	this.name = name;	
    }

	/**
	 * Example: use counts 5 and 2 give -1, so the 5 sorts first; equal counts, or both null, fall
	 * back to name order. If only one count is null, unboxing throws NullPointerException; name
	 * must be non-null when counts tie.
	 */
	@Override
	public int compareTo(AppsObj obj) {
		int ret = 0;
		if (useCount == null ? obj.getUseCount() == null : useCount.equals(obj.getUseCount())) {
			ret = 0;
		} else if (useCount > obj.getUseCount()) {
			ret = -1;
		} else {
			ret = 1;
		}
		
		if (ret == 0) {
			ret = name.compareTo(obj.getName());
		}
		
		return ret;
	}

	public Integer getAppSize() {
		return appSize;
	}

	public Bitmap getBmpIcon() {
		return bmpIcon;
	}

	public String getClassName() {
		return className;
	}

	public Integer getCreateBy() {
		return createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getIcon() {
		return icon;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppSize(Integer appSize) {
		this.appSize = appSize;
	}

	public void setBmpIcon(Bitmap bmpIcon) {
		this.bmpIcon = bmpIcon;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCreateBy(Integer createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
