/*
 * Profile record for a member, holding account details, location, dates, two Bitmap images, medal
 * lists and invitation totals. Most methods are plain accessors. getPhoto is the exception: on
 * each read it rewrites the stored photo string into a full URL through getPhoneUrl. Several
 * fields have only a getter or only a setter, and the medal lists start as empty ArrayLists.
 */
package com.gallenix.obj;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemberObj {

    Integer id;
    String account;
    String password;
    Integer sex;
    Integer age;
    String email;
    String mood;
    String mobile;
    Double activeLng, activeLat;
    Date loginTime;
    Date birthDay;
    String signText;
    String address;// 家乡
    String photo;
    Bitmap PhonePhoto;
    /**
     * avatar and PhonePhoto are separate Bitmaps with separate accessors, and setting one does not
     * touch the other.
     */
    Bitmap avatar;
    private String more;
    String name;
    /**
     * The only Integer that starts non-null, at 0. setOrderCount can change it, but this class has
     * no getter for it.
     */
    Integer orderCount = 0;
    /**
     * Both lists start empty. getMedalLogs returns this list itself and there is no setter, so
     * changes to the returned list change this object.
     */
    List<MedalLogObj> medalLogs = new ArrayList<MedalLogObj>();
    List<MedalObj> medals = new ArrayList<MedalObj>();
    Integer inviCount;
    double inviAmount;
    Integer level;

    public MemberObj() {

    }

    public MemberObj(Integer id, String name) {

        this.id = id;
        this.name = name;
    }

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

    public Bitmap getPhonePhoto() {

        return PhonePhoto;
    }

    public void setPhonePhoto(Bitmap phonePhoto) {

        PhonePhoto = phonePhoto;
    }

    public String getAccount() {

        return account;
    }

    public void setOrderCount(Integer orderCount) {

        this.orderCount = orderCount;
    }

    public void setAccount(String account) {

        this.account = account;
    }

    public String getPassword() {

        return password;
    }

    public void setPassword(String password) {

        this.password = password;
    }

    public Integer getSex() {

        return sex;
    }

    public void setSex(Integer sex) {

        this.sex = sex;
    }

    public String getPhoto() {

        // Converts on every call and leaves the photo field untouched, so getPhoto after setPhoto
        // need not return the same string.
        return getPhoneUrl(photo);
    }

    public void setPhoto(String photo) {

        this.photo = photo;
    }

    private String getPhoneUrl(String url) {

        if (url == null || !url.contains("http://")) {
            url = "http://203.0.113.10:8080/ipic?url=" + url;
            // Logs at error level each time a prefix is added.
            Log.e("iconUrl=", "" + url);
        }
        return url;
    }

    public String getMobile() {

        return mobile;
    }

    public void setMobile(String mobile) {

        this.mobile = mobile;
    }

    public Integer getAge() {

        return age;
    }

    public void setAge(Integer age) {

        this.age = age;
    }

    public Date getBirthDay() {

        return birthDay;
    }

    public void setBirthDay(Date birthDay) {

        this.birthDay = birthDay;
    }

    public String getMore() {

        return more;
    }

    /**
     * Writes the more field despite the parameter name; the mood field has no accessor in this
     * class.
     */
    public void setMore(String mood) {

        this.more = mood;
    }

    public void setAvatar(Bitmap ImageData) {

        this.avatar = ImageData;
    }

    /**
     * Read access only: loginTime has no setter and stays null unless assigned directly within the
     * package.
     */
    public Date getLoginTime() {

        return loginTime;
    }

    public Double getActiveLng() {

        return activeLng;
    }

    public void setActiveLng(Double activeLng) {

        this.activeLng = activeLng;
    }

    public Double getActiveLat() {

        return activeLat;
    }

    public void setActiveLat(Double activeLat) {

        this.activeLat = activeLat;
    }

    public String getEmail() {

        return email;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public String getSignText() {

        return signText;
    }

    public void setSignText(String signText) {

        this.signText = signText;
    }

    public String getAddress() {

        return address;
    }

    public void setAddress(String address) {

        this.address = address;
    }

    String imAccountJid;

    /**
     * Declared to return Object even though the field and the setter use String, so callers must
     * cast the result to use it as a String.
     */
    public Object getImAccountJid() {
        return imAccountJid;
    }

    public void setImAccountJid(String string) {
        imAccountJid = string;
    }

    public Bitmap getAvatar() {

        return avatar;
    }

    public List<MedalLogObj> getMedalLogs() {

        return medalLogs;
    }

    public List<MedalObj> getMedals() {

        return medals;
    }

    public void setMedals(List<MedalObj> medals) {

        this.medals = medals;
    }

    public Integer getInviCount() {

        return inviCount;
    }

    public void setInviCount(Integer inviCount) {

        this.inviCount = inviCount;
    }

    public double getInviAmount() {

        return inviAmount;
    }

    public void setInviAmount(double inviAmount) {

        this.inviAmount = inviAmount;
    }

    public Integer getLevel() {

        return level;
    }

    public void setLevel(Integer level) {

        this.level = level;
    }

}
