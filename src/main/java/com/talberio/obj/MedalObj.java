/*
 * Describes a medal by its id, name, points, levels, level name and logo. The fields are set
 * either all at once through the full constructor or one by one through the setters. The
 * no-argument constructor leaves every field null.
 */
package com.talberio.obj;

public class MedalObj {
	Integer id;
	String name;
	Integer point;
	Integer levels;
	String levelName;
	String logo;
	
	public MedalObj() {
		
	}
	
	/**
	 * The arguments follow field order. point and levels are both Integer, so swapping them still
	 * compiles.
	 */
	public MedalObj(Integer id, String name, Integer point, Integer levels,
			String levelName, String logo) {
		super();
		this.id = id;
		this.name = name;
		this.point = point;
		this.levels = levels;
		this.levelName = levelName;
		this.logo = logo;
	}
	
	public Integer getId() {
		return id;
	}
	public String getLevelName() {
		return levelName;
	}
	public Integer getLevels() {
		return levels;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public Integer getPoint() {
		return point;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public void setLevels(Integer levels) {
		this.levels = levels;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPoint(Integer point) {
		this.point = point;
	}
}
