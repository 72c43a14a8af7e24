package com.code.ecatalog.database.models;

/**
 * Holds the company profile and app settings. Strings start as null and ints start at 0. Several
 * values that read as numbers or flags are kept as Strings, so callers must parse them:
 * shipping_cost, user_service_percentage, tax, is_ecommerce and is_first_login. paypal_enabled,
 * is_codcc and icon_color are ints instead.
 */
public class CompanyModel {
	
	private int user_id;
	
	private String business_name;
	
	private String business_description;
	
	private String logo;
	
	private String logoPathOnSdCard;
	
	private String domain_url;
	
	private String email;
	
	private String username;
	
	private String system_apk_version;
	
	private String apk_url;
	
	private String profile_url;
	
	private String is_ecommerce;
	
	private String shipping_cost;
	
	private String user_service_percentage;
	
	private String phone;
	
	private String installed_apk_version;
	
	private String play_store_link;
	
	private String apple_store_link;
	
	private String ipa_url;
	
	private String paypal_email;
	
	private String is_first_login;
	
	private int paypal_enabled;
	
	private String background_color;
	
	private String text_color;
	
	private String button_color;
	
	private String button_text_color;
	
	private int icon_color;
	
	private String tax;
	
	private int is_codcc;
	
	/* Getters-setters for email */
	public String getEmail(){
		return email;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	
	/* Getters-setters for User ID */
	public int getUser_id(){
		return user_id;
	}
	
	public void setUser_id(int user_id){
		this.user_id = user_id;
	}
	
	
	/* Getters-setters for Username */
	public String getUsername(){
		return username;
	}
	
	public void setUsername(String username){
		this.username = username;
	}
	
	
	
	/* Getters-setters for business Name */
	public String getBusiness_name(){
		return business_name;
	}
	
	public void setBusiness_name(String business_name){
		this.business_name=business_name;
	}
	
	
	/* Getters-setters for business Description */
	public String getBusiness_description(){
		return business_description;
	}
	
	public void setBusiness_description(String business_description){
		this.business_description=business_description;
	}
	
	
	/* Getters-setters for Logo */
	public String getLogo(){
		return logo;
	}
	
	public void setLogo(String logo){
		this.logo=logo;
	}
	
	/* Getters-setters for Domain Url */
	public String getDomain_url(){
		return domain_url;
	}
	
	public void setDomain_url(String domain_url){
		this.domain_url=domain_url;
	}
	
	
	/* Getters-setters for logo path of Sd card */
	public String getLogoPathOnSdCard(){
		return logoPathOnSdCard;
	}
	
	public void setLogoPathOnSdCard(String logoPathOnSdCard){
		this.logoPathOnSdCard=logoPathOnSdCard;
	}
	
	/* Getters-setters for Apk version */
	public String getApkVersion(){
		return system_apk_version;
	}
	
	/**
	 * system_apk_version and installed_apk_version are separate fields. This pair reads and writes
	 * only system_apk_version.
	 */
	public void setApkVersion(String system_apk_versions){
		this.system_apk_version=system_apk_versions;
	}

	/* Getters-setters for Apk URL */
	public String getApkUrl(){
		return apk_url;
	}
	
	public void setApkUrl(String apk_url){
		this.apk_url=apk_url;
	}
	
	/* Getters-setters for Profile URL */
	public String getProfileUrl(){
		return profile_url;
	}
	
	public void setProfileUrl(String profile_url){
		this.profile_url=profile_url;
	}
	
	/* Getters-setters for ecommerce status */
	public String getIsEcommerce(){
		return is_ecommerce;
	}
	
	public void setIsEcommerce(String is_ecommerce){
		this.is_ecommerce=is_ecommerce;
	}
	
	
	/* Getters-setters for shipping cost */
	public String getShippingCost(){
		return shipping_cost;
	}
	
	/**
	 * The value is stored as given, with no parsing or range check here, so an empty or
	 * non-numeric string passes through unchanged.
	 */
	public void setShippingCost(String shipping_cost){
		this.shipping_cost=shipping_cost;
	}
	
	
	/* Getters-setters for User service percentage */
	public String getUserServicePercentage(){
		return user_service_percentage;
	}
	
	public void setUserServicePercentage(String user_service_percentage){
		this.user_service_percentage=user_service_percentage;
	}
	
	
	/* Getters-setters for Business Number */
	public String getBusinessNumber(){
		return phone;
	}
	
	public void setBusinessNumber(String phone){
		this.phone=phone;
	}
	
	
	/* Getters-setters for installed Apk version */
	public String getInstalledApkVersion(){
		return installed_apk_version;
	}
	
	public void setInstalledApkVersion(String installed_apk_version){
		this.installed_apk_version=installed_apk_version;
	}
	
	
	/* Getters-setters for Play Store link */
	public String getPlayStoreLink(){
		return play_store_link;
	}
	
	public void setPlayStoreLink(String play_store_link){
		this.play_store_link=play_store_link;
	}
	
	
	/* Getters-setters for Apple Store link */
	public String getAppleStoreLink(){
		return apple_store_link;
	}
	
	public void setAppleStoreLink(String apple_store_link){
		this.apple_store_link=apple_store_link;
	}
	
	
	/* Getters-setters for Ipa URL */
	public String getIpaUrl(){
		return ipa_url;
	}
	
	public void setIpaUrl(String ipa_url){
		this.ipa_url=ipa_url;
	}
	
	
	/* Getters-setters for Paypal email */
	public String getPaypalEmail(){
		return paypal_email;
	}
	
	public void setPaypalEmail(String paypal_email){
		this.paypal_email=paypal_email;
	}
	
	
	/* Getters-setters for Is First Login */
	public String getIsFirstLogin(){
		return is_first_login;
	}
	
	public void setIsFirstLogin(String is_first_login){
		this.is_first_login=is_first_login;
	}
	
	
	/* Getters-setters for paypal enabled */
	public int getPaypalEnabled(){
		return paypal_enabled;
	}
	
	/**
	 * This is an int that stays 0 when never set, so an unset flag cannot be told apart from an
	 * explicit 0.
	 */
	public void setPaypalEnabled(int paypal_enabled){
		this.paypal_enabled=paypal_enabled;
	}
	
	
	/* Getters-setters for background color */
	public String getBackgroundColor(){
		return background_color;
	}
	
	public void setBackgroundColor(String background_color){
		this.background_color=background_color;
	}
	
	
	/* Getters-setters for text color */
	public String getTextColor(){
		return text_color;
	}
	
	public void setTextColor(String text_color){
		this.text_color=text_color;
	}
	
	
	/* Getters-setters for button color */
	public String getButtonColor(){
		return button_color;
	}
	
	public void setButtonColor(String button_color){
		this.button_color=button_color;
	}
	
	
	/* Getters-setters for button text color */
	public String getButtonTextColor(){
		return button_text_color;
	}
	
	public void setButtonTextColor(String button_text_color){
		this.button_text_color=button_text_color;
	}
	
	
	
	
	/* Getters-setters for icon color */
	public int getIconColor(){
		return icon_color;
	}
	
	/**
	 * The other colors are Strings, but the icon color is an int, so values cannot be moved
	 * between them without conversion.
	 */
	public void setIconColor(int icon_color){
		this.icon_color=icon_color;
	}
	
	
	
	/* Getters-setters for tax */
	public String getTax(){
		return tax;
	}
	
	public void setTax(String tax){
		this.tax=tax;
	}
	
	
	
	/* Getters-setters for COD/CC flag */
	public int getIsCODCC(){
		return is_codcc;
	}
	
	/**
	 * Like paypal_enabled, this int defaults to 0, so an unset flag looks the same as an explicit
	 * 0.
	 */
	public void setIsCODCC(int is_codcc){
		this.is_codcc=is_codcc;
	}
	
	
	
}
