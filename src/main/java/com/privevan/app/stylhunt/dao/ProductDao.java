/*
 * Holds one product picture entry as Gson maps it. Each entry has picture data (path, caption,
 * size, likes, link), the merchant that posted it, its rank and category, and several flags.
 * Numeric values such as price, picid, merchantid, rank, cateid, supplierid, picwidth and
 * picheight are primitive ints, so a missing key reads as 0. There are two separate save flags,
 * the boolean isusersave and the string issave. They come from different keys, and nothing here
 * keeps them in step.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ProductDao extends BaseDao{

    /**
     * A whole-number price with no currency or decimal handling here; 0 when absent.
     */
    @SerializedName("price")
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The accessor is named isusersave in all lowercase, so callers must use that exact spelling.
     * It returns the boolean mapped from key isusersave.
     */
    public boolean isusersave() {
        return isusersave;
    }

    public void setIsusersave(boolean isusersave) {
        this.isusersave = isusersave;
    }

    /**
     * Primitive boolean, so a missing key reads as false, and an absent value looks the same as
     * not saved.
     */
    @SerializedName("isusersave")
    private boolean isusersave;

    @SerializedName("picpath")
    private String picpath;
    @SerializedName("piccaption")
    private String piccaption;
    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getPiccaption() {
        return piccaption;
    }

    public void setPiccaption(String piccaption) {
        this.piccaption =piccaption;
    }

    public int getPiclike() {
        return piclike;
    }

    public void setPiclike(int piclike) {
        this.piclike = piclike;
    }

    /**
     * Width and height are returned exactly as sent. For example, picwidth 600 and picheight 900
     * give a height-to-width ratio of 1.5. Both read 0 when their keys are absent.
     */
    public int getPicwidth() {
        return picwidth;
    }

    public void setPicwidth(int picwidth) {
        this.picwidth = picwidth;
    }

    public int getPicheight() {
        return picheight;
    }

    public void setPicheight(int picheight) {
        this.picheight = picheight;
    }

    public String getLinkpath() {
        return linkpath;
    }

    public void setLinkpath(String linkpath) {
        this.linkpath = linkpath;
    }

    /**
     * These fields sit after their accessors; Gson maps by field, so their position does not
     * matter.
     */
    @SerializedName("piclike")
    private int piclike;
    @SerializedName("picwidth")
    private int picwidth;
    @SerializedName("picheight")
    private int picheight;
    @SerializedName("linkpath")
    private String linkpath;




    @SerializedName("picid")
    private int picid;
    @SerializedName("merchantid")
    private int merchantid;
    @SerializedName("merchantname")
    private String merchantname;
    /**
     * Kept as its own string alongside merchantname; the code does not derive one from the other.
     */
    @SerializedName("merchantnamesot")
    private String merchantnamesot;
    /**
     * Integer rank taken from the response; 0 when absent.
     */
    @SerializedName("rank")
    private int rank;
    @SerializedName("cateid")
    private int cateid;
    @SerializedName("merchantimage")
    private String merchantimage;
    @SerializedName("mostpop")
    private String mostpop;
    @SerializedName("coverpage")
    private String coverpage;
    @SerializedName("socialtype")
    private String socialtype;
    /**
     * A string save flag, separate from the boolean isusersave; its values are whatever the
     * response sends.
     */
    @SerializedName("issave")
    private String issave;
    @SerializedName("link")
    private String link;
    @SerializedName("icon")
    private String icon;
    @SerializedName("stat")
    private String stat;
    @SerializedName("launch")
    private String launch;
    /**
     * supplierid and is_supp are independent keys, and nothing here ties a nonzero supplierid to
     * isSupp being true.
     */
    @SerializedName("supplierid")
    private int supplierid;
    /**
     * Primitive, so a missing is_supp reads as false; it is exposed through isSupp and setSupp.
     */
    @SerializedName("is_supp")
    private boolean isSupp;

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public int getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(int merchantid) {
        this.merchantid = merchantid;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getMerchantnamesot() {
        return merchantnamesot;
    }

    public void setMerchantnamesot(String merchantnamesot) {
        this.merchantnamesot = merchantnamesot;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getMerchantimage() {
        return merchantimage;
    }

    public void setMerchantimage(String merchantimage) {
        this.merchantimage = merchantimage;
    }

    public String getMostpop() {
        return mostpop;
    }

    public void setMostpop(String mostpop) {
        this.mostpop = mostpop;
    }

    public String getCoverpage() {
        return coverpage;
    }

    public void setCoverpage(String coverpage) {
        this.coverpage = coverpage;
    }

    public String getSocialtype() {
        return socialtype;
    }

    public void setSocialtype(String socialtype) {
        this.socialtype = socialtype;
    }

    public String getIssave() {
        return issave;
    }

    public void setIssave(String issave) {
        this.issave = issave;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getLaunch() {
        return launch;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public int getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(int supplierid) {
        this.supplierid = supplierid;
    }

    public boolean isSupp() {
        return isSupp;
    }

    public void setSupp(boolean supp) {
        isSupp = supp;
    }
}
