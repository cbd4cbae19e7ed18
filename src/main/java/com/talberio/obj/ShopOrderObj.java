/*
 * Represents a whole order: who placed it, for which shop and table, how it was paid, its status
 * codes, and its detail lines in details. getTotal recomputes a product-price total from those
 * lines on each call, independent of the stored amount, and getStatusName turns status into a
 * label. Every other member is a plain getter or setter. Eight fields are private while the rest
 * have package access. Other classes in com.talberio.obj can therefore touch most fields directly,
 * but must use accessors for paidAmount, giveAmount, discountAmount, backAmount, makeStatus,
 * orderTag, closeTime and printStatus.
 */
package com.talberio.obj;

import java.util.Date;
import java.util.List;

public class ShopOrderObj {
	Integer id;//主键
	String orderNo;//单号
	Integer shopId;//店铺id
	Integer shopUserId;//点单成员id
	/**
	 * Stored total; getTotal neither reads nor updates it, so the two can differ.
	 */
	Double amount;//总金额
	private Double paidAmount;//已付金额
	private Double giveAmount;//赠送金额
	private Double discountAmount;//折扣金额
	private Double backAmount;//找零金额
	String receiver;//收件人
	String address;//地址
	String tel;//电话
	String remark;//备注
	Date createTime;//创建时间
	Date dinnerTime;//就餐时间
	/**
	 * getStatusName also labels 15 and 30 and has no case for 3, which the detail status does
	 * have.
	 */
	Integer status;//状态,-1:未下单 0:待确认，1:已确认，2:已发送打印机,10:制作中,20:已发出,25:等待结算 ,50:已完成,99:已取消
	Integer payStatus;//支付状态：0，未支付；1，支付中；2，已支付
	private Integer makeStatus;//制作状态:1:新建，2 全送出 10 制作中,20:已发出,25:等待结算 ,50:已完成
	Integer payMethod;//支付方式, 0,现金,1:微信,2支付宝
	Integer memberId;//来源成员id
	String memberName;//成员名称
	String ticketNo;//兑换券,菜牌
	Integer tableId;//桌号id
	String tableName;//桌号名称
	String tableCode;//桌号编号
	Integer orderType;//就餐方式：0，堂食；10,微信预订；20微信送餐；30微信自取
	Integer personCount;//就餐人数
	Date payTime;//支付时间
	/**
	 * Kept as one comma-separated string; nothing here splits or validates it.
	 */
	String deleteDetails;//删除的明细,用逗号分隔
	String payReceipts;//支付电子凭证字段
	private String orderTag;//点餐收费小票
	String invoiceTitle;//发票抬头
	private Date closeTime;//账单关闭时间
	String shopFreewifi;//免费wifi
	/**
	 * Each element may point back here through its order field, but setDetails does not set that
	 * link.
	 */
	List<ShopOrderDetailObj> details;//明细信息
	/**
	 * Separate from shopId; setting one does not change the other.
	 */
	ShopObj shop;//订单所属商店
	ShopUserObj shopUserObj;
	private Integer printStatus;//全单打印标识,未打印:0;已打印:1
	
	/**
	 * Sums product unit price times quantity over details. It ignores each line's own unitPrice,
	 * attrPrice and saleRate, any sub-details, and the stored amount. Example: lines with product
	 * price 12.5 × 2 and 8.0 × 1 give 25.0 + 8.0 = 33.0. A null details list gives 0.0, and so
	 * does an empty one.
	 */
	public Double getTotal() {
		Double total=0d;
		// Guards only the list itself; a null product, unit price or quantity on any line is
		// unboxed in the loop and throws NullPointerException.
		if (getDetails()!=null)
		{
			for (ShopOrderDetailObj shopOrderDetailObj : getDetails()) {
				// Each step unboxes, multiplies in double arithmetic and reboxes. Decimal prices
				// are held in binary, so a sum such as 0.1 + 0.2 yields 0.30000000000000004.
				total=total+shopOrderDetailObj.getProduct().getUnitPrice()*shopOrderDetailObj.getQuanity();
			}
			return total;
		}else {
			return total;
		}
	}
	
	public String getAddress() {
		return address;
	}

	public Double getAmount() {
		return amount;
	}

	public Double getBackAmount() {
		return backAmount;
	}

	public Date getCloseTime() {
		return closeTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getDeleteDetails() {
		return deleteDetails;
	}

	public List<ShopOrderDetailObj> getDetails() {
		return details;
	}

	public Date getDinnerTime() {
		return dinnerTime;
	}

	public Double getDiscountAmount() {
		return discountAmount;
	}

	public Double getGiveAmount() {
		return giveAmount;
	}

	public Integer getId() {
		return id;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public Integer getMakeStatus() {
		return makeStatus;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderTag() {
		return orderTag;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public Integer getPayMethod() {
		return payMethod;
	}

	public String getPayReceipts() {
		return payReceipts;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public Date getPayTime() {
		return payTime;
	}

	public Integer getPersonCount() {
		return personCount;
	}

	public Integer getPrintStatus() {
		return printStatus;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getRemark() {
		return remark;
	}

	public ShopObj getShop() {
		return shop;
	}

	public String getShopFreewifi() {
		return shopFreewifi;
	}

	public Integer getShopId() {
		return shopId;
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
	 * Uses the same mapping as the detail version, except that 3 has no case, so an order with
	 * status 3 reads 未下单. The switch unboxes status, so a null status throws NullPointerException.
	 */
	public String getStatusName() {
		String name="";
		switch (status) {
		// 2 from the field comment has its own case here. Any unknown value falls to the
		// default 未下单.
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

	public String getTableCode() {
		return tableCode;
	}

	public Integer getTableId() {
		return tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTel() {
		return tel;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Plain store; it does not recompute from details, so getTotal must be called separately when
	 * a computed figure is wanted.
	 */
	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setBackAmount(Double backAmount) {
		this.backAmount = backAmount;
	}

	public void setCloseTime(Date closeTime) {
		this.closeTime = closeTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDeleteDetails(String deleteDetails) {
		this.deleteDetails = deleteDetails;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show up in
	 * getTotal.
	 */
	public void setDetails(List<ShopOrderDetailObj> details) {
		this.details = details;
	}

	public void setDinnerTime(Date dinnerTime) {
		this.dinnerTime = dinnerTime;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setGiveAmount(Double giveAmount) {
		this.giveAmount = giveAmount;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public void setMakeStatus(Integer makeStatus) {
		this.makeStatus = makeStatus;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setPayMethod(Integer payMethod) {
		this.payMethod = payMethod;
	}

	public void setPayReceipts(String payReceipts) {
		this.payReceipts = payReceipts;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public void setPersonCount(Integer personCount) {
		this.personCount = personCount;
	}

	public void setPrintStatus(Integer printStatus) {
		this.printStatus = printStatus;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShop(ShopObj shop) {
		this.shop = shop;
	}

	public void setShopFreewifi(String shopFreewifi) {
		this.shopFreewifi = shopFreewifi;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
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

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public void setTableId(Integer tableId) {
		this.tableId = tableId;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}
}
