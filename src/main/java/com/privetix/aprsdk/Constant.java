package com.privetix.aprsdk;

import unnamed.BaseConstant;

public class Constant implements BaseConstant{


    public static final String STRTEGE_URL = "http://config.example/kvinfo.php";
    public static final String STRATRGY_FILE = "RptKVStrategy.txt";
    public static final String LOG_FILE = "log.ser";


    public static final String SEND_URL = "http://report.example/i.gif";
    public static final boolean TEST_MODE = false;


}
