/*
 * Describes a shop's material category: its shop, name, type, parent id, id path, sort value,
 * remark and icon. Both full constructors leave id null, so it is filled in later through setId.
 * The shorter one also leaves remark and icon null.
 */
package com.talberio.obj;

public class ShopMaterialCategoryObj {
	private Integer id;
	private Integer shopId;
	private String name;
	private Integer type;
	private Integer parentId;
	/**
	 * idPath is stored as given; nothing here checks it against parentId.
	 */
	private String idPath;
	/**
	 * sort is only stored; this class does no ordering itself.
	 */
	private Integer sort;
	private String remark;
	private String icon;
	
	public ShopMaterialCategoryObj() {
		
	}
	
	public ShopMaterialCategoryObj(Integer shopId, String name, Integer type, Integer parentId, String idPath, Integer sort) {
		super();
		this.shopId = shopId;
		this.name = name;
		this.type = type;
		this.parentId = parentId;
		this.idPath = idPath;
		this.sort = sort;
	}
	
	public ShopMaterialCategoryObj(Integer shopId, String name, Integer type, Integer parentId, String idPath, Integer sort, String remark, String icon) {
		super();
		this.shopId = shopId;
		this.name = name;
		this.type = type;
		this.parentId = parentId;
		this.idPath = idPath;
		this.sort = sort;
		this.remark = remark;
		this.icon = icon;
	}
	
    public String getIcon() {
		return icon;
	}
	public Integer getId() {
		return id;
	}
	public String getIdPath() {
		return idPath;
	}
	public String getName() {
		return name;
	}
	public Integer getParentId() {
		return parentId;
	}
	public String getRemark() {
		return remark;
	}
	public Integer getShopId() {
		return shopId;
	}
	public Integer getSort() {
		return sort;
	}
	public Integer getType() {
		return type;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public void setType(Integer type) {
		this.type = type;
	}
}
