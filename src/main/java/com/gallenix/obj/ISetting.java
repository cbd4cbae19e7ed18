/*
 * Holds client settings as plain fields: link strings for screens and uploads, two ActionObj
 * entries, three ad lists and a few Integer values, each reached only through its getter and
 * setter. Nothing here reads, checks or derives one field from another; the object just carries
 * values set elsewhere.
 */
package com.gallenix.obj;

import com.gallenix.shop.AdActionBean;

import java.util.ArrayList;
import java.util.List;

public class ISetting {

    String login;
    String register;
    String message;
    String setting;
    String push, chat;
    String UpLoadUrl;
    String qrCode;
    String chatUpLoadFileUrl;
    String camera, record, gallery, browser, menu;

    /**
     * main and invite start as null. The list fields below start as empty lists instead, so their
     * getters return a non-null list until a setter passes null.
     */
    ActionObj main;// 主页
    ActionObj invite;// 邀请
    List<String> ads = new ArrayList<String>();// 广告
    /**
     * minSingal, lowSingal and indexWifi are boxed Integers that stay null until set. Unboxing a
     * null one into an int throws NullPointerException.
     */
    private Integer minSingal;
    private Integer lowSingal;
    private Integer indexWifi;
    private String PicLoadUrl;

    List<String> mainWindAds = new ArrayList<String>();

    /**
     * Unlike the two String lists, this list holds AdActionBean objects, and like them it starts
     * empty.
     */
    private List<AdActionBean> mainWindAdLinks = new ArrayList<AdActionBean>();// 智能弹

    public Integer getMinSingal() {
        return minSingal;
    }

    public void setMinSingal(Integer minSingal) {
        this.minSingal = minSingal;
    }

    public Integer getLowSingal() {
        return lowSingal;
    }

    public void setLowSingal(Integer lowSingal) {
        this.lowSingal = lowSingal;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public ActionObj getInvite() {
        return invite;
    }

    public void setInvite(ActionObj invite) {
        this.invite = invite;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getChatUpLoadFileUrl() {
        return chatUpLoadFileUrl;
    }

    public void setChatUpLoadFileUrl(String chatUpLoadFileUrl) {
        this.chatUpLoadFileUrl = chatUpLoadFileUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * Returns the stored list itself, so callers who add to it change this object's contents.
     */
    public List<String> getAds() {
        return ads;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * show up here.
     */
    public void setAds(List<String> ads) {
        this.ads = ads;
    }

    public ActionObj getMain() {
        return main;
    }

    public void setMain(ActionObj main) {
        this.main = main;
    }

    public String getUpLoadUrl() {
        return UpLoadUrl;
    }

    /**
     * The parameter upLoadUrl is stored in the field UpLoadUrl, which differs only in case.
     */
    public void setUpLoadUrl(String upLoadUrl) {
        UpLoadUrl = upLoadUrl;
    }

    /**
     * Declared among the methods, but it is an ordinary field like the rest and stays null until
     * setShopUrl is called.
     */
    String shopUrl;

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public List<String> getMainWindAds() {
        return mainWindAds;
    }

    public void setMainWindAds(List<String> mainWindAds) {
        this.mainWindAds = mainWindAds;
    }

    public Integer getIndexWifi() {
        return indexWifi;
    }

    public void setIndexWifi(Integer indexWifi) {
        this.indexWifi = indexWifi;
    }

    public List<AdActionBean> getMainWindAdLinks() {
        return mainWindAdLinks;
    }

    public void setMainWindAdLinks(List<AdActionBean> mainWindAdLinks) {
        this.mainWindAdLinks = mainWindAdLinks;
    }

    public String getPicLoadUrl() {
        return PicLoadUrl;
    }

    /**
     * Same case pattern as setUpLoadUrl: picLoadUrl is stored in PicLoadUrl.
     */
    public void setPicLoadUrl(String picLoadUrl) {
        PicLoadUrl = picLoadUrl;
    }

}
