/*
 * Process-wide state shared by the app: the logged-in member, shop data, ads, services and helper
 * objects, mostly behind plain getters and setters. onCreate builds the ApiClient and AppHelper,
 * reads the version and the app's own signing signature, and publishes the encoded signature and
 * package name to ApiConfig before running AppInitializer. Medal logs accumulate in the member's
 * list through addMedalLog and are sent by uploadMedalLogs, which onTerminate also calls. Location
 * and the cached string lists are created on first access.
 */
package com.talberio.framework;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.talberio.config.ApiClient;
import com.talberio.config.ApiConfig;
import com.talberio.data.DataService;
import com.talberio.obj.AdObj;
import com.talberio.obj.AppVersion;
import com.talberio.obj.BellServiceObj;
import com.talberio.obj.MedalLogObj;
import com.talberio.obj.MemberObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.AppInitCallback;
import com.talberio.util.FormatUtil;
import com.talberio.util.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class IApplication extends Application {

    /**
     * Null means logged out; the medal methods do nothing without a member.
     */
    MemberObj member;
    AppHelper appHelper;
    int versionCode;
    String versionName;
    String signature;
    AppVersion appVersion;
    /**
     * Starts empty, but setAds may replace it with null.
     */
    List<AdObj> ads = new ArrayList<>();
    Integer count;
    List<BellServiceObj> bellServices;
    List<ShopProductObj> shopProducts;
    List<ShopOrderObj> shopOrders;
    ShopOrderObj currentShopOrder;
    List<ShopOrderDetailObj> shopOrderDetails;
    public boolean initialized = false;
    DataService dataService;
    ApiClient apiClient;
    AppInitCallback taskManager;
    LocationInfo location;
    ArrayList<String> cachedTags;
    ArrayList<String> cachedNames;

    int level;

    /**
     * Scans the installed-package list for this app's own name and returns the first signature as
     * a char string; it returns null when no entry matches.
     */
    private String getSignature() {
        String sig = null;

        PackageManager pm = getPackageManager();

        List<PackageInfo> packInfoList = pm.getInstalledPackages(0x40);
        for (PackageInfo packInfo : packInfoList) {
            if(packInfo.packageName.equals(getPackageName())) {
                Signature[] signatures = packInfo.signatures;
                // Only the first signer is used; any further signatures are ignored.
                sig = signatures[0].toCharsString();
                return sig;
            }
        }
        return sig;
    }

    public List<ShopProductObj> getShopProducts() {
        return shopProducts;
    }

    public void setDataService(DataService dataService) {
        this.dataService = dataService;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public void setMember(MemberObj member) {
        this.member = member;
    }

    public void setCurrentShopOrder(ShopOrderObj currentShopOrder) {
        this.currentShopOrder = currentShopOrder;
    }

    public void setTaskManager(AppInitCallback taskManager) {
        this.taskManager = taskManager;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void addMedal(String medalCode){
        // Records a medal with an empty message and empty tags.
        addMedalLog(medalCode, "", "", "");
    }

    /**
     * If a log with the same code exists, its count goes up and the new message and tags are
     * ignored; otherwise a new entry starts at count 1. Calling addMedal("X") twice yields one
     * entry with count 2. A null code never matches, so each null call adds a new entry.
     */
    public void addMedalLog(String medalCode, String message, String tag1, String tag2) {
        if(member == null) return;
        for(MedalLogObj medal : member.getMedalLogs()) {
            if(medal.getMedalCode() != null && medal.getMedalCode().equals(medalCode)) {
                medal.setCount(medal.getCount() + 1);
                return;
            }
        }

        MedalLogObj newMedal = new MedalLogObj();
        newMedal.setMedalCode(medalCode);
        newMedal.setMessage(message);
        newMedal.setCount(1);
        newMedal.setTag1(tag1);
        newMedal.setTag2(tag2);
        newMedal.setMemberId(member.getId());
        member.getMedalLogs().add(newMedal);
    }

    public void setShopProducts(List<ShopProductObj> shopProducts) {
        this.shopProducts = shopProducts;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setShopOrders(List<ShopOrderObj> shopOrders) {
        this.shopOrders = shopOrders;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setBellServices(List<BellServiceObj> bellServices) {
        this.bellServices = bellServices;
    }

    public AppHelper getAppHelper() {
        return appHelper;
    }

    public void setShopOrderDetails(List<ShopOrderDetailObj> shopOrderDetails) {
        this.shopOrderDetails = shopOrderDetails;
    }

    public MemberObj getMember() {
        return member;
    }

    public void setAds(List<AdObj> ads) {
        this.ads = ads;
    }

    public List<ShopOrderObj> getShopOrders() {
        return shopOrders;
    }

    public ShopOrderObj getCurrentShopOrder() {
        return currentShopOrder;
    }

    public DataService getDataService() {
        return dataService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new ApiClient();
        appHelper = new AppHelper(this);
        try {
            // If this lookup throws, the version fields keep their defaults and ApiConfig is left
            // unset.
            PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            this.versionCode = pi.versionCode;
            this.versionName = pi.versionName;
            this.signature = getSignature();

            // The raw signature is encoded with FormatUtil before it is shared; a null signature
            // leaves ApiConfig unchanged.
            if(this.signature != null) {
                this.signature = FormatUtil.encode(this.signature);
                ApiConfig.signature = this.signature;
                ApiConfig.packageName = pi.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs after apiClient and appHelper exist, whether or not the package lookup succeeded.
        AppInitializer.getInstance().init(this.getApplicationContext(), this);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public AppInitCallback getTaskManager() {
        return taskManager;
    }

    @Override
    public void onTerminate() {
        // Releases the task manager before starting the final medal upload.
        if (taskManager != null) {
            taskManager.release();
        }
        this.uploadMedalLogs();
        super.onTerminate();
    }

    /** The area (city) the member's lists are for; no screen chooses one, so it is 0. */
    public int getAreaId() {
        return 0;
    }

    /**
     * Creates a fixed default location on the first call; later calls return that same object.
     */
    public LocationInfo getLocation() {
        if ( location == null ) {
            location = new LocationInfo( 23.137965, 113.335121);
        }
        return location;
    }

    public List<BellServiceObj> getBellServices() {
        return bellServices;
    }

    public List<ShopOrderDetailObj> getShopOrderDetails() {
        return shopOrderDetails;
    }

    /**
     * Created lazily, so callers never get null and share one list.
     */
    public ArrayList<String> getCachedNames() {
        if (cachedNames == null) {
            cachedNames = new ArrayList<>();
        }
        return cachedNames;
    }

    public ArrayList<String> getCachedTags() {
        if (cachedTags == null) {
            cachedTags = new ArrayList<>();
        }
        return cachedTags;
    }

    public Integer getCount() {
        return count;
    }

    public List<AdObj> getAds() {
        return ads;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Logged in means only that a member object is present.
     */
    public boolean isLoggedIn(){
        return this.getMember() != null;
    }

    /**
     * Returns true when an upload task was started, not when the upload succeeded. Nothing is sent
     * when logged out or when there are no logs, and the list is not cleared here.
     */
    public boolean uploadMedalLogs() {
        if(isLoggedIn() && member.getMedalLogs().size() > 0) {
            MedalLogUploadTask task = new MedalLogUploadTask(this, this, "medalApi", "addLogs", member.getMedalLogs());
            task.execute();
            return true;
        }
        return false;
    }
}
