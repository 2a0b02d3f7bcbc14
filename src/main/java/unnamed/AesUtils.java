/*
 * Static helpers that turn strings into Base64 AES-CBC ciphertext and back, and that build a pair
 * of concatenated strings from a random subset of a JSON object held by AppConfig4. encryptAes and
 * decryptAesThrowing both take their IV from SecurityConstantHelper.getVector() and use NO_WRAP
 * Base64, so text from encryptAes can be read back by decryptAesThrowing with the same key.
 * decryptAes instead uses a fixed IV, PKCS5 padding and DEFAULT Base64 flags. The cipher methods
 * report failure by returning null after printing the exception, not by throwing it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.privetix.usercenter.login.utils.SecurityConstantHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AesUtils {
  private static final String TAG = AesUtils.class.getName();

  /**
   * The key's ASCII bytes are the AES key itself, so the key must be 16, 24 or 32 characters long.
   * Any other length makes init throw, which the outer catch turns into a null result.
   */
  public static String decryptAes(String data, String key) throws Exception {
    String ori = null;
    try {
      if (key==null){
        Logger2.info(TAG,"key is null!");
        return ori;
      }
      byte[] raw = key.getBytes("ASCII");
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

      cipher.init(Cipher.DECRYPT_MODE, skeySpec,
          new IvParameterSpec("abcdef0123456789".getBytes()));

      // DEFAULT flags also accept line-wrapped Base64. A wrong key or bad padding fails in doFinal
      // below and leaves ori null.
      byte[] encrypted_bytes = Base64.decode(data, Base64.DEFAULT);

      try {
        byte[] original = cipher.doFinal(encrypted_bytes);
        // The plaintext bytes are decoded with the platform default charset, not an explicit one.
        ori = new String(original);
      } catch (Exception exception) {
        exception.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return ori;
  }

  public static String encryptAes(String data, String key) {
    String outRest = null;
    // The IV comes from the shared vector string and must give 16 bytes for CBC init. It is read
    // before the try block and before the empty-input check. decryptAesThrowing reads the same
    // value, which is what lets the two methods round-trip.
    byte[] keyByte = SecurityConstantHelper.getVector().getBytes();//数组
    try {
      if(TextUtils.isEmpty(key)||TextUtils.isEmpty(data)){
        return "";
      }
      byte[] raw = key.getBytes();
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(keyByte));
      byte[] encryptedBytes = cipher.doFinal(data.getBytes("utf-8"));
      // NO_WRAP keeps the output on one line, which matches the NO_WRAP decode in
      // decryptAesThrowing.
      outRest = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return outRest;
  }

  /**
   * Cipher errors, Base64 errors and a null key, which fails at getBytes inside the try, are all
   * caught here and printed to standard output. Callers therefore get null rather than an
   * exception.
   */
  @SuppressWarnings("all")
  public static String decryptAesThrowing(String data, String key) throws Exception {
    String ori = null;
    byte[] keyByte = SecurityConstantHelper.getVector().getBytes();//数组
    try {
      byte[] raw = key.getBytes();
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(keyByte));
      byte[] encrypted_bytes = Base64.decode(data, Base64.NO_WRAP);
      byte[] original = cipher.doFinal(encrypted_bytes);
      ori = new String(original);
    } catch (Exception e) {
      System.out.println(e.toString());
    }
    return ori;
  }


  /**
   * Picks up to eight distinct random top-level keys of AppConfig4's key JSON. The keys are
   * returned concatenated under "key", and their values concatenated in the same order under
   * "value". For example, with keys a, b, c and picks 2 then 0, "key" is "ca" and "value" is c's
   * value followed by a's. Returns null if the JSON cannot be parsed.
   */
  public static Map<String, String> buildRandomParams(Context context) {

    // Initialises the config on first use so that the JSON is available.
    if (AppConfig4.getInstance().getKeyJson() == null) {
      AppConfig4.getInstance().init(context);
    }
    //随机取用8个键值对
    Map<String,String> buildParams = new HashMap<>();
    List<Object> allKeyList = new ArrayList<>();
    String temp = "";
    try {
      JSONObject jsonObject = new JSONObject(AppConfig4.getInstance().getKeyJson());
      Iterator iterator = jsonObject.keys();
      while (iterator != null && iterator.hasNext()) {
        allKeyList.add(iterator.next());
      }
      List<Integer> numList = new ArrayList<>();
      int count = 0;
      // Duplicate draws are retried without advancing count. With fewer than eight keys, every key
      // is eventually chosen in random order. With zero keys the loop never runs and both map
      // entries are empty strings.
      while (count < 8 && count < allKeyList.size()) {
        //这将返回0.0到1.0之间的随机数
        double single = Math.random();
        // Math.random is below 1.0, so rand always falls in the range 0 to size-1.
        int rand = (int) (single * (allKeyList.size()));
        if (numList.contains(rand)) {
          //如果产生的随机数在集合里存在，则不加入集合
          continue;
        }
        numList.add(rand);
        count++;
      }
      Iterator<Integer> numIt = numList.iterator();
      String key = "";
      String value = "";
      while (numIt.hasNext()) {
        key = (String) allKeyList.get(numIt.next());
        temp += key;
        value += jsonObject.optString(key);
      }
      buildParams.put("key",temp);
      buildParams.put("value",value);
      Logger2.debug("PPTing-Login", "new result value " + value);
    } catch (JSONException e) {
      e.printStackTrace();
      buildParams = null;
    }
    return buildParams;
  }
}
