package com.rendaza.milangames.Utility;

public class AppConstent {
    /**
     * The trailing slash keeps relative request paths under KADMIN/.
     */
    public static String baseUrl = "https://app-backend.example/KADMIN/";

    public static String SOCKET_URL ="https://app-backend.example" ;

    public static String APPKeyCode ="all" ;

}
