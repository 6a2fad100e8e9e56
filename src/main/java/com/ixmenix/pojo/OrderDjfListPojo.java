/*
 * Wraps a success flag, a message and a list of ListBean rows; each row holds an ApplyId, BpName,
 * car details, two amounts with their time strings, an order state, and an audit state with a
 * remark. It repeats BasePojo's Success and Message fields instead of extending it, and here
 * Success has no initializer but still defaults to false. The outer class and ListBean are both
 * Serializable, and the List field stays null until setList is called.
 */
package com.ixmenix.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderDjfListPojo implements Serializable {

    private boolean Success;
    private String Message;
    /**
     * The field is named List, the same as the java.util.List type; the type still resolves in
     * declarations because Java keeps field names and type names in separate namespaces.
     */
    private List<ListBean> List;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean implements Serializable{

        private String ApplyId;
        private String BpName;
        /**
         * Amounts are doubles and default to 0.0, so an unset amount cannot be told apart from a
         * real zero.
         */
        private double ActInsurancePrice;
        private double ActPurchaseTax;
        /**
         * An int state code; OrderState and CSAuditState both read 0 when absent.
         */
        private int OrderState;
        private String CarModel;
        private String Vinno;

        /**
         * Times are plain strings; this class checks no format.
         */
        private String InsurancePriceTime;
        private String PurchaseTaxTime;
        private String ImageUploadTime;
        private int CSAuditState;
        private String CSAuditRemark;

        public String getApplyId() {
            return ApplyId;
        }

        public void setApplyId(String applyId) {
            ApplyId = applyId;
        }

        public String getVinno() {
            return Vinno;
        }

        public void setVinno(String vinno) {
            Vinno = vinno;
        }

        public String getCarModel() {
            return CarModel;
        }

        public void setCarModel(String carModel) {
            CarModel = carModel;
        }

        public String getBpName() {
            return BpName;
        }

        public void setBpName(String bpName) {
            BpName = bpName;
        }

        public double getActInsurancePrice() {
            return ActInsurancePrice;
        }

        public void setActInsurancePrice(double actInsurancePrice) {
            ActInsurancePrice = actInsurancePrice;
        }

        public String getInsurancePriceTime() {
            return InsurancePriceTime;
        }

        public void setInsurancePriceTime(String insurancePriceTime) {
            InsurancePriceTime = insurancePriceTime;
        }


        public double getActPurchaseTax() {
            return ActPurchaseTax;
        }

        public void setActPurchaseTax(double actPurchaseTax) {
            ActPurchaseTax = actPurchaseTax;
        }

        public String getPurchaseTaxTime() {
            return PurchaseTaxTime;
        }

        public void setPurchaseTaxTime(String purchaseTaxTime) {
            PurchaseTaxTime = purchaseTaxTime;
        }

        public String getImageUploadTime() {
            return ImageUploadTime;
        }

        public void setImageUploadTime(String imageUploadTime) {
            ImageUploadTime = imageUploadTime;
        }

        public int getCSAuditState() {
            return CSAuditState;
        }

        /**
         * The parameter shadows the field, so the assignment needs the explicit this.
         */
        public void setCSAuditState(int CSAuditState) {
            this.CSAuditState = CSAuditState;
        }

        public String getCSAuditRemark() {
            return CSAuditRemark;
        }

        public void setCSAuditRemark(String CSAuditRemark) {
            this.CSAuditRemark = CSAuditRemark;
        }

        public int getOrderState() {
            return OrderState;
        }

        public void setOrderState(int orderState) {
            OrderState = orderState;
        }
    }
}
