/*
 * Gathers an ApplyId, a Vinno, two amounts with their time strings, and a list of typed image
 * entries into one object. ImageListBean pairs one ImgType with one ImgStr per image, and the
 * outer class holds these entries through ImageList, which stays null until setImageList is
 * called. Unlike OrderDjfListPojo.ListBean, which carries the same amount and time fields, this
 * class is not Serializable.
 */
package com.ixmenix.pojo;

import java.util.List;

public class UpImgPojo {

    /**
     * An int here, while OrderDjfListPojo.ListBean keeps its ApplyId as a String, so copying
     * between them needs a conversion, e.g. Integer.parseInt("42") gives 42.
     */
    private int ApplyId;
    private String Vinno;
    private double ActInsurancePrice;
    private double ActPurchaseTax;
    private String InsurancePriceTime;
    private String PurchaseTaxTime;
    private List<ImageListBean> ImageList;

    public int getApplyId() {
        return ApplyId;
    }

    public void setApplyId(int applyId) {
        ApplyId = applyId;
    }

    public String getVinno() {
        return Vinno;
    }

    public void setVinno(String vinno) {
        Vinno = vinno;
    }

    public double getActInsurancePrice() {
        return ActInsurancePrice;
    }

    public void setActInsurancePrice(double actInsurancePrice) {
        ActInsurancePrice = actInsurancePrice;
    }

    public double getActPurchaseTax() {
        return ActPurchaseTax;
    }

    public void setActPurchaseTax(double actPurchaseTax) {
        ActPurchaseTax = actPurchaseTax;
    }

    public String getInsurancePriceTime() {
        return InsurancePriceTime;
    }

    public void setInsurancePriceTime(String insurancePriceTime) {
        InsurancePriceTime = insurancePriceTime;
    }

    public String getPurchaseTaxTime() {
        return PurchaseTaxTime;
    }

    public void setPurchaseTaxTime(String purchaseTaxTime) {
        PurchaseTaxTime = purchaseTaxTime;
    }

    public List<ImageListBean> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        ImageList = imageList;
    }

    public static class ImageListBean {

        private String ImgType;
        private String ImgStr;

        public String getImgType() {
            return ImgType;
        }

        public void setImgType(String imgType) {
            ImgType = imgType;
        }

        public String getImgStr() {
            return ImgStr;
        }

        public void setImgStr(String imgStr) {
            ImgStr = imgStr;
        }
    }
}
