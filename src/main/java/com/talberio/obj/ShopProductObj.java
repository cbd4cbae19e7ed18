/*
 * Plain mutable holder for one shop product record: scalar fields plus four child lists (prices,
 * attributes, materials, packs). Each getter and setter reads or assigns one field directly, with
 * no checks and no field derived from another. No constructor is declared, so every field starts
 * as null until a setter runs. Child lists and the Date are held by reference, so a caller that
 * changes an object returned by a getter also changes this product.
 */
package com.talberio.obj;

import java.util.Date;
import java.util.List;

public class ShopProductObj {
	
	/**
	 * Fields are package-private, so code in com.talberio.obj can bypass the setters.
	 */
	Integer id;
	/**
	 * 店铺ID
	 */
	Integer shopId;
	/**
	 * Status, type and the other numeric fields are boxed and may be null, so unboxing an unset
	 * value, as in int s = getStatus(), throws NullPointerException.
	 */
	Integer status;
	String pinYin;
	String pinYinAb;
	/**
	 * 菜品名称
	 */
	String name;
	String model;
	
	Integer type;
	/**
	 * The current price and oldPrice are separate fields; nothing here compares them or copies one
	 * into the other.
	 */
	Double unitPrice;
	/**
	 * 原价
	 */
	Double oldPrice;
	String unit;
	Integer isTakeaway;
	String brand;
	/**
	 * 所属分类
	 */
	Integer categoryId;
	Integer subCount;
	String photo;
	/**
	 * 菜品介绍
	 */
	String description;
	Double saleRate;
	Integer orderNumber;
	/**
	 * Date is mutable and stored as given, so changing the instance passed to setUpTime or
	 * returned by getUpTime changes this record's value too.
	 */
	Date upTime;
	Double star;
	
	/**
	 * setPrices stores the caller's own list and getPrices hands back that same list, so additions
	 * or removals on either side are seen by both; the same holds for the three lists below.
	 */
	List<ShopProductPriceObj> prices;
	List<ShopProductAttributesObj> attributes;
	List<ShopProductMaterialObj> materials;
	List<ShopProductPackObj> productPacks;
	
	/**
	 * Kept as one String next to the attributes list; the class neither parses it nor ties it to
	 * the entries in that list.
	 */
	String deleteAttributes;
	
	String code;
	
	/**
	 * Returns the stored list itself, or null if setAttributes was never called, so callers that
	 * iterate need a null check.
	 */
	public List<ShopProductAttributesObj> getAttributes() {
		return attributes;
	}
	public String getBrand() {
		return brand;
	}
	public Integer getCategoryId() {
		return categoryId;
	}
	public String getCode() {
		return code;
	}
	public String getDeleteAttributes() {
		return deleteAttributes;
	}
	public String getDescription() {
		return description;
	}
	public Integer getId() {
		return id;
	}
	public Integer getIsTakeaway() {
		return isTakeaway;
	}
	public List<ShopProductMaterialObj> getMaterials() {
		return materials;
	}
	public String getModel() {
		return model;
	}
	public String getName() {
		return name;
	}
	public Double getOldPrice() {
		return oldPrice;
	}
	public Integer getOrderNumber() {
		return orderNumber;
	}
	public String getPhoto() {
		return photo;
	}
	public String getPinYin() {
		return pinYin;
	}
	public String getPinYinAb() {
		return pinYinAb;
	}
	public List<ShopProductPriceObj> getPrices() {
		return prices;
	}
	public List<ShopProductPackObj> getProductPacks() {
		return productPacks;
	}
	public Double getSaleRate() {
		return saleRate;
	}
	public Integer getShopId() {
		return shopId;
	}
	public Double getStar() {
		return star;
	}
	public Integer getStatus() {
		return status;
	}
	public Integer getSubCount() {
		return subCount;
	}
	public Integer getType() {
		return type;
	}
	public String getUnit() {
		return unit;
	}
	public Double getUnitPrice() {
		return unitPrice;
	}
	public Date getUpTime() {
		return upTime;
	}
	public void setAttributes(List<ShopProductAttributesObj> attributes) {
		this.attributes = attributes;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDeleteAttributes(String deleteAttributes) {
		this.deleteAttributes = deleteAttributes;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsTakeaway(Integer isTakeaway) {
		this.isTakeaway = isTakeaway;
	}
	public void setMaterials(List<ShopProductMaterialObj> materials) {
		this.materials = materials;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}
	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
	public void setPinYinAb(String pinYinAb) {
		this.pinYinAb = pinYinAb;
	}
	public void setPrices(List<ShopProductPriceObj> prices) {
		this.prices = prices;
	}
	public void setProductPacks(List<ShopProductPackObj> productPacks) {
		this.productPacks = productPacks;
	}
	public void setSaleRate(Double saleRate) {
		this.saleRate = saleRate;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public void setStar(Double star) {
		this.star = star;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setSubCount(Integer subCount) {
		this.subCount = subCount;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public void setUpTime(Date upTime) {
		this.upTime = upTime;
	}
	
}
