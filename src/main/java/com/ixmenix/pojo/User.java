/*
 * Holds one user record as string fields from ID to CreatedTime, plus two wildcard lists and one
 * boolean. Every accessor stores or returns the value as given, with no validation, hashing or
 * copying, so Password and PayPassword hold exactly what a caller sets. String and list fields
 * start null, and isBusiness starts false.
 */
package com.ixmenix.pojo;

import java.util.List;

public class User {
    private String ID;
    private String RMCode;
    private String RegTel;
    private String UserName;
    /**
     * Password and PayPassword are ordinary strings; their getters return exactly what was set,
     * with no masking.
     */
    private String Password;
    private String PayPassword;
    private String Address;
    /**
     * Order names its similar field IDCategroy; the two names differ, so copying between the
     * classes needs explicit mapping.
     */
    private String IDCategory;
    private String IDNumber;
    private String IDName;
    /**
     * IDFileName is stored as given; this class does no file access.
     */
    private String IDFileName;
    /**
     * ReceiptAddressID is held apart from the Address text; neither setter touches the other.
     */
    private String ReceiptAddressID;
    /**
     * InfoIsPass, InterviewIsPass and their By and Time companions are strings, not booleans or
     * dates, so any text, null included, is accepted, and comparisons must use string equality.
     */
    private String InfoIsPass;
    private String InfoIsPassBy;
    private String InfoIsPassTime;
    /**
     * Free text with no length limit in this class.
     */
    private String InfoPassReason;
    private String InterviewIsPass;
    private String InterviewIsPassBy;
    private String InterviewIsPassTime;
    /**
     * IsStartOff, IsAgreeOff and IsOff are three separate strings; setting one never updates the
     * others.
     */
    private String IsStartOff;
    private String IsAgreeOff;
    private String IsOff;
    /**
     * SubmitTime and CreatedTime are strings; no date parsing or ordering check happens here.
     */
    private String SubmitTime;
    /**
     * Province, City and Areas are single strings, and ListAreas is a separate list, so Areas and
     * ListAreas can disagree.
     */
    private String Province;
    private String City;
    private String Areas;
    /**
     * ServiceTypes and ListServiceTypes likewise stand apart.
     */
    private String ServiceTypes;
    /**
     * CreatedBy is a plain string; nothing here relates it to ID.
     */
    private String CreatedBy;
    private String CreatedTime;
    /**
     * Wildcard lists, so elements come back as Object and need a cast; the setters store the
     * caller's list reference itself.
     */
    private List<?> ListAreas;
    private List<?> ListServiceTypes;

    /**
     * The field is named isBusiness, with accessors isBusiness() and setBusiness(); under
     * JavaBeans naming the property is business, so a bean-based mapper would look for that name.
     */
    private boolean isBusiness;

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getRMCode() {
        return RMCode;
    }

    public void setRMCode(String rMCode) {
        RMCode = rMCode;
    }

    public String getRegTel() {
        return RegTel;
    }

    public void setRegTel(String regTel) {
        RegTel = regTel;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getPayPassword() {
        return PayPassword;
    }

    public void setPayPassword(String payPassword) {
        PayPassword = payPassword;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIDCategory() {
        return IDCategory;
    }

    public void setIDCategory(String iDCategory) {
        IDCategory = iDCategory;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String iDNumber) {
        IDNumber = iDNumber;
    }

    public String getIDName() {
        return IDName;
    }

    public void setIDName(String iDName) {
        IDName = iDName;
    }

    public String getIDFileName() {
        return IDFileName;
    }

    public void setIDFileName(String iDFileName) {
        IDFileName = iDFileName;
    }

    public String getReceiptAddressID() {
        return ReceiptAddressID;
    }

    public void setReceiptAddressID(String receiptAddressID) {
        ReceiptAddressID = receiptAddressID;
    }

    public String getInfoIsPass() {
        return InfoIsPass;
    }

    public void setInfoIsPass(String infoIsPass) {
        InfoIsPass = infoIsPass;
    }

    public String getInfoIsPassBy() {
        return InfoIsPassBy;
    }

    public void setInfoIsPassBy(String infoIsPassBy) {
        InfoIsPassBy = infoIsPassBy;
    }

    public String getInfoIsPassTime() {
        return InfoIsPassTime;
    }

    public void setInfoIsPassTime(String infoIsPassTime) {
        InfoIsPassTime = infoIsPassTime;
    }

    public String getInterviewIsPass() {
        return InterviewIsPass;
    }

    public void setInterviewIsPass(String interviewIsPass) {
        InterviewIsPass = interviewIsPass;
    }

    public String getInfoPassReason() {
        return InfoPassReason;
    }

    public void setInfoPassReason(String infoPassReason) {
        InfoPassReason = infoPassReason;
    }

    public String getInterviewIsPassBy() {
        return InterviewIsPassBy;
    }

    public void setInterviewIsPassBy(String interviewIsPassBy) {
        InterviewIsPassBy = interviewIsPassBy;
    }

    public String getInterviewIsPassTime() {
        return InterviewIsPassTime;
    }

    public void setInterviewIsPassTime(String interviewIsPassTime) {
        InterviewIsPassTime = interviewIsPassTime;
    }

    public String getIsStartOff() {
        return IsStartOff;
    }

    public void setIsStartOff(String isStartOff) {
        IsStartOff = isStartOff;
    }

    public String getIsAgreeOff() {
        return IsAgreeOff;
    }

    public void setIsAgreeOff(String isAgreeOff) {
        IsAgreeOff = isAgreeOff;
    }

    public String getIsOff() {
        return IsOff;
    }

    public void setIsOff(String isOff) {
        IsOff = isOff;
    }

    public String getSubmitTime() {
        return SubmitTime;
    }

    public void setSubmitTime(String submitTime) {
        SubmitTime = submitTime;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAreas() {
        return Areas;
    }

    public void setAreas(String areas) {
        Areas = areas;
    }

    public String getServiceTypes() {
        return ServiceTypes;
    }

    public void setServiceTypes(String serviceTypes) {
        ServiceTypes = serviceTypes;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public List<?> getListAreas() {
        return ListAreas;
    }

    public void setListAreas(List<?> listAreas) {
        ListAreas = listAreas;
    }

    public List<?> getListServiceTypes() {
        return ListServiceTypes;
    }

    public void setListServiceTypes(List<?> listServiceTypes) {
        ListServiceTypes = listServiceTypes;
    }
}
