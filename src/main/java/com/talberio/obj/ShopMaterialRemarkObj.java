/*
 * Holds a text remark linked to a shop material by its id.
 */
package com.talberio.obj;

public class ShopMaterialRemarkObj {
	Integer id;
	Integer shopMaterialId;
	String content;
	
	public ShopMaterialRemarkObj() {
		
	}
	
	/**
	 * Leaves id null; only the material id and the content are set.
	 */
	public ShopMaterialRemarkObj(Integer shopMaterialId, String content) {
		super();
		this.shopMaterialId = shopMaterialId;
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}
	public Integer getId() {
		return id;
	}
	public Integer getShopMaterialId() {
		return shopMaterialId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setShopMaterialId(Integer shopMaterialId) {
		this.shopMaterialId = shopMaterialId;
	} 
}
