/*
 * Holds shared constants: one request code and the web addresses of the user agreement page and
 * the privacy page.
 */
package com.ixmenix.rnlibrary.cons;

/**
 * Description:静态变量
 */
public class BaseConstance {
    public static final int REQUEST_CODE = 10086;

    public static final String USER_AGREEMENT_URL="http://install.appserver.example:38000/RA_Workspace/pagae/useragreement.html";
    public static final String PRIVACY_URL="http://install.appserver.example:38000/RA_Workspace/pagae/privacy.html";

}
