/*
 * Data holder for invitation and award figures: counts as ints, amounts as doubles, a name, a shop
 * name, and a status in two forms. Every field has a getter and a setter that read or write it
 * unchanged. No method computes one value from others.
 */
package com.gallenix.obj;

public class InviteObj {

    /**
     * sumNum and sumAccount are set on their own; nothing here adds up bookNum, shopNum and
     * friendsNum or the matching accounts.
     */
    private int sumNum;
    private String name;
    private int bookNum;
    private int shopNum;
    private int friendsNum;
    private double bookAccount;
    private double shopAccount;
    private double friendsAccount;
    private double sumAccount;
    private String shopName;
    /**
     * recommend, register, consume and sum form a separate set of doubles, and no rule here links
     * sum to the other three.
     */
    private double recommend;
    private double register;
    private double consume;
    private double sum;
    /**
     * The status text is separate from the int status below, and setting one leaves the other
     * unchanged.
     */
    private String strStatus;

    /**
     * Unset doubles read 0.0 and unset ints read 0, so an object that was never filled in still
     * returns numbers rather than null.
     */
    private double awardValue;
    private int status;

    /**
     * active, product and time are doubles like the amounts, and their getters return whatever was
     * last set, 0.0 by default.
     */
    private double active;
    private double product;
    private double time;

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public double getBookAccount() {
        return bookAccount;
    }

    public void setBookAccount(double bookAccount) {
        this.bookAccount = bookAccount;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public double getShopAccount() {
        return shopAccount;
    }

    public void setShopAccount(double shopAccount) {
        this.shopAccount = shopAccount;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }

    public double getFriendsAccount() {
        return friendsAccount;
    }

    public void setFriendsAccount(double friendsAccount) {
        this.friendsAccount = friendsAccount;
    }

    public double getSumAccount() {
        return sumAccount;
    }

    public void setSumAccount(double sumAccount) {
        this.sumAccount = sumAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRecommend() {
        return recommend;
    }

    public void setRecommend(double recommend) {
        this.recommend = recommend;
    }

    public double getRegister() {
        return register;
    }

    public void setRegister(double register) {
        this.register = register;
    }

    public double getConsume() {
        return consume;
    }

    public void setConsume(double consume) {
        this.consume = consume;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public double getAwardValue() {
        return awardValue;
    }

    public void setAwardValue(double awardValue) {
        this.awardValue = awardValue;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getActive() {
        return active;
    }

    public void setActive(double active) {
        this.active = active;
    }

    public double getProduct() {
        return product;
    }

    public void setProduct(double product) {
        this.product = product;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    /**
     * Returns null until setStrStatus is called, unlike the numeric getters.
     */
    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

}
