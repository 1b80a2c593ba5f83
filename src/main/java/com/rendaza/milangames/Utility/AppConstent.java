package com.rendaza.milangames.Utility;

public class AppConstent {
    /**
     * The trailing slash keeps relative request paths under KADMIN/.
     */
    public static String baseUrl = "https://app-backend.example/KADMIN/";

    /**
     * The "bank" gateway's create-order call; a setting, so a run can point it at this machine.
     */
    public static String createOrderUrl = "https://api.ekqr.in/api/v2/create_order";

    public static String SOCKET_URL ="https://app-backend.example" ;

    public static String APPKeyCode ="all" ;

}
