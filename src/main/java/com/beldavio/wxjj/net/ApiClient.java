/*
 * Builds signed requests for one configured API endpoint, sends them, checks the JSON replies, and
 * downloads files from a second host. Callers' name/value pairs get device, client, network and
 * login fields from getCommonParams, then signParams sorts them and adds an MD5 signature pair
 * "s11". buildRequest turns the list into an Apache GET or POST, and executeRequest and
 * downloadFile send it over HttpURLConnection. A reply whose JSON "result" is 0 becomes a
 * ServerException wrapped in RequestException. The static apiUrl is rebuilt from NetConfig on each
 * getApiUrl call, and the instance context must be set before any call that checks the network.
 */
package com.beldavio.wxjj.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ParamBuilder;
import com.beldavio.wxjj.utils.UrlEncoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request path rebuilds its shared parameters and URL per call, so state between calls is
 * only the static apiUrl and backupUrl.
 */
public class ApiClient {
   protected static long lastSyncTime = 0;
   /**
    * Always ends with "?" once getApiUrl has run, so query text can be appended with no separator.
    */
   protected static String apiUrl;
   /**
    * Static and set lazily by downloadFile, so the first value assigned stays for all instances.
    */
   protected static String backupUrl;
   /**
    * Read by isCmwapNetwork, getCommonParams, NetworkState checks, the token broadcast and string
    * lookups; each of these dereferences it, so it must be non-null first.
    */
   protected Context context;
   protected byte[] buffer = new byte[512];
   /**
    * Passed to AppHelper.logWithCaller only when the server reports error code 6.
    */
   private String rpcClassName = "com.beldavio.wxjj.rpc.RPCBase";

   /**
    * 拼接请求URL
    * @param rpcType 提供应用ID、包名和版本信息的对象
    * @param queryString 请求的方法名
    */
   public static String buildUrlForRequest(SecondaryView rpcType,String queryString) {
      // Takes the app id and package name from appInfo and the version code and name from
      // appDetail, with the query string as the method name.
      return buildSignedUrl(queryString, rpcType.appInfo.appId, rpcType.appInfo.packageName, String.valueOf(rpcType.appDetail.versionCode), rpcType.appDetail.versionName);
   }

    /**
     * 拼接成完成的URL api请求url
     * @param method Request的方法
     * @param appId 应用ID
     * @param appPkgNameEncoded 应用包名
     * @param versionCode 版本号
     * @param versionName 版本名称
     */
   public static String buildSignedUrl(String method, String appId, String appPkgNameEncoded, String versionCode, String versionName) {
      // Fixed client fields are always added, while appid, m, pkg, ver and vername are added only
      // when their argument is non-empty. Unlike buildRequest, this adds no "s11" signature; the
      // result is apiUrl followed by ParamBuilder's text.
      ParamBuilder params = new ParamBuilder();
      params.add("uuid", AppPaths.deviceId);
      params.add("via", "android");
      params.add("app", AppPaths.channel);
      params.add("pid",AppPaths.productId);
      params.add("cpkg",AppPaths.clientPackage);
      // String.valueOf(1.1F) gives "1.1", the same protocol version sent by the other request
      // builders.
      params.add("version",String.valueOf(1.1F));
      params.add("cver",AppPaths.clientVersionName);
      params.add("ccode",String.valueOf(AppPaths.clientVersionCode));
      if (!TextUtils.isEmpty(appId)) {
         params.add("appid", appId);
      }
      if (!TextUtils.isEmpty(method)) {
         params.add("m", method);
      }

      if (!TextUtils.isEmpty(appPkgNameEncoded)) {
         // Only the package name goes through UrlEncoder here; the other values reach ParamBuilder
         // as given.
         params.add("pkg", UrlEncoder.encode(appPkgNameEncoded));
      }

      if (!TextUtils.isEmpty(versionCode)) {
         params.add("ver", String.valueOf(versionCode));
      }

      if (!TextUtils.isEmpty(versionName)) {
         params.add("vername", versionName);
      }

      // The gprs flag is present with value 1 on a mobile network and absent otherwise.
      if(AppHelper.isMobileNetwork()){
         params.add("gprs", String.valueOf(1));
      }
      LoginUser mu = LoginUtils.getLoginUser();
      // The token is sent only when a login user exists and its token is non-empty.
      if (mu!=null && !TextUtils.isEmpty(mu.token)){
         params.add("token", mu.token);
      }
      String paramStr = params.toString();
      // Called for its side effect: it refreshes the static apiUrl from NetConfig before the next
      // line reads it, so the result never uses a null or old base.
      getApiUrl();

      // With no parameters the bare base URL, ending in "?", is returned.
      return TextUtils.isEmpty(paramStr) ? apiUrl : apiUrl + paramStr;
   }

    /**
     * 构建HttpUrlConnection
     * @param url 请求地址
     */
   private HttpURLConnection openConnection2(URL url) throws IOException{
      // On a carrier WAP network the request goes to a fixed proxy host instead. Protocol, port
      // and file (path plus query) are kept, and the real host is sent in X-Online-Host. getPort
      // returns -1 when the URL has no explicit port, which keeps the protocol default.
      HttpURLConnection conn;
      if(isCmwapNetwork(context)){
         conn = (HttpURLConnection)new URL(url.getProtocol(), "10.0.0.172", url.getPort(), url.getFile()).openConnection();
         conn.setRequestProperty("X-Online-Host", url.getHost());
      }else{
         conn = (HttpURLConnection)url.openConnection();
      }
      return conn;
   }

    /**
     * 分析请求返回的json数据，填入错误码和错误信息
     */
   public static void handleResponse(String result, ServerException e) throws JSONException {
      // optInt and optString give 0 and "" when "error_info" or "data" is absent; only input that
      // is not a JSON object throws.
      JSONObject json = new JSONObject(result);
      e.setError(json.optInt("error_info"), json.optString("data"));
   }

   /**
    * Does nothing for a null list. Otherwise it sorts the list in place, joins every pair as
    * name=value with no separators, appends a salt, hashes with MD5 and adds the hash as "s11".
    * For pairs b=2 and a=1, if sorted by name, the hashed text is "a=1b=2" plus the salt. Pairs
    * added after this call are not covered by the signature.
    */
   private static void signParams(ArrayList params) {
      if (params != null) {
         StringBuffer buffer = new StringBuffer();
         appendSortedParams(params, buffer);
         // The logged text is taken before the salt is appended.
         LogUtil.log("SIGN", String.format("before MD5 \n%s", new Object[]{buffer.toString()}));
         buffer.append("SIGN_SALT_PLACEHOLDER");
         String sign = AppHelper.md5(buffer.toString());
         params.add(new BasicNameValuePair("s11", sign));
      }

   }

   /**
    * A null value is skipped without error, but a null list or empty name throws
    * IllegalArgumentException.
    */
   protected static void addParam(ArrayList params, String name, String value) {
      if (params != null && !TextUtils.isEmpty(name)) {
         if (value != null) {
            params.add(new BasicNameValuePair(name, value));
         }

      } else {
         throw new IllegalArgumentException("list and name can\'t be null");
      }
   }

    /**
     * 拼接请求参数
     */
   public static void appendSortedParams(ArrayList nameValuePairs, StringBuffer sb) {
      // Sorting reorders the caller's list itself, in the order NameValuePairComparator defines.
      Collections.sort(nameValuePairs, new NameValuePairComparator());
      Iterator it = nameValuePairs.iterator();

      while (it.hasNext()) {
         BasicNameValuePair nameValuePair = (BasicNameValuePair) it.next();
         // Each element must be a BasicNameValuePair or the cast throws ClassCastException; pairs
         // are joined with no separator between them.
         sb.append(nameValuePair.getName()).append("=").append(nameValuePair.getValue());
      }
   }

    /**
     * 判断当前是否为cmwap网络
     */
   private static boolean isCmwapNetwork(Context context) {
      // Returns false when there is no active or available network; true only for type name
      // "mobile" with extra info exactly "cmwap".
      boolean cmwap = false;
      ConnectivityManager connManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo netWork = connManager.getActiveNetworkInfo();
      if(netWork != null && netWork.isAvailable()){
         cmwap = netWork.getTypeName().equals("mobile") && "cmwap".equals(netWork.getExtraInfo());
      }
      return cmwap;
   }


   /**
    * Returns true when "result" is 0. getInt throws JSONException when the key is missing or not
    * numeric, and callers wrap that in RequestException.
    */
   public static boolean isResultError(String result) throws JSONException {
      JSONObject json = new JSONObject(result);
      return json.getInt("result") == 0;
   }

   /**
    * Reads the "m" field of the reply; a missing field gives "" and a parse failure is printed, so
    * both cases return false.
    */
   private static boolean isLoginMethod(String result){
      boolean flag = false;
      try {
         String method = new JSONObject(result).optString("m");
         flag = method.equals("login") || method.equals("login_3rd") || method.equals("friends");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return flag;
   }
    /**
     * Rewrites the shared static field on every call, so a change to NetConfig.apiBaseUrl takes
     * effect at the next request.
     */
    private static String getApiUrl() {
        apiUrl = NetConfig.apiBaseUrl + "?";

        return apiUrl;
    }
   /**
    * Removes at most one leading U+FEFF so the JSON parser sees "{" first; null passes through
    * unchanged.
    */
   private static String stripBom( String s ) {
      return s != null && s.startsWith( "\uFEFF" ) // leading byte order mark
              ? s.substring( 1 )
              : s;
   }

    /**
     * 构建HTTP请求使用的网络实体
     * @return MultipartEntity
     */
   public final ProgressEntity buildMultipartBody(Context context , ProgressListener plistener ) throws UnsupportedEncodingException {
      // A missing listener is replaced by a no-op one, so the entity always has a listener to
      // report to.
      if(plistener==null){
         plistener = new NoOpProgressListener(this);
      }
      // Must match the boundary written into the Content-Type header in executeMultipart; changing
      // one without the other breaks multipart parsing.
      String boundary = "---------7d4a6d158c9";
      Charset utf8 = Charset.forName("UTF-8");
      ProgressEntity pEntity = new ProgressEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE, boundary, utf8, plistener);

      // Network parts mirror getCommonParams: nt, ntn, mt and mtn are always present, with 0 and
      // "UNKNOWN" when disconnected, and mtn is "UNKNOWN" when the subtype is 0.
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if(networkInfo != null && networkInfo.isConnected()){
         pEntity.addPart("nt", new org.apache.http.entity.mime.content.StringBody(String.valueOf(networkInfo.getType())));
         pEntity.addPart("ntn", new org.apache.http.entity.mime.content.StringBody(String.valueOf(networkInfo.getTypeName())));
         if(networkInfo.getSubtype() != 0){
            pEntity.addPart("mt", new org.apache.http.entity.mime.content.StringBody(String.valueOf(networkInfo.getSubtype())));
            pEntity.addPart("mtn", new org.apache.http.entity.mime.content.StringBody(networkInfo.getSubtypeName()));
         }else{
            pEntity.addPart("mt", new org.apache.http.entity.mime.content.StringBody(String.valueOf(networkInfo.getSubtype())));
            pEntity.addPart("mtn", new org.apache.http.entity.mime.content.StringBody("UNKNOWN"));
         }
      }else{
         pEntity.addPart("nt", new org.apache.http.entity.mime.content.StringBody(String.valueOf(0)));
         pEntity.addPart("ntn",new org.apache.http.entity.mime.content.StringBody("UNKNOWN"));
         pEntity.addPart("mt", new org.apache.http.entity.mime.content.StringBody(String.valueOf(0)));
         pEntity.addPart("mtn", new org.apache.http.entity.mime.content.StringBody("UNKNOWN"));
      }

      // These parts repeat the fixed client fields from getCommonParams. No "s11" signature part
      // is added to this body.
      pEntity.addPart("uuid", new org.apache.http.entity.mime.content.StringBody(AppPaths.deviceId));
      pEntity.addPart("via",new org.apache.http.entity.mime.content.StringBody("android"));
      pEntity.addPart("app", new org.apache.http.entity.mime.content.StringBody(AppPaths.channel));
      pEntity.addPart("pid", new org.apache.http.entity.mime.content.StringBody(AppPaths.productId));
      pEntity.addPart("cpkg", new org.apache.http.entity.mime.content.StringBody(AppPaths.clientPackage));
      pEntity.addPart("version",new org.apache.http.entity.mime.content.StringBody(String.valueOf(1.1F)));
      pEntity.addPart("cver", new org.apache.http.entity.mime.content.StringBody(AppPaths.clientVersionName));
      pEntity.addPart("ccode",new org.apache.http.entity.mime.content.StringBody(String.valueOf(AppPaths.clientVersionCode)));
      // Version parts come from FloatingViewNew.appInfoHelper and are left out when it is null.
      if(FloatingViewNew.appInfoHelper != null){
         pEntity.addPart("vername",new org.apache.http.entity.mime.content.StringBody(FloatingViewNew.appInfoHelper.versionName));
         pEntity.addPart("ver",new org.apache.http.entity.mime.content.StringBody(String.valueOf(FloatingViewNew.appInfoHelper.versionCode)));
      }

      if (AppHelper.isMobileNetwork()){
         pEntity.addPart("gprs",new org.apache.http.entity.mime.content.StringBody(String.valueOf(1)));
      }
      LoginUser mu = LoginUtils.getLoginUser();
      if (mu!=null && !TextUtils.isEmpty(mu.token)){
         pEntity.addPart("token",new org.apache.http.entity.mime.content.StringBody(mu.token));
      }
      return pEntity;
   }

   /**
    * Sends a multipart entity from buildMultipartBody to apiUrl and returns the reply text.
    * Passing null parameters to buildRequest skips the common pairs and signing, so the entity
    * carries all fields. A new client is made per call and its connection manager is shut down in
    * finally, where the result is logged even when it is still "".
    */
   public final String executeMultipart(ProgressEntity entity){
      String result = "";
      HttpClient httpclient = null;
      try {
         httpclient = createHttpClient();
         // The cast holds because any method other than GET makes buildRequest return an HttpPost.
         HttpPost hp = (HttpPost)buildRequest((ArrayList)null, "POST");
         hp.setHeader("Accept", "application/json");
         hp.setHeader("Content-Type", "multipart/form-data; boundary=---------7d4a6d158c9");
         hp.setEntity(entity);
         HttpResponse rsp = httpclient.execute(hp);
         result = stripBom(EntityUtils.toString(rsp.getEntity()));
         // Unlike executeRequest, this path sends no token-invalid broadcast and makes no login
         // exception: every server error throws.
         if (isResultError(result)) {
            ServerException e = new ServerException();
            handleResponse(result, e);
            throw new RequestException(e);
         }
      }catch (IOException e){
         throw new RequestException("MultiPartEntity execute!!", e);
      }catch (JSONException e){
         throw new RequestException("MultiPartEntity execute!!", e);
      } finally {
         LogUtil.log(result);
         if(httpclient != null){
            httpclient.getConnectionManager().shutdown();
         }
      }
      return result;
   }

   /**
    * A new client is made per call. Connect timeout is 40 s, read timeout 30 s, stale checks are
    * off, and on a WAP network a fixed proxy on port 80 becomes the default route. A failure while
    * setting these is printed, and the client is returned with whatever was applied.
    */
   public final HttpClient createHttpClient(){
      DefaultHttpClient httpclient = new DefaultHttpClient();
      HttpParams httpparam = httpclient.getParams();
      try{
         if (isCmwapNetwork(context)){
            httpparam.setParameter("http.route.default-proxy", new HttpHost("10.0.0.172", 80, "http"));
         }
         HttpConnectionParams.setConnectionTimeout(httpparam,40000);
         HttpConnectionParams.setSoTimeout(httpparam, 30000);
         HttpConnectionParams.setTcpNoDelay(httpparam, true);
         httpparam.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
         httpparam.setParameter("http.connection.stalecheck", false);
      }catch (Exception e){
         e.printStackTrace();
      }
      return httpclient;
   }

   /**
    * A non-null list gets the common pairs and signature appended in place, so each list should be
    * passed once; a second call would add the common pairs and "s11" again.
    */
   public final HttpUriRequest buildRequest(ArrayList params, String requestMethod){
      HttpUriRequest request  = null;
      if (params != null){
         params.addAll(getCommonParams());
         signParams(params);
      }

      // The method name is compared case-insensitively, and any value other than GET builds a
      // POST.
      if(requestMethod.toUpperCase().equals("GET")){
         // URLEncodedUtils gives UTF-8 encoded text like "a=1&b=2", which follows the "?" of
         // apiUrl.
         String queryStr = URLEncodedUtils.format(params, "UTF-8");
         URI requestUri = null;
         try {
            requestUri= new URI(getApiUrl() + queryStr);
         } catch (URISyntaxException e2) {
            throw new RequestException(e2);
         }
         request = new HttpGet(requestUri);
         LogUtil.logRequest(request);
      }else{
         // With null params the POST has no entity, and the caller must set one, as
         // executeMultipart does.
         request = new HttpPost(getApiUrl());
         if (params != null) {
            try {
               ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
               LogUtil.logRequest(request);
            } catch (UnsupportedEncodingException encodingException) {
               throw new RequestException(encodingException);
            }
         }
      }
      return request;
   }

    /**
     * 网络请求
     * @param nameValuePairs 请求参数
     * @param requestMethod 请求方法
     */
   final String executeRequest(ArrayList nameValuePairs, String requestMethod) {
      // Signs and sends a request over HttpURLConnection and returns the reply text with any BOM
      // removed.
      HttpURLConnection urlConnection = null;
      InputStreamReader isr = null;
      ParamBuilder params = null;
      String result = "";

      // With no network it fails at once, before the caller's list is changed.
      switch (NetworkState.getNetworkType(context)){
         case NOTHING:
            throw new RequestException(new NetworkFailureException());
         default:
            if (nameValuePairs != null){
               nameValuePairs.addAll(getCommonParams());
               signParams(nameValuePairs);
            }
            try{
               params = new ParamBuilder();
               // The same ParamBuilder text serves as the GET query or the POST body.
               for( int i = 0; i<nameValuePairs.size(); i++ ){
                  BasicNameValuePair nameValuePair = (BasicNameValuePair)nameValuePairs.get(i);
                  params.add(nameValuePair.getName(), nameValuePair.getValue());
               }
               LogUtil.log("NEWHTTP", requestMethod.toUpperCase()+" "+getApiUrl() + params.query.toString());
               // Only the exact string "POST" selects the body branch; any other value, including
               // "post", is sent as GET, though the log line shows it upper-cased.
               if ("POST".equals(requestMethod)){
                  URL url = new URL(getApiUrl());
                  urlConnection = openConnection2(url);
                  urlConnection.setDoInput(true);
                  urlConnection.setDoOutput(true);
                  urlConnection.setRequestMethod(requestMethod);
                  urlConnection.setConnectTimeout(40000);
                  urlConnection.setReadTimeout(30000);
                  urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                  urlConnection.setRequestProperty("Charset", "utf-8");
                  // Content-Length is the byte count of the query text from getBytes, set before
                  // the body is written.
                  urlConnection.setRequestProperty("Content-Length", ""+Integer.toString(params.query.toString().getBytes().length));
                  urlConnection.setUseCaches(false);
                  // Opening the output stream starts the request, so all headers must be set above
                  // this line.
                  DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                  dos.writeBytes(params.query.toString());
                  dos.flush();
                  dos.close();
               } else{
                  URL url = new URL(getApiUrl()+params.query.toString());
                  urlConnection = openConnection2(url);
                  urlConnection.setDoOutput(false);
                  // Redirects are not followed, so a redirect reply is read as the body and then
                  // parsed as JSON.
                  urlConnection.setInstanceFollowRedirects(false);
                  urlConnection.setRequestMethod("GET");
                  urlConnection.setConnectTimeout(40000);
                  urlConnection.setReadTimeout(30000);
                  urlConnection.setRequestProperty("Content-Type","text/plain" );
                  urlConnection.setRequestProperty("charset", "utf-8");
                  urlConnection.connect();
               }
               // For an HTTP error status, getInputStream throws IOException, which is wrapped
               // below.
               isr = new InputStreamReader(urlConnection.getInputStream());

               BufferedReader bufferReader = new BufferedReader(isr);
               StringBuffer sb = new StringBuffer();
               String tempLine = null;
               // readLine drops line breaks, so a multi-line reply is joined into one line; the
               // JSON still parses.
               while((tempLine = bufferReader.readLine()) != null){
                  sb.append(tempLine);
               }

               result = stripBom(sb.toString());
               LogUtil.log("NEWHTTP", requestMethod.toUpperCase()+" RESPONSE "+result);
               if (isResultError(result)) {
                  ServerException e = new ServerException();
                  handleResponse(result, e);
                  // Code 6 sends the TOKEN_INVALID broadcast before deciding whether to throw, so
                  // listeners hear of it even for login methods.
                  if(e.getErrorCode() == 6){
                     AppHelper.logWithCaller(rpcClassName, (Object) "token is invalid send");
                     Intent intent = new Intent("com.beldavio.wxjj.action.TOKEN_INVALID");
                     context.sendBroadcast(intent);
                  }
                  // When the reply's "m" is login, login_3rd or friends, the error reply is
                  // returned rather than thrown, and the caller must check it. For example,
                  // {"result":0,"error_info":6,"m":"login"} broadcasts and then returns.
                  if(!isLoginMethod(result)) {
                     throw new RequestException(e);
                  }
               }

            } catch (ConnectTimeoutException connectTimeoutException){
               throw new RequestException(connectTimeoutException);
            } catch (ClientProtocolException clientProtocolException) {
               throw new RequestException(clientProtocolException);
            } catch (IOException iOException) {
               throw new RequestException(iOException);
            } catch (JSONException jSONException) {
               throw new RequestException(jSONException);
            } catch (Exception ex) {
               throw new RequestException(ex);
            } finally {
               // Runs on success and failure: it disconnects first, then closes the reader,
               // printing any close error.
               if(urlConnection != null) {
                  urlConnection.disconnect();
               }
               if (isr != null) {
                  try {
                     isr.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }
            return result;
      }


   }

    /**
     * 公共请求参数集合
     */
   public final ArrayList getCommonParams(){
      ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if(networkInfo != null && networkInfo.isConnected()){
         nameValuePairs.add(new BasicNameValuePair("nt", String.valueOf(networkInfo.getType())));
         nameValuePairs.add(new BasicNameValuePair("ntn", String.valueOf(networkInfo.getTypeName())));
         // A subtype of 0 reports "UNKNOWN" as its name; any other subtype reports the system's
         // subtype name.
         if(networkInfo.getSubtype() != 0){
            nameValuePairs.add(new BasicNameValuePair("mt", String.valueOf(networkInfo.getSubtype())));
            nameValuePairs.add(new BasicNameValuePair("mtn", String.valueOf(networkInfo.getSubtypeName())));
         }else{
            nameValuePairs.add(new BasicNameValuePair("mt", String.valueOf(networkInfo.getSubtype())));
            nameValuePairs.add(new BasicNameValuePair("mtn", "UNKNOWN"));
         }
      }else{
         nameValuePairs.add(new BasicNameValuePair("nt", String.valueOf(0)));
         nameValuePairs.add(new BasicNameValuePair("ntn", "UNKNOWN"));
         nameValuePairs.add(new BasicNameValuePair("mt", String.valueOf(0)));
         nameValuePairs.add(new BasicNameValuePair("mtn", "UNKNOWN"));
      }
      nameValuePairs.add(new BasicNameValuePair("uuid", AppPaths.deviceId));
      nameValuePairs.add(new BasicNameValuePair("via","android"));
      nameValuePairs.add(new BasicNameValuePair("app", AppPaths.channel));
      nameValuePairs.add(new BasicNameValuePair("pid", AppPaths.productId));
      nameValuePairs.add(new BasicNameValuePair("cpkg", AppPaths.clientPackage));
      nameValuePairs.add(new BasicNameValuePair("version", String.valueOf(1.1F)));
      nameValuePairs.add(new BasicNameValuePair("cver", AppPaths.clientVersionName));
      nameValuePairs.add(new BasicNameValuePair("ccode", String.valueOf(AppPaths.clientVersionCode)));
      // vername and ver come from appInfoHelper and are omitted when it is null, unlike
      // buildSignedUrl, which takes them as arguments.
      if(FloatingViewNew.appInfoHelper != null){
         nameValuePairs.add(new BasicNameValuePair("vername",FloatingViewNew.appInfoHelper.versionName));
         nameValuePairs.add(new BasicNameValuePair("ver", String.valueOf(FloatingViewNew.appInfoHelper.versionCode)));
      }
      if(AppHelper.isMobileNetwork()){
         nameValuePairs.add(new BasicNameValuePair("gprs", String.valueOf(1)));
      }
      LoginUser mu = LoginUtils.getLoginUser();
      if (mu!=null && !TextUtils.isEmpty(mu.token)){
         nameValuePairs.add(new BasicNameValuePair("token", mu.token));
      }
      return nameValuePairs;
   }



   /**
    * Signs the pairs like executeRequest, sends a GET to backupUrl and writes the body to
    * fileName, returning that path. ConnectTimeoutException is rethrown as is; other failures
    * become RequestException.
    */
   public final String downloadFile(ArrayList nameValuePairs, String fileName) throws ConnectTimeoutException {
      HttpURLConnection urlConnection = null;
      switch (NetworkState.getNetworkType(context)){
         case NOTHING:
            NetworkFailureException networkExe = new NetworkFailureException();
            throw new RequestException(networkExe);
         default:
            if (nameValuePairs != null){
               nameValuePairs.addAll(getCommonParams());
               signParams(nameValuePairs);
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
               ParamBuilder params = new ParamBuilder();
               for(int i = 0; i < nameValuePairs.size(); i++) {
                  BasicNameValuePair nameValuePair = (BasicNameValuePair)nameValuePairs.get(i);
                  params.add(nameValuePair.getName(), nameValuePair.getValue());
               }
               StringBuilder builder = new StringBuilder();
               // The default host is set only when backupUrl is still null, so a value set
               // elsewhere takes priority.
               if (backupUrl == null) {
                  backupUrl = "http://files.host.example/index.php?";
               }
               String str = builder.append(backupUrl).append(params.query.toString()).toString();
               URL url = new URL(str);
               urlConnection = openConnection2(url);
               urlConnection.setDoOutput(false);
               urlConnection.setInstanceFollowRedirects(false);
               urlConnection.setRequestMethod("GET");
               // The timeouts here are 30 s to connect and 40 s to read, the reverse of
               // executeRequest.
               urlConnection.setConnectTimeout(30000);
               urlConnection.setReadTimeout(40000);
               urlConnection.setRequestProperty("Content-Type", "text/plain");
               urlConnection.setRequestProperty("charset", "utf-8");
               urlConnection.connect();
               // The file is written only when the external storage state ends with "mounted".
               // Otherwise a DataException with the unavailable message is thrown and wrapped by
               // the general catch below.
               if(Environment.getExternalStorageState().endsWith("mounted")) {
                  is = urlConnection.getInputStream();
                  File file = new File(fileName);
                  fos = new FileOutputStream(file);
                  // The 4096-byte local buffer hides the buffer field; each read is written out up
                  // to the byte count it returned.
                  byte[] buffer = new byte[4096];
                  int length;
                  while((length = is.read(buffer)) != -1) {
                     fos.write(buffer, 0, length);
                  }
                  fos.flush();
                  fos.close();
               } else {
                  DataException expt = new DataException(this.context.getString(R.string.SdcardUnAvaliableException));
                  throw expt;
               }
            } catch (ConnectTimeoutException connectTimeoutException) {
               throw connectTimeoutException;
            } catch (ClientProtocolException clientProtocolException) {
               throw new RequestException(clientProtocolException);
            } catch (IOException ioException) {
               String errorMessage = ioException.getMessage();
               // When ENOSPC appears after the first character of the message, the error becomes a
               // DataException with the storage-full message; any other IOException is wrapped as
               // is.
               if (errorMessage != null && errorMessage.indexOf("ENOSPC") > 0) {
                  DataException dataExpct = new DataException(this.context.getString(R.string.SdcardIsFullException));
                  throw new RequestException(dataExpct);
               } else {
                  throw new RequestException(ioException);
               }
            } catch (Exception ex) {
               throw new RequestException(ex);
            } finally {
               // The stream is closed again on every path, including failure partway through
               // copying, before the connection is released.
               if (fos != null) {
                  try {
                     fos.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }

               if(urlConnection != null) {
                  urlConnection.disconnect();
               }

            }
            // Returns the path it was given, not one derived from the reply.
            return fileName;
      }
   }

}
