package com.beldavio.wxjj.net;

public final class NetConfig {
    /**
     * Mutable statics shared by the whole process. The values here are defaults until other code
     * overwrites them.
     */
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    public static boolean debugMode = false;
    public static boolean showHint = true;    
    public static boolean skipLogin = false;
    
    public static boolean fromPhone = false;

    public static boolean shareEnabled = false;

    //mofang channel build: profiles show the mofang score when mfScoreEnabled
    public static boolean mfChannel = false;
    public static boolean mfScoreEnabled = false;
    //profiles leave out games and Changba details
    public static boolean hideGameInfo = false;
    
    /**
     * These match NetworkType.NOTHING and MOBILE, which use 0 and 1.
     */
    public static int networkNothing = 0;
    public static int networkMobile = 1;
    
    //defined default id.
    public static String defaultId = "-1";
        
    //wechat sources
    public static String wxSource = "wxf";
    public static String wxpyqSource = "wxpyq";    
    public static String sourceKey = "source";    

    //API server URL; the start and the tests point it at another host.
    public static String apiBaseUrl = "http://api.host.example/api2/api_call.php";
    //XMPP chat server (multi-user chat under conference.<domain>); the start and the tests point it at another host.
    public static String xmppHost = "xmpp.host.example";
    public static int xmppPort = 5222;
    public static String xmppDomain = "host.example";
    //part name of the voice effect in m=trans uploads
    public static String voiceEffectKey = "effect";
}
