/*
 * Sends the app's HTTP requests through one shared Apache HttpClient and turns JSON replies into
 * objects. getHttpClient builds a pooled, thread-capable client on first use, and its https scheme
 * uses the socket factory from getSocketFactory, which loads a trust store and a key store from
 * the app's assets. get, get1, get2, getNetInputStream and post all borrow that shared client,
 * while connWeb and postNetInputStream create a fresh default client on every call. post chooses a
 * request bean by an ident string, fills it from a parameter map, serialises it to JSON with
 * fastjson and returns the response body, or an empty string on a non-200 status or any exception.
 * getByteArray, parseJSONObject and the nested SSLSocketFactoryImp are standalone helpers for
 * reading streams, mapping JSON arrays onto beans by reflection and creating TLS sockets from a
 * private context.
 */
package com.welvolio.aytPresident.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welvolio.aytPresident.application.BaseApplication;
import com.welvolio.aytPresident.http.manager.RequestURL;
import com.welvolio.aytPresident.model.MessageBeanBack;
import com.welvolio.aytPresident.model.ReqBossAddNewUserPack;
import com.welvolio.aytPresident.model.ReqBossOrgTotalIncomingsPack;
import com.welvolio.aytPresident.model.ReqChangePassword;
import com.welvolio.aytPresident.model.ReqCheckPasswordPack;
import com.welvolio.aytPresident.model.ReqCheckUpdatePack;
import com.welvolio.aytPresident.model.ReqCourseStudentsPack;
import com.welvolio.aytPresident.model.ReqFeedbackOrgPack;
import com.welvolio.aytPresident.model.ReqLoginPack;
import com.welvolio.aytPresident.model.ReqTeacherLastHomeworksPack;
import com.welvolio.aytPresident.model.RequestLoginBean;
import com.welvolio.aytPresident.model.ResChangeBossInfo;
import com.welvolio.aytPresident.model.RespBossOrgStudentsPack;
import com.welvolio.aytPresident.model.RespBossOrganizations;
import com.welvolio.aytPresident.model.SearchBean;
import com.welvolio.aytPresident.model.TimePeriod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetTool {
    /**
     * Shared client, created once by getHttpClient and reused by get, get1, get2,
     * getNetInputStream and post. It stays null if construction threw, so every later call to
     * getHttpClient tries the build again.
     */
    private static HttpClient httpClient;
    private static final String PASS = "123456789";
    /**
     * The https scheme is registered with this port, so an https URL that gives no explicit port
     * connects here. Plain http uses RequestURL.HTTP_PORT instead.
     */
    private static final Integer HTTPS_PORT = 443;//SSL 加密端口

    /**
     * 获取HttpClient实例
     */
    public synchronized static HttpClient getHttpClient() {
        // The method is static synchronized, so concurrent first callers build the client only
        // once. Any exception, including one from the socket factory or the scheme registration,
        // is only printed. The method then returns whatever httpClient holds, which can be null.
        try {
            if (httpClient == null) {
                // The application context is needed here only so that getSocketFactory can open
                // the certificate files from the assets folder.
                Context context = BaseApplication.getApplication();
                HttpParams params = new BasicHttpParams();
                // The client speaks HTTP/1.1 with UTF-8 as the content charset. Turning off
                // Expect: 100-continue makes POST bodies go out at once, without first waiting for
                // an interim 100 reply from the server.
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
                HttpProtocolParams.setUseExpectContinue(params, false);
                // 从连接池取连接超时，10s
                ConnManagerParams.setTimeout(params, 10000L);
                // 连接建立超时，10s
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                // 请求超时，10s
                HttpConnectionParams.setSoTimeout(params, 10000);
                // The scheme registry maps each URL scheme to a socket factory and a default port.
                // Only the two schemes registered below can be used with this client.
                SchemeRegistry schReg = new SchemeRegistry();
                schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), RequestURL.HTTP_PORT));
                schReg.register(new Scheme("https", getSocketFactory(context), HTTPS_PORT));
                // ThreadSafeClientConnManager pools connections, so the single client can serve
                // requests from several threads at once. Because of the 10 s pool timeout set
                // above, a request that waits that long for a free connection gives up.
                ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);
                httpClient = new DefaultHttpClient(conManager, params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return httpClient;
    }

    private static final String CHARSET = HTTP.UTF_8;
    /**
     * 获取HttpsClient实例
     *
     * @param context 传入上下文来获取assets
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory getSocketFactory(Context context) {
        //BKS证书存储格式
        String KEY_STORE_TYPE_BKS = "bks";
        String KEY_STORE_PASSWORD = "123456";
        String KEY_STORE_TRUST_PASSWORD = "123456";

        // The factory stays null when either asset can't be opened or loaded, or when any key or
        // trust store step throws. The exception is printed and null is returned, and
        // getHttpClient passes that value on to the https Scheme.
        SSLSocketFactory sslSocketFactory = null;
        InputStream ksIn = null;
        InputStream tsIn = null;
        try {
            // Both files are read from the app's assets folder. The first becomes the trust store
            // and uses the platform's default KeyStore type. The second becomes the key store and
            // uses the BKS format. Each is unlocked with its own password constant above.
            tsIn = context.getAssets().open("symantec-ca-bks.bks");//信任证书
            ksIn = context.getAssets().open("welvolio_ca.bks");
            SSLContext sslContext = SSLContext.getInstance("TLS");

            KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
            ts.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            KeyStore ks = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            ks.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
            // The trust manager factory uses the platform's default algorithm over the loaded
            // trust store. The key manager factory needs the store password a second time, to
            // recover private keys from the BKS key store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(ts);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(ks, KEY_STORE_PASSWORD.toCharArray());
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
             // Apache's SSLSocketFactory takes the key store and its password as client key
             // material and the trust store to check the server's certificate chain. The returned
             // factory therefore presents client keys from the second asset and verifies servers
             // against the first.
             sslSocketFactory = new SSLSocketFactory(ks, KEY_STORE_PASSWORD,ts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                tsIn.close();
                ksIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sslSocketFactory;
    }

	/**
	 * 
	 * @param path
	 *            访问的地址
	 * @return 要接收的流
	 */
	public static InputStream getNetInputStream(String path) throws Exception {
		// This uses the shared pooled client, so its 10 s timeouts apply. The returned stream is
		// the live entity content, and the pooled connection stays busy until the caller reads the
		// stream to the end or closes it.
		HttpGet httpGet = new HttpGet(path);
		HttpClient httpclient = getHttpClient();
		InputStream is = null;
		HttpResponse response = httpclient.execute(httpGet);
		// Only status 200 counts as success. Any other status, such as 204 or 404, aborts the
		// request to free its connection and throws a generic Exception. I/O errors from execute
		// propagate to the caller unchanged.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} else {
			httpGet.abort();
			throw new Exception("连接网络失败");
		}
		return is;
	}

	/**
	 * 通过get方式访问网络连接
	 * 
	 */
	public static String get(String path, Map<String, String> params) {
		// The method returns "" both for a non-200 status and for any exception, so callers cannot
		// tell an empty body from a failure.
		String result = "";
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpClient httpClient = getHttpClient();
		HttpGet request = new HttpGet(path);

		try {
			// The query string is built by hand. Each value is passed through String.valueOf and
			// URL-encoded as UTF-8, while keys are appended as given. For example, {"name":"a
			// b","page":"2"} becomes "name=a+b&page=2", in the map's own iteration order.
			StringBuffer param = new StringBuffer();
			int i = 0;
			if (params != null && !params.isEmpty()) {
				for (String key : params.keySet()) {
					param.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
					// The counter i marks the last entry so that no trailing '&' is written. It
					// counts the keys of keySet, which has the same size as params.
					if (i < params.size() - 1) {
						param.append("&");
					}
					i++;
				}
			}
			// The '?' is appended even when params is null or empty. In that case a path
			// "base/list" is requested as "base/list?".
			request = new HttpGet(path + "?" + param.toString());
			HttpClient httpClient1 = getHttpClient();
			HttpResponse response = httpClient1.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// EntityUtils uses UTF-8 only as the fallback, when the response does not name a
				// charset of its own.
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Aborting after the body has been fully read releases the pooled connection. request
			// is never null at this point, so the abort also runs after an exception and ends any
			// half-finished exchange.
			if (request != null) {
				request.abort();
			}
		}
		return result;
	}

	/**
	 * 通过get方式访问网络连接
	 * 
	 */
	public static String get1(String path, String userUuid, String begin, String count) {
		String result = "";
		HttpGet request = null;
		try {
			// The parameters go into the path, not into a query string, so path must end with a
			// separator. For example, "base/" with userUuid "u1", begin "0" and count "20" gives
			// "base/u1/0/20". The values are not URL-encoded, so they must already be valid path
			// text.
			request = new HttpGet(path + userUuid + "/" + begin + "/"+ count);
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				System.out.println("返回：" + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// As in get, aborting frees the pooled connection once the body has been read, and
			// also after a failure.
			if (request != null) {
				request.abort();
			}
		}
		return result;
	}

	/**
	 * 通过get方式访问网络连接
	 *
	 */
	public static String get2(String path, String userUuid, String begin, String count, String page) {
		String result = "";
		HttpGet request = null;
		try {
			// This builds the same path as get1 with a fifth segment: "base/" with "u1", "0", "20"
			// and "3" gives "base/u1/0/20/3". Status handling, logging and connection release
			// match get1.
			request = new HttpGet(path + userUuid + "/" + begin + "/" + count + "/" + page);
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				System.out.println("返回：" + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (request != null) {
				request.abort();
			}
		}
		return result;
	}
	
	/**
	 * Despite the throws clause, every exception raised inside is caught and printed. The method
	 * then returns "", exactly as it does for a non-200 reply, so callers see only an empty
	 * result.
	 */
	public static String post(String ident, String path, Map<String, Object> params) throws Exception{
		String result = "";
		HttpPost request = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpClient = getHttpClient();
			request = new HttpPost(path);
			// Each branch picks a bean for the ident, copies selected map entries into it and sets
			// the request body to its fastjson serialisation. Ident matching is exact and
			// case-sensitive. An ident that matches no branch leaves the POST without a body, and
			// the request is still sent.
			if (ident.equals("login_ident")) {
				RequestLoginBean loginBean = new RequestLoginBean();
				// Login is the only branch that casts clientType straight to Integer. Every other
				// branch that sets a client type expects a String and runs Integer.parseInt on it.
				// So the same key must hold an Integer for login and a numeric String elsewhere;
				// the wrong boxed type throws ClassCastException and the call returns "".
				loginBean.setClientType((Integer)params.get("clientType"));
				loginBean.setUserPhone((String)params.get("userPhone"));
				loginBean.setPassword((String)params.get("password"));
				loginBean.setVersion((String)params.get("version"));
				loginBean.setModel((String)params.get("model"));
				loginBean.setOs((String)params.get("os"));
				request.setEntity(new StringEntity(JSON.toJSONString(loginBean), HTTP.UTF_8));
			} else if (ident.equals("bossossubject_ident")) {
				RespBossOrgStudentsPack respBossOSubjectPack=new RespBossOrgStudentsPack();
				// Keys read through Integer.parseInt must hold numeric Strings. An orgId of "12"
				// is sent as 12, an Integer 12 throws ClassCastException, and a missing key throws
				// NumberFormatException from parseInt(null).
				respBossOSubjectPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				// String.valueOf on a missing key yields the four-letter text "null". That text is
				// then sent as the user id, not a JSON null.
				respBossOSubjectPack.setUserUuid(String.valueOf(params.get("userUuid")));
				respBossOSubjectPack.setOrgId(Integer.parseInt((String)params.get("orgId")));
				request.setEntity(new StringEntity(JSON.toJSONString(respBossOSubjectPack), HTTP.UTF_8));
			} else if (ident.equals("bossorg_ident")) {
				RespBossOrganizations reqBossOrgs = new RespBossOrganizations();
				reqBossOrgs.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqBossOrgs.setUserUuid(String.valueOf(params.get("userUuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(reqBossOrgs), HTTP.UTF_8));
			} else if (ident.equals("bossosstudent_ident")) {
				RespBossOrgStudentsPack respBossOSubjectPack=new RespBossOrgStudentsPack();
				respBossOSubjectPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				respBossOSubjectPack.setUserUuid(String.valueOf(params.get("userUuid")));
				respBossOSubjectPack.setSubjectId(Integer.parseInt((String)params.get("subjectId")));
				respBossOSubjectPack.setOrgId(Integer.parseInt((String)params.get("orgId")));
				respBossOSubjectPack.setSortMethod((Integer)params.get("sortMethod"));
				respBossOSubjectPack.setSigned((Boolean)params.get("signed"));
				respBossOSubjectPack.setIndexBegin((Integer)params.get("indexBegin"));
				respBossOSubjectPack.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(respBossOSubjectPack), HTTP.UTF_8));
			} else if (ident.equals("bossosstudentnum_ident")) {
				// The student-count and subject-count idents below build the same four-field
				// request (client type, user id, subject and organisation), with subjectId and
				// orgId parsed from Strings.
				RespBossOrgStudentsPack respBossOSubjectPack=new RespBossOrgStudentsPack();
				respBossOSubjectPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				respBossOSubjectPack.setUserUuid(String.valueOf(params.get("userUuid")));
				respBossOSubjectPack.setSubjectId(Integer.parseInt((String)params.get("subjectId")));
				respBossOSubjectPack.setOrgId(Integer.parseInt((String)params.get("orgId")));
				request.setEntity(new StringEntity(JSON.toJSONString(respBossOSubjectPack), HTTP.UTF_8));
			}else if (ident.equals("bossossubjectcount_ident")) {
				RespBossOrgStudentsPack respBossOSubjectPack=new RespBossOrgStudentsPack();
				respBossOSubjectPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				respBossOSubjectPack.setUserUuid(String.valueOf(params.get("userUuid")));
				respBossOSubjectPack.setSubjectId(Integer.parseInt((String)params.get("subjectId")));
				respBossOSubjectPack.setOrgId(Integer.parseInt((String)params.get("orgId")));
				request.setEntity(new StringEntity(JSON.toJSONString(respBossOSubjectPack), HTTP.UTF_8));
			} else if (ident.equals("back_pass_ident_3")) {
				ReqLoginPack backPass=new ReqLoginPack();
				backPass.setUserPhone(String.valueOf(params.get("userPhone")));
				backPass.setClientType(Integer.parseInt((String)params.get("clientType")));
				backPass.setSecurityCode(String.valueOf(params.get("check_code")));
				backPass.setPassword(String.valueOf(params.get("password")));
				backPass.setUserUuid(String.valueOf(params.get("userUuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(backPass), HTTP.UTF_8));
			} else if (ident.equals("bossorg_contsultnumber_ident")) {
				// The consult and sign-up count requests carry a List<TimePeriod> under "periods".
				// The unchecked cast is not verified at runtime, so whatever list is stored under
				// that key is serialised as it is.
				RespBossOrgStudentsPack reqConsult = new RespBossOrgStudentsPack();
				reqConsult.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqConsult.setUserUuid(String.valueOf(params.get("userUuid")));
				reqConsult.setOrgId(Integer.parseInt((String)params.get("orgId")));
				reqConsult.setPeriods((List<TimePeriod>)params.get("periods"));
				request.setEntity(new StringEntity(JSON.toJSONString(reqConsult), HTTP.UTF_8));
			}  else if (ident.equals("bossorg_signupnumber_ident")) {
				RespBossOrgStudentsPack reqSignUp = new RespBossOrgStudentsPack();
				reqSignUp.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqSignUp.setUserUuid(String.valueOf(params.get("userUuid")));
				reqSignUp.setOrgId(Integer.parseInt((String)params.get("orgId")));
				reqSignUp.setPeriods((List<TimePeriod>)params.get("periods"));
				request.setEntity(new StringEntity(JSON.toJSONString(reqSignUp), HTTP.UTF_8));
			} else if (ident.equals("bossorg_contsultdetail_ident")) {
				// The consult and sign-up detail idents page by indexBegin and indexCount and
				// filter by timeBegin and timeEnd. The two time values must be boxed Long, so an
				// Integer timestamp throws ClassCastException.
				RespBossOrgStudentsPack reqConsultDetail = new RespBossOrgStudentsPack();
				reqConsultDetail.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqConsultDetail.setUserUuid(String.valueOf(params.get("userUuid")));
				reqConsultDetail.setOrgId(Integer.parseInt((String)params.get("orgId")));
				reqConsultDetail.setIndexBegin((Integer)params.get("indexBegin"));
				reqConsultDetail.setIndexCount((Integer)params.get("indexCount"));
				reqConsultDetail.setTimeBegin((Long)params.get("timeBegin"));
				reqConsultDetail.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(reqConsultDetail), HTTP.UTF_8));
			} else if (ident.equals("bossorg_signupdetail_ident")) {
				RespBossOrgStudentsPack reqConsultDetail = new RespBossOrgStudentsPack();
				reqConsultDetail.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqConsultDetail.setUserUuid(String.valueOf(params.get("userUuid")));
				reqConsultDetail.setOrgId(Integer.parseInt((String)params.get("orgId")));
				reqConsultDetail.setIndexBegin((Integer)params.get("indexBegin"));
				reqConsultDetail.setIndexCount((Integer)params.get("indexCount"));
				reqConsultDetail.setTimeBegin((Long)params.get("timeBegin"));
				reqConsultDetail.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(reqConsultDetail), HTTP.UTF_8));
			} else if (ident.equals("bossorg_total_ident")) {
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				// In the ReqBossOrgTotalIncomingsPack branches up to bossorg_subject_total_ident,
				// orgId is cast to Integer. bossorg_totalattendance_ident and
				// bossorgtotalowes_ident parse it from a String instead, so the same key needs a
				// different type depending on the ident.
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setTeacherUuid((String)params.get("teacheruuid"));
				totalPack.setSubjectId((Integer)params.get("subjectId"));
				totalPack.setCourseId((Integer)params.get("courseId"));
				// For this ident the periods list is read from the "timeBegin" key, so callers put
				// a List<TimePeriod> there and not a single Long.
				totalPack.setPeriods((List<TimePeriod>)params.get("timeBegin"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			} else if (ident.equals("bossorg_totalincomings_ident")) {
				// The totalincomings, totalorgsales and total_owespic idents also read their
				// period list from the "timeBegin" key, not from "periods".
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setPeriods((List<TimePeriod>)params.get("timeBegin"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			}  else if (ident.equals("bossorg_totalorgsales_ident")) {
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setPeriods((List<TimePeriod>)params.get("timeBegin"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			}  else if (ident.equals("bossorg_subject_incomings_ident")) {
				// The subject, goods and saler incomings idents, like bossorg_subject_total_ident,
				// send one timeBegin/timeEnd pair of Long values instead of a list of periods.
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setTimeBegin((Long)params.get("timeBegin"));
				totalPack.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			}  else if (ident.equals("bossorg_goods_incomings_ident")) {
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setTimeBegin((Long)params.get("timeBegin"));
				totalPack.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			}  else if (ident.equals("bossorg_saler_incomings_ident")) {
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setTimeBegin((Long)params.get("timeBegin"));
				totalPack.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			} else if (ident.equals("bossorg_total_owespic_ident")) {
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setPeriods((List<TimePeriod>)params.get("timeBegin"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			} else if (ident.equals("bosspurchaseclass_ident")) {
				// The purchase-class request sends no time range, only the organisation and a page
				// of indexCount rows starting at indexBegin. orgId must be an Integer here.
				RespBossOrgStudentsPack truntiesData=new RespBossOrgStudentsPack();
				truntiesData.setClientType(Integer.parseInt((String)params.get("clientType")));
				truntiesData.setUserUuid(String.valueOf(params.get("userUuid")));
				truntiesData.setOrgId((Integer)params.get("orgId"));
				truntiesData.setIndexBegin((Integer)params.get("indexBegin"));
				truntiesData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(truntiesData), HTTP.UTF_8));
			} else if (ident.equals("bossorg_subject_total_ident")) {
				ReqBossOrgTotalIncomingsPack totalPack = new ReqBossOrgTotalIncomingsPack();
				totalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				totalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				totalPack.setOrgId((Integer)params.get("orgId"));
				totalPack.setTimeBegin((Long)params.get("timeBegin"));
				totalPack.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(totalPack), HTTP.UTF_8));
			}else if (ident.equals("bossosteacher_ident")) {
				// The three teacher idents parse subjectId and orgId from Strings. The data and
				// count variants also send the Boolean "departure" flag, and the data variant adds
				// sortMethod and paging.
				RespBossOrgStudentsPack teacherNum=new RespBossOrgStudentsPack();
				teacherNum.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherNum.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherNum.setSubjectId(Integer.parseInt((String)params.get("subjectId")));
				teacherNum.setOrgId(Integer.parseInt((String)params.get("orgId")));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherNum), HTTP.UTF_8));
			} else if (ident.equals("bossosteacherdata_ident")) {
				RespBossOrgStudentsPack teacherData=new RespBossOrgStudentsPack();
				teacherData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherData.setSubjectId(Integer.parseInt((String)params.get("subjectId")));
				teacherData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				teacherData.setSortMethod((Integer)params.get("sortMethod"));
				teacherData.setDeparture((Boolean)params.get("departure"));
				teacherData.setIndexBegin((Integer)params.get("indexBegin"));
				teacherData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherData), HTTP.UTF_8));
			} else if (ident.equals("bossosteachernum_ident")) {
				RespBossOrgStudentsPack teacherData=new RespBossOrgStudentsPack();
				teacherData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherData.setSubjectId(Integer.parseInt((String)params.get("subjectId")));
				teacherData.setDeparture((Boolean)params.get("departure"));
				teacherData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherData), HTTP.UTF_8));
			} else if (ident.equals("bossorg_totalattendance_ident")) {
				// The attendance total takes orgId as a numeric String and a Long time range.
				ReqBossOrgTotalIncomingsPack attendanceTotalPack=new ReqBossOrgTotalIncomingsPack();
				attendanceTotalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				attendanceTotalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				attendanceTotalPack.setOrgId(Integer.parseInt((String)params.get("orgId")));
				attendanceTotalPack.setTimeBegin((Long)params.get("timeBegin"));
				attendanceTotalPack.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(attendanceTotalPack), HTTP.UTF_8));
			} else if (ident.equals("bossorg_truancies_ident")) {
				// The truancy list combines a Long time range with paging, and orgId is parsed
				// from a String.
				RespBossOrgStudentsPack truntiesData=new RespBossOrgStudentsPack();
				truntiesData.setClientType(Integer.parseInt((String)params.get("clientType")));
				truntiesData.setUserUuid(String.valueOf(params.get("userUuid")));
				truntiesData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				truntiesData.setTimeBegin((Long)params.get("timeBegin"));
				truntiesData.setTimeEnd((Long)params.get("timeEnd"));
				truntiesData.setIndexBegin((Integer)params.get("indexBegin"));
				truntiesData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(truntiesData), HTTP.UTF_8));
			} else if (ident.equals("bossorgtotalowes_ident")) {
				ReqBossOrgTotalIncomingsPack arearageTotalPack=new ReqBossOrgTotalIncomingsPack();
				arearageTotalPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				arearageTotalPack.setUserUuid(String.valueOf(params.get("userUuid")));
				arearageTotalPack.setOrgId(Integer.parseInt((String)params.get("orgId")));
				arearageTotalPack.setTimeBegin((Long)params.get("timeBegin"));
				arearageTotalPack.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(arearageTotalPack), HTTP.UTF_8));
			} else if (ident.equals("bossorgowes_ident")) {
				RespBossOrgStudentsPack arearageData=new RespBossOrgStudentsPack();
				arearageData.setClientType(Integer.parseInt((String)params.get("clientType")));
				arearageData.setUserUuid(String.valueOf(params.get("userUuid")));
				arearageData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				arearageData.setTimeBegin((Long)params.get("timeBegin"));
				arearageData.setTimeEnd((Long)params.get("timeEnd"));
				arearageData.setIndexBegin((Integer)params.get("indexBegin"));
				arearageData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(arearageData), HTTP.UTF_8));
			} else if (ident.equals("check_password_ident")) {
				// The password is sent as produced by String.valueOf, so a missing key is sent as
				// the text "null".
				ReqCheckPasswordPack checkPass=new ReqCheckPasswordPack();
				checkPass.setClientType(Integer.parseInt((String)params.get("clientType")));
				checkPass.setUserUuid(String.valueOf(params.get("userUuid")));
				checkPass.setPassword(String.valueOf(params.get("password")));
				request.setEntity(new StringEntity(JSON.toJSONString(checkPass), HTTP.UTF_8));
			} else if (ident.equals("back_pass_ident")) {
				ReqLoginPack backPass=new ReqLoginPack();
				backPass.setUserPhone(String.valueOf(params.get("userPhone")));
                backPass.setClientType(Integer.parseInt((String)params.get("clientType")));
				request.setEntity(new StringEntity(JSON.toJSONString(backPass), HTTP.UTF_8));
			} else if (ident.equals("change_phone_ident")) {
                // The new number is read from the "userPhone" key into newPhone, and the code from
                // "check_code".
                ReqCheckPasswordPack changePhone=new ReqCheckPasswordPack();
                changePhone.setClientType(Integer.parseInt((String)params.get("clientType")));
                changePhone.setUserUuid(String.valueOf(params.get("userUuid")));
                changePhone.setNewPhone(String.valueOf(params.get("userPhone")));
                changePhone.setSecurityCode(String.valueOf(params.get("check_code")));
                request.setEntity(new StringEntity(JSON.toJSONString(changePhone), HTTP.UTF_8));
            } else if (ident.equals("bossorgfeedbacks_ident")) {
				// uuid is cast to String instead of passed through String.valueOf, so a missing
				// key sends null rather than the text "null".
				RespBossOrgStudentsPack complainData=new RespBossOrgStudentsPack();
				complainData.setClientType(Integer.parseInt((String)params.get("clientType")));
				complainData.setUserUuid(String.valueOf(params.get("userUuid")));
				complainData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				complainData.setUuid((String) params.get("uuid"));
				complainData.setIndexBegin((Integer)params.get("indexBegin"));
				complainData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(complainData), HTTP.UTF_8));
			} else if (ident.equals("bossOrgreviews_ident")) {
				// The teacher id is read from "teacheruuid" into the bean's generic uuid field,
				// and teacherScore must be an Integer.
				RespBossOrgStudentsPack remarkData=new RespBossOrgStudentsPack();
				remarkData.setClientType(Integer.parseInt((String)params.get("clientType")));
				remarkData.setUserUuid(String.valueOf(params.get("userUuid")));
				remarkData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				remarkData.setTeacherScore((Integer)params.get("teacherScore"));//评分
				remarkData.setUuid(String.valueOf(params.get("teacheruuid")));
				remarkData.setTimeBegin((Long) params.get("timeBegin"));
				remarkData.setTimeEnd((Long) params.get("timeEnd"));
				remarkData.setIndexBegin((Integer)params.get("indexBegin"));
				remarkData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(remarkData), HTTP.UTF_8));
			} else if (ident.equals("deviceAdd")) {
				// The raw list stored under "device_toke" is sent as a bare JSON array, not
				// wrapped in an object, and is logged with the tag NetTool. If the key is missing,
				// fastjson writes the literal null as the whole body.
				List<Integer> deviceTokens=(List<Integer>)params.get("device_toke");
				Log.d("NetTool",JSON.toJSONString(deviceTokens));
				request.setEntity(new StringEntity(JSON.toJSONString(deviceTokens), HTTP.UTF_8));
			} else if (ident.equals("changeBossInfo_ident")) {
				// The new display name comes from the "userName" key.
				ResChangeBossInfo info=new ResChangeBossInfo();
				info.setClientType(Integer.parseInt((String)params.get("clientType")));
				info.setUserUuid(String.valueOf(params.get("userUuid")));
				info.setName(String.valueOf(params.get("userName")));
				request.setEntity(new StringEntity(JSON.toJSONString(info), HTTP.UTF_8));
			} else if (ident.equals("bossOrgtotalreviews_ident")) {
				// The review totals send only the organisation and a Long time range, with no
				// paging.
				RespBossOrgStudentsPack arearageData=new RespBossOrgStudentsPack();
				arearageData.setClientType(Integer.parseInt((String)params.get("clientType")));
				arearageData.setUserUuid(String.valueOf(params.get("userUuid")));
				arearageData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				arearageData.setTimeBegin((Long)params.get("timeBegin"));
				arearageData.setTimeEnd((Long)params.get("timeEnd"));
				request.setEntity(new StringEntity(JSON.toJSONString(arearageData), HTTP.UTF_8));
			} else if (ident.equals("bossOrgteacherdetail_ident")) {
				RespBossOrgStudentsPack teacherDetailData=new RespBossOrgStudentsPack();
				teacherDetailData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherDetailData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherDetailData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				teacherDetailData.setUuid(String.valueOf(params.get("teacheruuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherDetailData), HTTP.UTF_8));
			} else if (ident.equals("bossteacheralbum_ident")) {
				// The teacher album request picks a photo by an Integer photoId and a photoKey
				// passed through String.valueOf.
				RespBossOrgStudentsPack teacherAlbumData=new RespBossOrgStudentsPack();
				teacherAlbumData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherAlbumData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherAlbumData.setUuid(String.valueOf(params.get("teacheruuid")));
				teacherAlbumData.setPhotoId((Integer)params.get("photoId"));
				teacherAlbumData.setPhotoKey(String.valueOf(params.get("photoKey")));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherAlbumData), HTTP.UTF_8));
			} else if (ident.equals("bossorgalbums_ident")) {
				// The organisation albums request needs only orgId as an Integer. The album-show
				// branch below pages within one album through albumId.
				RespBossOrgStudentsPack teacherAlbumData=new RespBossOrgStudentsPack();
				teacherAlbumData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherAlbumData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherAlbumData.setOrgId((Integer)params.get("orgId"));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherAlbumData), HTTP.UTF_8));
			} else if (ident.equals("bossorgalbums_show_ident")) {
				RespBossOrgStudentsPack teacherAlbumData=new RespBossOrgStudentsPack();
				teacherAlbumData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherAlbumData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherAlbumData.setAlbumId((Integer)params.get("albumId"));
				teacherAlbumData.setIndexBegin((Integer)params.get("indexBegin"));
				teacherAlbumData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherAlbumData), HTTP.UTF_8));
			} else if (ident.equals("studentmain_ident")) {
				RespBossOrgStudentsPack teacherAlbumData=new RespBossOrgStudentsPack();
				teacherAlbumData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherAlbumData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherAlbumData.setUuid(String.valueOf(params.get("uuid")));
				teacherAlbumData.setOrgId((Integer)params.get("orgId"));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherAlbumData), HTTP.UTF_8));
			} else if (ident.equals("teacherAttendance_ident")) {
				// userUuid is cast here rather than passed through String.valueOf. The value under
				// "teacherSchedule" sets the bean's teacherOperatable flag.
				RespBossOrgStudentsPack teacherAlbumData=new RespBossOrgStudentsPack();
				teacherAlbumData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherAlbumData.setUserUuid((String)params.get("userUuid"));
				teacherAlbumData.setOrgId((Integer)params.get("orgId"));
				teacherAlbumData.setTeacherAttendance((Boolean)params.get("teacherAttendance"));
				teacherAlbumData.setTeacherOperatable((Boolean)params.get("teacherSchedule"));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherAlbumData), HTTP.UTF_8));
			} else if (ident.equals("studentcourse_ident")) {
				RespBossOrgStudentsPack teacherAlbumData=new RespBossOrgStudentsPack();
				teacherAlbumData.setClientType(Integer.parseInt((String)params.get("clientType")));
				teacherAlbumData.setUserUuid(String.valueOf(params.get("userUuid")));
				teacherAlbumData.setUuid(String.valueOf(params.get("uuid")));
				teacherAlbumData.setOrgId((Integer)params.get("orgId"));
				teacherAlbumData.setIndexBegin((Integer)params.get("indexBegin"));
				teacherAlbumData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(teacherAlbumData), HTTP.UTF_8));
			} else if (ident.equals("change_pass_ident")) {
				// Password change identifies the user by phone, not by user uuid, and sends the
				// old and new passwords side by side.
				ReqChangePassword pass=new ReqChangePassword();
				pass.setClientType(Integer.parseInt((String)params.get("clientType")));
				pass.setUserPhone((String) params.get("userPhone"));
				pass.setPassword((String) params.get("password"));
				pass.setNewPassword((String) params.get("newPassword"));
				request.setEntity(new StringEntity(JSON.toJSONString(pass), HTTP.UTF_8));
			} else if (ident.equals("is_notify_ident")) {
				// The five push switches are each cast to Boolean, so a missing switch hands null
				// to its setter.
				ResChangeBossInfo info=new ResChangeBossInfo();
				info.setClientType(Integer.parseInt((String)params.get("clientType")));
				info.setUserUuid(String.valueOf(params.get("userUuid")));
				info.setPushHomework((Boolean)(params.get("pushHomework")));
				info.setPushFeedback((Boolean)(params.get("pushFeedback")));
				info.setPushPurchase((Boolean)(params.get("pushPurchase")));
				info.setPushNews((Boolean)(params.get("pushNews")));
				info.setPushOwe((Boolean)(params.get("pushOwe")));
				request.setEntity(new StringEntity(JSON.toJSONString(info), HTTP.UTF_8));
			} else if (ident.equals("message_push_ident")) {
				// The message page sends no client type or user id. indexBegin is mapped to
				// pageIndex and indexCount to pageSize.
				MessageBeanBack msg=new MessageBeanBack();
				msg.setOrgId((Integer) params.get("orgId"));
				msg.setPageIndex((Integer) params.get("indexBegin"));
				msg.setPageSize((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(msg), HTTP.UTF_8));
			} else if (ident.equals("find_checkupdate")) {
                // The version to compare is read from the "check_version" key.
                ReqCheckUpdatePack reqCheckUpdatePack=new ReqCheckUpdatePack();
                reqCheckUpdatePack.setClientType(Integer.parseInt((String)params.get("clientType")));
                reqCheckUpdatePack.setVersion(String.valueOf(params.get("check_version")));
				request.setEntity(new StringEntity(JSON.toJSONString(reqCheckUpdatePack), HTTP.UTF_8));
            } else if (ident.equals("bossossorder_ident")) {
				// The sales order list combines a Long time range with paging. The stock branch
				// that follows uses only paging.
				RespBossOrgStudentsPack salesOrderData=new RespBossOrgStudentsPack();
				salesOrderData.setClientType(Integer.parseInt((String)params.get("clientType")));
				salesOrderData.setUserUuid(String.valueOf(params.get("userUuid")));
				salesOrderData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				salesOrderData.setTimeBegin((Long)params.get("timeBegin"));
				salesOrderData.setTimeEnd((Long)params.get("timeEnd"));
				salesOrderData.setIndexBegin((Integer)params.get("indexBegin"));
				salesOrderData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(salesOrderData), HTTP.UTF_8));
			} else if (ident.equals("bossosstockdata_ident")) {
				RespBossOrgStudentsPack salesOrderData=new RespBossOrgStudentsPack();
				salesOrderData.setClientType(Integer.parseInt((String)params.get("clientType")));
				salesOrderData.setUserUuid(String.valueOf(params.get("userUuid")));
				salesOrderData.setOrgId(Integer.parseInt((String)params.get("orgId")));
				salesOrderData.setIndexBegin((Integer)params.get("indexBegin"));
				salesOrderData.setIndexCount((Integer)params.get("indexCount"));
				request.setEntity(new StringEntity(JSON.toJSONString(salesOrderData), HTTP.UTF_8));
			} else if (ident.equals("bossgoodsincomings_ident")) {
				// The goods and saler incomings requests take a "periods" list plus a single
				// Integer goodsId or salerId.
				RespBossOrgStudentsPack salesOrderData=new RespBossOrgStudentsPack();
				salesOrderData.setClientType(Integer.parseInt((String)params.get("clientType")));
				salesOrderData.setUserUuid(String.valueOf(params.get("userUuid")));
				salesOrderData.setOrgId((Integer)params.get("orgId"));
				salesOrderData.setPeriods((List<TimePeriod>)params.get("periods"));
				salesOrderData.setGoodsId((Integer)params.get("goodsId"));
				request.setEntity(new StringEntity(JSON.toJSONString(salesOrderData), HTTP.UTF_8));
			} else if (ident.equals("bosssalerincomings_ident")) {
				RespBossOrgStudentsPack salesOrderData=new RespBossOrgStudentsPack();
				salesOrderData.setClientType(Integer.parseInt((String)params.get("clientType")));
				salesOrderData.setUserUuid(String.valueOf(params.get("userUuid")));
				salesOrderData.setOrgId((Integer)params.get("orgId"));
				salesOrderData.setPeriods((List<TimePeriod>)params.get("periods"));
				salesOrderData.setSalerId((Integer)params.get("salerId"));
				request.setEntity(new StringEntity(JSON.toJSONString(salesOrderData), HTTP.UTF_8));
			} else if (ident.equals("search_teacher_ident")) {
				// The search string and user id are cast straight to String, so missing keys send
				// null.
				SearchBean searchBean=new SearchBean();
				searchBean.setClientType(Integer.parseInt((String)params.get("clientType")));
				searchBean.setOrgId((Integer)params.get("orgId"));
				searchBean.setUserUuid((String) params.get("userUuid"));
				searchBean.setSearchString((String) params.get("searchString"));
				request.setEntity(new StringEntity(JSON.toJSONString(searchBean), HTTP.UTF_8));
			} else if (ident.equals("teacherdata_ident")) {
				// The two timestamps pass through String.valueOf, so a Long 1234 is sent as the
				// text "1234" in dateBegin, and a missing key is sent as "null".
				ReqTeacherLastHomeworksPack teaLastPack = new ReqTeacherLastHomeworksPack();
				teaLastPack.setClientType(Integer.parseInt((String) params.get("clientType")));
				teaLastPack.setUserUuid(String.valueOf(params.get("userUuid")));
				teaLastPack.setTeacherUuid(String.valueOf(params.get("teacheruuid")));
				teaLastPack.setDateBegin(String.valueOf(params.get("timeBegin")));
				teaLastPack.setDateEnd(String.valueOf(params.get("timeEnd")));
				teaLastPack.setIndexBegin((Integer) params.get("indexBegin"));
				teaLastPack.setIndexCount((Integer) params.get("indexCount"));
				teaLastPack.setOrgId((Integer)params.get("orgId"));
				request.setEntity(new StringEntity(JSON.toJSONString(teaLastPack), HTTP.UTF_8));
			} else if (ident.equals("course_allstudent_ident")) {
				// The bean's userUuid is filled from the "teacheruuid" key, not from "userUuid".
				ReqCourseStudentsPack reqCourseStudentsPack = new ReqCourseStudentsPack();
				reqCourseStudentsPack.setClientType(Integer.parseInt((String) params.get("clientType")));
				reqCourseStudentsPack.setUserUuid(String.valueOf(params.get("teacheruuid")));
				reqCourseStudentsPack.setScheduleUuid(String.valueOf(params.get("schedule_uuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(reqCourseStudentsPack), HTTP.UTF_8));
			} else if (ident.equals("feedback_msg_ident")) {
				// The bean's content field is always sent empty, and the text under the "content"
				// key goes into message instead.
				ReqFeedbackOrgPack feedback=new ReqFeedbackOrgPack();
				feedback.setClientType(Integer.parseInt((String)params.get("clientType")));
				feedback.setUserUuid(String.valueOf(params.get("userUuid")));
				feedback.setUuid((String) params.get("uuid"));
				feedback.setOrgId((Integer) params.get("orgId"));
				feedback.setContent("");
				feedback.setMessage((String) params.get("content"));
				request.setEntity(new StringEntity(JSON.toJSONString(feedback), HTTP.UTF_8));
			} else if (ident.equals("bindchild_list_ident")) {
				// The bound-children list needs only the client type and the user id.
				ReqCourseStudentsPack reqCourseStudentsPack = new ReqCourseStudentsPack();
				reqCourseStudentsPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqCourseStudentsPack.setUserUuid(String.valueOf(params.get("userUuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(reqCourseStudentsPack), HTTP.UTF_8));
			} else if (ident.equals("unBindChild_ident")) {
				ReqCourseStudentsPack reqCourseStudentsPack = new ReqCourseStudentsPack();
				reqCourseStudentsPack.setClientType(Integer.parseInt((String)params.get("clientType")));
				reqCourseStudentsPack.setUserUuid(String.valueOf(params.get("userUuid")));
				reqCourseStudentsPack.setUuid(String.valueOf(params.get("uuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(reqCourseStudentsPack), HTTP.UTF_8));
			} else if (ident.equals("bindChild_ident")) {
				// Here orgId must be a List<Integer>, unlike every other branch. The name comes
				// from "boss_name" and the phone from "userPhone".
				ReqBossAddNewUserPack addUser=new ReqBossAddNewUserPack();
				addUser.setClientType(Integer.parseInt((String)params.get("clientType")));
				addUser.setUserUuid(String.valueOf(params.get("userUuid")));
				addUser.setUuid(String.valueOf(params.get("uuid")));
				addUser.setOrgId((List<Integer>)params.get("orgId"));
				addUser.setName(String.valueOf(params.get("boss_name")));
				addUser.setPhone(String.valueOf(params.get("userPhone")));
				request.setEntity(new StringEntity(JSON.toJSONString(addUser), HTTP.UTF_8));
			} else if (ident.equals("bossorg_modify_ident")) {
				// The organisation change sends only the user id and the target uuid, and prints
				// the outgoing JSON to stdout.
				RespBossOrganizations respBossOrganizations=new RespBossOrganizations();
				respBossOrganizations.setClientType(Integer.parseInt((String)params.get("clientType")));
				respBossOrganizations.setUserUuid(String.valueOf(params.get("userUuid")));
				respBossOrganizations.setUuid(String.valueOf(params.get("uuid")));
				request.setEntity(new StringEntity(JSON.toJSONString(respBossOrganizations), HTTP.UTF_8));
				System.out.println("发送数据："+JSON.toJSONString(respBossOrganizations));
			}

			// request is always non-null here, so only the path check decides whether anything is
			// sent. A path that fails StringUtils.isNotBlank skips the call and returns "".
			if (request != null) {
				if (StringUtils.isNotBlank(path)) {
					// Setting an empty parameter set means no per-request overrides, so the
					// client-level settings (HTTP/1.1, UTF-8, 10 s timeouts) apply.
					request.setParams(httpParameters);
					HttpResponse response = httpClient.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = response.getEntity();
						result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
						System.out.println("返回："+result.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Aborting after the body has been read returns the connection to the pool. It also
			// runs after failures, so a half-finished exchange never keeps its connection.
			if (request != null) {
				request.abort();
			}
		}
		return result;
	}
		
		
		public static String registerPost() {
			return null;
		}

		/**
		 * 通过URL以get方式获取返回内容
		 * 
		 * @param url
		 * @return
		 */
		public static String connWeb(String url) {
			// Each call creates a fresh DefaultHttpClient, so neither the pooled client's timeouts
			// nor its custom https socket factory apply. The body is decoded with the charset the
			// response names, or the library's default when it names none, and "" is returned on
			// any non-200 status or exception.
			String resultStr = "";
			try {
				HttpGet request = new HttpGet(url);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					resultStr = EntityUtils.toString(response.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultStr;
		}

		/**
		 * 拿到post的网络输入流
		 * 
		 * @param path
		 * @param list
		 *            要传递的参数
		 * @return 要接收的流
		 */
		public static InputStream postNetInputStream(String path,
				List<NameValuePair> list) throws Exception {
			// A fixed pair "rukou"="android" is added to the caller's own list. The list passed in
			// is therefore changed, and passing it again adds a second copy of the pair.
			list.add(new BasicNameValuePair("rukou", "android"));
			// This is a fresh default client, so none of the pooled client's timeouts or https
			// setup apply to this request.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(path);
			// The parameters are sent as an application/x-www-form-urlencoded body encoded in
			// UTF-8, not as JSON.
			HttpEntity httpEntity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
			request.setEntity(httpEntity);
			InputStream is = null;
			HttpResponse response = httpClient.execute(request);
			// Unlike getNetInputStream, a non-200 status returns null instead of throwing. Callers
			// must check for null and close the stream they receive.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			}
			return is;
		}

		public static byte[] getByteArray(InputStream is) throws Exception {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The stream is copied in 1 KB chunks until read returns -1. A 2500-byte stream might
			// arrive as reads of 1024, 1024 and 452 bytes, though any read may return fewer. The
			// input stream is left open for the caller, and closing a ByteArrayOutputStream does
			// not discard its buffer.
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			bos.close();
			return bos.toByteArray();
		}

		/**
		 * JSON转实体类列表，遇到嵌套对象时递归调用
		 * @param json
		 * @return
		 * @throws Exception
		 */
		@SuppressLint("DefaultLocale")
		public static <T> List<T> parseJSONObject(String json) throws Exception {
			// Each top-level key names a class under a fixed package prefix, and its value must be
			// a JSON array of objects. Every element becomes a new instance of that class, so one
			// call may return beans of several classes in a single list.
			List<T> list = new ArrayList<T>();
			JSONObject object = new JSONObject(json);
			Iterator<?> iterator = object.keys();
			while (iterator.hasNext()) {
				String pkey = iterator.next().toString();
				String values = object.getString(pkey);
				if (values == null) {
					list = null;
					break;
				}
				// If no class matches the key, ClassNotFoundException propagates to the caller.
				// The class needs an accessible no-argument constructor for newInstance.
				Class<?> classBean = Class.forName("com.szym.blyq.entity." + pkey);
				Field[] fields = classBean.getDeclaredFields();
				// getJSONArray throws JSONException when the value under the key is not an array,
				// and the whole call fails.
				JSONArray jsonArray = object.getJSONArray(pkey);
				for (int i = 0;i<jsonArray.length() ;i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Iterator<?> iterator1 = jsonObject.keys();
					@SuppressWarnings("unchecked")				
					T jsonBean = (T) classBean.newInstance();
					while (iterator1.hasNext()) {
						String key = iterator1.next().toString();
						Object object1 = jsonObject.get(key);
						// Each JSON key is compared with every field declared directly on the
						// class. Inherited fields are not considered, and keys with no matching
						// field are ignored.
						for (Field field : fields) {
							field.setAccessible(true);
							String fieldNameString = field.getName();
							if (fieldNameString.equals(key)) {
								// The setter name is built by upper-casing the first character, so
								// field "orgId" gives "setOrgId". The setter must be declared on
								// this class and take exactly the field's type, otherwise
								// getDeclaredMethod throws NoSuchMethodException.
								fieldNameString = fieldNameString.replaceFirst(fieldNameString.substring(0, 1), fieldNameString.substring(0, 1).toUpperCase());
								Method method = classBean.getDeclaredMethod("set"+fieldNameString, field.getType());
								// A nested JSON object is parsed recursively and a List is handed
								// to the setter, so the nested object's own keys must also name
								// classes. Other values are passed as org.json produced them, and
								// invoke throws IllegalArgumentException when the type doesn't
								// fit, for example an Integer value for a Long parameter.
								if (object1 instanceof JSONObject) {
									method.invoke(jsonBean, parseJSONObject(object1.toString()));
								} else {
									method.invoke(jsonBean, object1);
								}
							}
						}
					}
					list.add(jsonBean);
				}
			}
			return list;
		}
		/**
		 * Apache SSLSocketFactory subclass whose createSocket overrides hand out sockets from a
		 * private SSLContext rather than the superclass's own. The superclass receives the same
		 * three constructor arguments.
		 */
		public static class SSLSocketFactoryImp extends SSLSocketFactory {
			/**
			 * These fields are initialised before the constructor body runs. The "X509" lookups
			 * throw NoSuchAlgorithmException on a platform without that algorithm, which the
			 * constructor declares.
			 */
			final SSLContext sslContext = SSLContext.getInstance("TLS");
			KeyManagerFactory keyManager = KeyManagerFactory.getInstance("X509");
			TrustManagerFactory trustManager = TrustManagerFactory.getInstance("X509");
			public SSLSocketFactoryImp(KeyStore truststore, String pass, KeyStore store) throws 
			NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
				super(truststore, pass, store);
				new X509TrustManager() {				
					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return null;
					}

					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType)
							throws CertificateException {
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType)
							throws CertificateException {
					}
				};
				// The first argument, despite its name, is used as key material and unlocked with
				// pass, while the third argument feeds the trust manager. Passing null for
				// SecureRandom lets the context use its default source.
				keyManager.init(truststore, pass.toCharArray());
				trustManager.init(store);
				sslContext.init(keyManager.getKeyManagers(), trustManager.getTrustManagers(), null);
			}
		/*使用自定义SSLContext创建套接字*/
			@Override
			public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws 
			IOException, UnknownHostException {
				// This wraps an already connected socket in TLS for host and port. autoClose
				// decides whether closing the TLS socket also closes the underlying one.
				return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			}

			@Override
			public Socket createSocket() throws IOException {
		    			// The socket is returned unconnected, and the caller connects it
		    			// afterwards.
		    			return sslContext.getSocketFactory().createSocket();
			}
		}
		
}
