/*
 * Holds one material line attached to an order detail: which material, how much, at what unit
 * price and with what remark. ShopOrderDetailObj keeps a list of these in its materials field.
 */
package com.talberio.obj;

public class ShopOrderDetailMaterialObj {
	Integer id;
	Integer detailId;
	Integer materialId;
	String materialName;
	Integer materialType;
	/**
	 * Quantity is a Double, so fractional amounts are allowed; no line total is computed from
	 * quantity and unitPrice here.
	 */
	Double quantity;
	String remark;
	Double unitPrice;

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public ShopOrderDetailMaterialObj() {}

	/**
	 * Fills only the five fields the caller supplies; id, materialName and materialType stay null
	 * until their setters run.
	 */
	public ShopOrderDetailMaterialObj(Integer detailId,Integer materialId, Double quantity,	String remark, Double unitPrice) {
		this.detailId = detailId;
		this.materialId = materialId;
		this.quantity = quantity;
		this.remark = remark;
		this.unitPrice = unitPrice;
	}

	public Integer getDetailId() {
		return detailId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getMaterialId() {
		return materialId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public Integer getMaterialType() {
		return materialType;
	}

	public Double getQuantity() {
		return quantity;
	}

	public String getRemark() {
		return remark;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setDetailId(Integer detailId) {
		this.detailId = detailId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMaterialId(Integer materialId) {
		this.materialId = materialId;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public void setMaterialType(Integer materialType) {
		this.materialType = materialType;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
}
