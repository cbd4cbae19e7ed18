/*
 * Holds a shop's product category with its id, shop id, name, parent id, sort value, remark and
 * type. Every field except parentId has both a getter and a setter. parentId can only be set.
 */
package com.talberio.obj;

/**
 * A shop's product category.
 */
public class ShopCategoryObj {
	Integer id;
	Integer shopId;
	String name;
	Integer parentId;
	Integer sort;
	String remark;
	Integer type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getShopId() {
		return shopId;
	}

	public Integer getSort() {
		return sort;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getType() {
		return type;
	}
}
