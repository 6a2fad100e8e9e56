/*
 * Holds one order as a flat set of fields for customer, service location, vehicle, insurance,
 * amounts, installer, status and attached media, almost all stored as strings. Each getter and
 * setter stores or returns the reference as given, with no checks, copies or conversions. Only
 * CustomerType and RepairType are ints and default to 0; every other field, the three lists
 * included, starts null. Some data appears twice in different shapes, such as FileVideos beside
 * OrderVideos and Product beside Products; each pair is independent, so setting one leaves the
 * other unchanged.
 */
package com.ixmenix.pojo;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	/**
	 * ID and OrderCode are separate strings; neither setter derives one from the other.
	 */
	private String ID;
	private String OrderCode;
	/**
	 * An int, so an unset value reads 0 rather than null, and callers cannot tell an absent
	 * CustomerType from a real 0.
	 */
	private int CustomerType;
	private String CustomerUserName;
	private String ServiceType;
	/**
	 * The location parts, ServicePrivince through ServiceDetailAddress, are separate strings;
	 * nothing here joins them into one address.
	 */
	private String ServicePrivince;
	private String ServiceCity;
	private String ServiceArea;
	private String ServiceDetailAddress;
	/**
	 * ServiceLat and ServiceLng are strings; numeric use needs parsing first, and
	 * Double.parseDouble throws on null or non-numeric text.
	 */
	private String ServiceLat;
	private String ServiceLng;
	/**
	 * OldDeviceID and OldPartModel are free strings; no lookup checks them.
	 */
	private String OldDeviceID;
	private String OldPartModel;
	/**
	 * IDCategroy and IDNumber stand apart; no check ties a number to its category.
	 */
	private String IDCategroy;
	private String IDNumber;
	private String OtherFormID;
	/**
	 * FixedTel, MobileTel, OtherTel and Email are unvalidated strings that may each be null.
	 */
	private String FixedTel;
	private String MobileTel;
	private String OtherTel;
	private String Email;
	/**
	 * VinNo and CarNumber are stored as given; no length or format rule applies here.
	 */
	private String VinNo;
	private String CarNumber;
	private String CarType;
	private String CarBrand;
	private String CarModel;
	private String InsuranceID;
	/**
	 * Source and SetupTime are unchecked strings; SetupTime follows no format enforced here.
	 */
	private String Source;
	private String SetupTime;
	/**
	 * Amount, Addrate, AddAmount and SubsidyAmount are independent strings; this class computes
	 * none of them from the others, and any arithmetic needs parsing first.
	 */
	private String Amount;
	private String Addrate;
	private String AddAmount;
	private String SubsidyAmount;
	private String Mileage;
	private String Remark;
	/**
	 * DevicePart and DistributeMethod are strings with no list of allowed values in this class.
	 */
	private String DevicePart;
	private String DistributeMethod;
	/**
	 * DistributedTime, InstallerGetTime and CreatedTime are strings; no date format is enforced,
	 * so comparisons stay textual unless the caller parses them.
	 */
	private String DistributedTime;
	/**
	 * InstallerRMCode is a plain string; User also has an RMCode field, but nothing here links the
	 * two.
	 */
	private String InstallerRMCode;
	private String InstallerGetTime;
	/**
	 * OrderStatus, IsException and IsAddPrice are strings, not enums or booleans, so any value,
	 * null included, is accepted.
	 */
	private String OrderStatus;
	/**
	 * A single string, held separately from the OrderVideos list.
	 */
	private String FileVideos;
	private String IsException;
	private String IsAddPrice;
	/**
	 * A single string, held separately from the Products list.
	 */
	private String Product;
	/**
	 * A string, held separately from OrderImages.
	 */
	private String FileNames;
	private String CreatedBy;
	private String CreatedTime;
	private String FinanceCompany;
	/**
	 * BuyCarTime, InsuranceStartTime, InsuranceLimit and YearLimit are strings, so numeric use
	 * needs parsing, e.g. Integer.parseInt("3") gives 3, while Integer.parseInt("") throws.
	 */
	private String BuyCarTime;
	private String InsuranceStartTime;
	private String InsuranceLimit;
	private String YearLimit;

	/**
	 * BelongTo through SourcePlatformNumber are unchecked strings; PlatformNumber and
	 * SourcePlatformNumber are held apart and never copied into each other.
	 */
	private String BelongTo;
	private String CarRegisterTime;
	private String BuyCarType;
	private String FirstBeneficiary;
	private String EngineNumber;
	private String PlatformNumber;
	private String SourcePlatformNumber;
	/**
	 * The second int field; it defaults to 0 like CustomerType.
	 */
	private int RepairType;
	/**
	 * A wildcard list, so elements come back typed as Object and must be cast by the reader;
	 * setProducts accepts a list of any element type.
	 */
	private List<?> Products;
	/**
	 * Both lists are stored by reference, so later changes to the list that was passed in show
	 * through the getters.
	 */
	private List<String> OrderImages;
	private List<String> OrderVideos;

	public String getFileVideos() {
		return FileVideos;
	}

	public void setFileVideos(String fileVideos) {
		FileVideos = fileVideos;
	}

	public List<String> getOrderVideos() {
		return OrderVideos;
	}

	public void setOrderVideos(List<String> orderVideos) {
		OrderVideos = orderVideos;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this order's list.
	 */
	public List<String> getOrderImages() {
		return OrderImages;
	}

	public void setOrderImages(List<String> orderImages) {
		OrderImages = orderImages;
	}

	public String getID() {
		return ID;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getCustomerType() {
		return CustomerType;
	}

	public void setCustomerType(int customerType) {
		CustomerType = customerType;
	}

	public String getCustomerUserName() {
		return CustomerUserName;
	}

	public void setCustomerUserName(String customerUserName) {
		CustomerUserName = customerUserName;
	}

	public String getServiceType() {
		return ServiceType;
	}

	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}

	public String getServicePrivince() {
		return ServicePrivince;
	}

	public void setServicePrivince(String servicePrivince) {
		ServicePrivince = servicePrivince;
	}

	public String getServiceCity() {
		return ServiceCity;
	}

	public void setServiceCity(String serviceCity) {
		ServiceCity = serviceCity;
	}

	public String getServiceArea() {
		return ServiceArea;
	}

	public void setServiceArea(String serviceArea) {
		ServiceArea = serviceArea;
	}

	public String getServiceDetailAddress() {
		return ServiceDetailAddress;
	}

	public void setServiceDetailAddress(String serviceDetailAddress) {
		ServiceDetailAddress = serviceDetailAddress;
	}

	public String getServiceLat() {
		return ServiceLat;
	}

	public void setServiceLat(String serviceLat) {
		ServiceLat = serviceLat;
	}

	public String getServiceLng() {
		return ServiceLng;
	}

	public void setServiceLng(String serviceLng) {
		ServiceLng = serviceLng;
	}

	public String getOldDeviceID() {
		return OldDeviceID;
	}

	public void setOldDeviceID(String oldDeviceID) {
		OldDeviceID = oldDeviceID;
	}

	public String getOldPartModel() {
		return OldPartModel;
	}

	public void setOldPartModel(String oldPartModel) {
		OldPartModel = oldPartModel;
	}

	public String getIDCategroy() {
		return IDCategroy;
	}

	public void setIDCategroy(String iDCategroy) {
		IDCategroy = iDCategroy;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}

	public String getOtherFormID() {
		return OtherFormID;
	}

	public void setOtherFormID(String otherFormID) {
		OtherFormID = otherFormID;
	}

	public String getFixedTel() {
		return FixedTel;
	}

	public void setFixedTel(String fixedTel) {
		FixedTel = fixedTel;
	}

	public String getMobileTel() {
		return MobileTel;
	}

	public void setMobileTel(String mobileTel) {
		MobileTel = mobileTel;
	}

	public String getOtherTel() {
		return OtherTel;
	}

	public void setOtherTel(String otherTel) {
		OtherTel = otherTel;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getVinNo() {
		return VinNo;
	}

	public void setVinNo(String vinNo) {
		VinNo = vinNo;
	}

	public String getCarNumber() {
		return CarNumber;
	}

	public void setCarNumber(String carNumber) {
		CarNumber = carNumber;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getCarBrand() {
		return CarBrand;
	}

	public void setCarBrand(String carBrand) {
		CarBrand = carBrand;
	}

	public String getCarModel() {
		return CarModel;
	}

	public void setCarModel(String carModel) {
		CarModel = carModel;
	}

	public String getInsuranceID() {
		return InsuranceID;
	}

	public void setInsuranceID(String insuranceID) {
		InsuranceID = insuranceID;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getSetupTime() {
		return SetupTime;
	}

	public void setSetupTime(String setupTime) {
		SetupTime = setupTime;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getAddrate() {
		return Addrate;
	}

	public void setAddrate(String addrate) {
		Addrate = addrate;
	}

	public String getAddAmount() {
		return AddAmount;
	}

	public void setAddAmount(String addAmount) {
		AddAmount = addAmount;
	}

	public String getSubsidyAmount() {
		return SubsidyAmount;
	}

	public void setSubsidyAmount(String subsidyAmount) {
		SubsidyAmount = subsidyAmount;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getDevicePart() {
		return DevicePart;
	}

	public void setDevicePart(String devicePart) {
		DevicePart = devicePart;
	}

	public String getDistributeMethod() {
		return DistributeMethod;
	}

	public void setDistributeMethod(String distributeMethod) {
		DistributeMethod = distributeMethod;
	}

	public String getDistributedTime() {
		return DistributedTime;
	}

	public void setDistributedTime(String distributedTime) {
		DistributedTime = distributedTime;
	}

	public String getInstallerRMCode() {
		return InstallerRMCode;
	}

	public void setInstallerRMCode(String installerRMCode) {
		InstallerRMCode = installerRMCode;
	}

	public String getInstallerGetTime() {
		return InstallerGetTime;
	}

	public void setInstallerGetTime(String installerGetTime) {
		InstallerGetTime = installerGetTime;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getIsException() {
		return IsException;
	}

	public void setIsException(String isException) {
		IsException = isException;
	}

	public String getIsAddPrice() {
		return IsAddPrice;
	}

	public void setIsAddPrice(String isAddPrice) {
		IsAddPrice = isAddPrice;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public String getFileNames() {
		return FileNames;
	}

	public void setFileNames(String fileNames) {
		FileNames = fileNames;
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

	public String getFinanceCompany() {
		return FinanceCompany;
	}

	public void setFinanceCompany(String financeCompany) {
		FinanceCompany = financeCompany;
	}

	public String getBuyCarTime() {
		return BuyCarTime;
	}

	public void setBuyCarTime(String buyCarTime) {
		BuyCarTime = buyCarTime;
	}

	public String getInsuranceStartTime() {
		return InsuranceStartTime;
	}

	public void setInsuranceStartTime(String insuranceStartTime) {
		InsuranceStartTime = insuranceStartTime;
	}

	public String getInsuranceLimit() {
		return InsuranceLimit;
	}

	public void setInsuranceLimit(String insuranceLimit) {
		InsuranceLimit = insuranceLimit;
	}

	public String getYearLimit() {
		return YearLimit;
	}

	public void setYearLimit(String yearLimit) {
		YearLimit = yearLimit;
	}

	public String getBelongTo() {
		return BelongTo;
	}

	public void setBelongTo(String belongTo) {
		BelongTo = belongTo;
	}

	public String getCarRegisterTime() {
		return CarRegisterTime;
	}

	public void setCarRegisterTime(String carRegisterTime) {
		CarRegisterTime = carRegisterTime;
	}

	public String getBuyCarType() {
		return BuyCarType;
	}

	public void setBuyCarType(String buyCarType) {
		BuyCarType = buyCarType;
	}

	public String getFirstBeneficiary() {
		return FirstBeneficiary;
	}

	public void setFirstBeneficiary(String firstBeneficiary) {
		FirstBeneficiary = firstBeneficiary;
	}

	public String getEngineNumber() {
		return EngineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		EngineNumber = engineNumber;
	}

	public String getPlatformNumber() {
		return PlatformNumber;
	}

	public void setPlatformNumber(String platformNumber) {
		PlatformNumber = platformNumber;
	}

	public String getSourcePlatformNumber() {
		return SourcePlatformNumber;
	}

	public void setSourcePlatformNumber(String sourcePlatformNumber) {
		SourcePlatformNumber = sourcePlatformNumber;
	}

	public int getRepairType() {
		return RepairType;
	}

	public void setRepairType(int repairType) {
		RepairType = repairType;
	}

	public List<?> getProducts() {
		return Products;
	}

	/**
	 * Replaces the list reference; passing null clears it.
	 */
	public void setProducts(List<?> products) {
		Products = products;
	}
}
