/*
 * Represents one line of an order: a product, its quantity and prices, its progress through
 * preparation, and the related member, user, order, attributes, side-dish remarks and materials.
 * Lines can nest, because subDetail holds further ShopOrderDetailObj items for attached products.
 * getStatusName is the only logic; every other member is a plain getter or setter. No setter
 * updates any other field, so the caller must keep each id in step with the object it names
 * (productId with product, orderId with order, memberId with member).
 */
package com.talberio.obj;

import java.util.Date;
import java.util.List;

public class ShopOrderDetailObj {
	Integer id;//id
	Integer productId;//产品id
	Integer orderId;//订单id
	/**
	 * ShopOrderObj.getTotal multiplies this by the product's unit price, so a null here throws
	 * NullPointerException there.
	 */
	Integer quanity;//数量
	/**
	 * ShopOrderObj.getTotal does not read this field; it uses product.getUnitPrice() instead, so a
	 * line priced differently from its product is totalled at the product price.
	 */
	Double unitPrice;//售价
	Double oldPrice;//原价
	String remark;//备注
	Date createTime;//创建时间
	/**
	 * getStatusName also labels 30 as 已付款, a code this list does not include.
	 */
	Integer status;//明细状态,-1:未下单 0:待确认，1:已确认，2:已发送打印机  3,已经开始制作 10:制作中,15:制作完成,20:已发出,25:等待结算 ,50:已完成,99:已取消
	String productAttributes;//产品配置属性
	Double attrPrice;//配置属性的加价
	Date completeTime;//完成时间
	Integer shopUserId;//创建用户id,默认点单用户
	Integer type;//类型，0为正常，1为送出，其后为负数
	Integer memberId;//成员id
	Integer categoryId;//产品类别
	Integer shopCategoryType;//种类类型
	/**
	 * Stored separately from subDetail; nothing here keeps it equal to the size of that list.
	 */
	Integer subCount;//附属产品数量
	Double makePrice;//制作价格
	Double saleRate;//折扣,例如8.2表示八二折
	String unit;//单位
	Integer packId;//打包包装
	Integer isNewAdd;//是否为后续新增菜品,1,是
	MemberObj member;
	/**
	 * Must be set, with a non-null unit price, on every detail passed to ShopOrderObj.getTotal,
	 * which dereferences it without a check.
	 */
	ShopProductObj product;//产品
	/**
	 * Same type as this class, so detail lines form a tree; the shown code never walks it.
	 */
	List<ShopOrderDetailObj> subDetail;//附属产品
	ShopUserObj shopUserObj;
	/**
	 * Back-reference to the owning order. setOrder does not add this line to the order's details,
	 * and ShopOrderObj.setDetails does not set this field.
	 */
	ShopOrderObj order;
	List<shopOrderDetailAttributesObj> attributes;//菜品属性
	List<DicObj> subProductRemark;//固定配菜备注
	/**
	 * Holds ShopOrderDetailMaterialObj items whose detailId is meant to match this line; nothing
	 * here checks that.
	 */
	List<ShopOrderDetailMaterialObj> materials;//明细材料列表

	public Double getAttrPrice() {
		return attrPrice;
	}

	public List<shopOrderDetailAttributesObj> getAttributes() {
		return attributes;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsNewAdd() {
		return isNewAdd;
	}

	public Double getMakePrice() {
		return makePrice;
	}

	public List<ShopOrderDetailMaterialObj> getMaterials() {
		return materials;
	}

	public MemberObj getMember() {
		return member;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public Double getOldPrice() {
		return oldPrice;
	}

	public ShopOrderObj getOrder() {
		return order;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public Integer getPackId() {
		return packId;
	}

	public ShopProductObj getProduct() {
		return product;
	}

	public String getProductAttributes() {
		return productAttributes;
	}

	public Integer getProductId() {
		return productId;
	}

	public Integer getQuanity() {
		return quanity;
	}

	public String getRemark() {
		return remark;
	}

	public Double getSaleRate() {
		return saleRate;
	}

	public Integer getShopCategoryType() {
		return shopCategoryType;
	}

	public Integer getShopUserId() {
		return shopUserId;
	}

	public ShopUserObj getShopUserObj() {
		return shopUserObj;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Maps status to a Chinese label. The switch unboxes status, so a null status throws
	 * NullPointerException. Example: 3 gives 已经开始制作, while 4, which has no case, gives 未下单, the
	 * same label as -1.
	 */
	public String getStatusName() {
		String name="";
		switch (status) {
		// Any unknown value falls to the default and reads 未下单.
		case -1:
			name="未下单";
			break;
		case 0:
			name="待确认";
			break;
		case 1:
			name="已确认";
			break;
		case 2:
			name="已发送打印机";
			break;
		case 3:
			name="已经开始制作";
			break;
		case 10:
			name="制作中";
			break;
		case 15:
			name="制作完成";
			break;
		case 20:
			name="已发出";
			break;
		case 25:
			name="等待结算";
			break;
		case 30:
			name="已付款";
			break;
		case 50:
			name="已完成";
			break;
		case 99:
			name="已取消";
			break;
		default:
			name="未下单";
			break;
		}
		return name;
	}

	public Integer getSubCount() {
		return subCount;
	}
	
	public List<ShopOrderDetailObj> getSubDetail() {
		return subDetail;
	}
	
	public List<DicObj> getSubProductRemark() {
		return subProductRemark;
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

	public void setAttrPrice(Double attrPrice) {
		this.attrPrice = attrPrice;
	}

	public void setAttributes(List<shopOrderDetailAttributesObj> attributes) {
		this.attributes = attributes;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsNewAdd(Integer isNewAdd) {
		this.isNewAdd = isNewAdd;
	}

	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	public void setMaterials(List<ShopOrderDetailMaterialObj> materials) {
		this.materials = materials;
	}

	public void setMember(MemberObj member) {
		this.member = member;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setOrder(ShopOrderObj order) {
		this.order = order;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setPackId(Integer packId) {
		this.packId = packId;
	}

	public void setProduct(ShopProductObj product) {
		this.product = product;
	}

	public void setProductAttributes(String productAttributes) {
		this.productAttributes = productAttributes;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public void setQuanity(Integer quanity) {
		this.quanity = quanity;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSaleRate(Double saleRate) {
		this.saleRate = saleRate;
	}

	public void setShopCategoryType(Integer shopCategoryType) {
		this.shopCategoryType = shopCategoryType;
	}

	public void setShopUserId(Integer shopUserId) {
		this.shopUserId = shopUserId;
	}

	public void setShopUserObj(ShopUserObj shopUserObj) {
		this.shopUserObj = shopUserObj;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubCount(Integer subCount) {
		this.subCount = subCount;
	}
	
	public void setSubDetail(List<ShopOrderDetailObj> subDetail) {
		this.subDetail = subDetail;
	}

	public void setSubProductRemark(List<DicObj> subProductRemark) {
		this.subProductRemark = subProductRemark;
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
}
